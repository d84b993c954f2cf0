/*
 * Holds the permission names for this package's push message permission and the system time
 * permission as string constants.
 */
package com.cn.selravia.helper;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cn.selravia.helper.permission.JPUSH_MESSAGE";
        public static final String SET_TIME="android.permission.SET_TIME";
    }
}
