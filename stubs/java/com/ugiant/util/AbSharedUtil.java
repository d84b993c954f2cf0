// Stand-in for the ugiant base library's AbSharedUtil: one app-wide SharedPreferences file.
package com.ugiant.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AbSharedUtil {
    public static final String SHARED_PATH = "ab_shared";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    /** Returns null only when the key was never written. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
