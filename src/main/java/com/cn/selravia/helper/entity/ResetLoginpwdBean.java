package com.cn.selravia.helper.entity;

/**
 * 修改登录密码的返回。
 */
public class ResetLoginpwdBean {

    private String success;

    public String getSuccess() {
        return success;
    }
}
