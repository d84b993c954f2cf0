// Stand-in for the ugiant base library's AbTaskListListener: produces a list, then receives it on the main thread.
package com.ugiant.task;

import java.util.List;

public interface AbTaskListListener {
    List<?> getList();

    void update(List<?> list);
}
