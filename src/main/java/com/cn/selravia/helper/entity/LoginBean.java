/*
 * Response model for login and pay-password setup. success and message report the outcome, and
 * data carries the user's token and profile. success is a string, so it is compared as text, not
 * as a number.
 */
package com.cn.selravia.helper.entity;

/**
 * 登录、设置支付密码的返回。success "0" 为成功。
 */
public class LoginBean {

    private String success;
    private String message;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 登录用户的令牌与资料，存入偏好设置。
     */
    public static class DataBean {

        private String token;
        private String userCode;
        /**
         * isSet is the only int in the profile; every other field, including userId and orgId, is
         * text.
         */
        private int isSet;
        private String orgId;
        private String userId;
        private String payPwd;
        private String nickname;

        public String getToken() {
            return token;
        }

        public String getUserCode() {
            return userCode;
        }

        public int getIsSet() {
            return isSet;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getUserId() {
            return userId;
        }

        public String getPayPwd() {
            return payPwd;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
