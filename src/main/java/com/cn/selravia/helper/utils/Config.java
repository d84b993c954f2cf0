/*
 * Joins endpoint paths onto one API base, which the helper.api system property can replace, and
 * labels the build online or developed by which base is in use.
 */
package com.cn.selravia.helper.utils;

public class Config {
    public static final String API = System.getProperty("helper.api", "http://www.helper.example");
    public static String SERVERTYPE = "developed_";

    public static String getUrl(String suffixUrl){
        return API+suffixUrl;
    }

    // 根据服务器地址区分线上与开发环境
    public static String getServerType(){
        boolean isOnline = false;
        if("http://www.helper.example".equals(API) ||
                "http://203.0.113.10".equals(API)){
            isOnline =  true;
        }
        return isOnline?"online_":"developed_";
    }

}
