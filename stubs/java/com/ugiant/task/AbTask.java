// Stand-in for the ugiant base library's AbTask: gets the item's list, then hands it to update() on the main looper.
package com.ugiant.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AbTask {

    public static AbTask newInstance() {
        return new AbTask();
    }

    public void execute(AbTaskItem item) {
        final AbTaskListListener listener = item.getListener();
        final List<?> list = listener.getList();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.update(list);
            }
        });
    }
}
