/*
 * Withdrawal response model: success and message as strings, and data as a plain list of strings.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

/**
 * 提现的返回。失败时 data 的第一项是原因。
 */
public class WithdrawBean {

    private String success;
    private String message;
    private List<String> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }
}
