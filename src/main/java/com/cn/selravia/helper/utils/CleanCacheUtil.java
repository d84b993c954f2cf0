/*
 * Measures and empties the app's internal and external cache directories; the external one counts
 * only while external storage is mounted. Sizes come from a recursive walk that adds up file
 * lengths. Clearing deletes everything beneath each directory but keeps the directories
 * themselves.
 */
package com.cn.selravia.helper.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 计算和清除应用的缓存（内部缓存目录和外部缓存目录）。
 */
public class CleanCacheUtil {

    /** 缓存总大小，如 "1.25M" */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        String[] units = {"B", "K", "M", "G"};
        double value = size;
        int unit = 0;
        // The value is divided by 1024 until it drops below 1024 or reaches G. For example,
        // 1310720 bytes becomes 1280 K and then 1.25, giving "1.25M".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so its own length is counted.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** 删除目录下的所有文件，目录本身保留 */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete does not remove a directory that
            // still has contents.
            deleteContents(child);
            child.delete();
        }
    }
}
