// Stand-in for the ugiant base library's AbHttpUtil: the app-wide HTTP helper holding the timeout (requests go through BaseController).
package com.ugiant.http;

import android.content.Context;

public class AbHttpUtil {
    private static AbHttpUtil instance;
    private int timeout;

    public static AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil();
        }
        return instance;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
