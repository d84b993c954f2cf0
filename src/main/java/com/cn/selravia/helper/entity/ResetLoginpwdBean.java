/*
 * Response model for changing the login password, holding only the success flag and the message as
 * strings.
 */
package com.cn.selravia.helper.entity;

/**
 * 修改登录密码的返回。
 */
public class ResetLoginpwdBean {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
