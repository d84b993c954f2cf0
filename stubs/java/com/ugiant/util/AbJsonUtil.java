// Stand-in for the ugiant base library's AbJsonUtil: JSON to bean through Gson.
package com.ugiant.util;

import com.google.gson.Gson;

public class AbJsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
