// Stand-in for the ugiant base library's AbTaskItem: one unit of work for AbTask, carrying its listener.
package com.ugiant.task;

public class AbTaskItem {
    private AbTaskListListener listener;

    public void setListener(AbTaskListListener listener) {
        this.listener = listener;
    }

    public AbTaskListListener getListener() {
        return listener;
    }
}
