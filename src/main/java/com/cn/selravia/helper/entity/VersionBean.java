/*
 * Holds a version response: an int success code, a message, and one nested AppVersionInfoBean with
 * name, code, description, path and status fields. Every member is a plain getter or setter, so
 * any version comparison or status check happens in the caller.
 */
package com.cn.selravia.helper.entity;

public class VersionBean {

    private int success;
    private String message;
    /**
     * Null until setAppVersionInfo is called, so a caller must check it before reading nested
     * fields.
     */
    private AppVersionInfoBean appVersionInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the int itself despite the is prefix, so callers compare it as a number. It reads 0
     * when never set.
     */
    public int isSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public AppVersionInfoBean getAppVersionInfo() {
        return appVersionInfo;
    }

    public void setAppVersionInfo(AppVersionInfoBean appVersionInfo) {
        this.appVersionInfo = appVersionInfo;
    }

    public static class AppVersionInfoBean {

        private String APP_NAME;
        /**
         * A String, so comparing versions needs parsing by the caller. Plain string order puts
         * "10" before "9".
         */
        private String VERSION_CODE;
        private String VERSION_DESC;
        private String VERSION_PATH;
        private int STATUS;

        public String getAPP_NAME() {
            return APP_NAME;
        }

        public void setAPP_NAME(String APP_NAME) {
            this.APP_NAME = APP_NAME;
        }

        public String getVERSION_CODE() {
            return VERSION_CODE;
        }

        public void setVERSION_CODE(String VERSION_CODE) {
            this.VERSION_CODE = VERSION_CODE;
        }

        public String getVERSION_DESC() {
            return VERSION_DESC;
        }

        public void setVERSION_DESC(String VERSION_DESC) {
            this.VERSION_DESC = VERSION_DESC;
        }

        public String getVERSION_PATH() {
            return VERSION_PATH;
        }

        public void setVERSION_PATH(String VERSION_PATH) {
            this.VERSION_PATH = VERSION_PATH;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }
    }
}
