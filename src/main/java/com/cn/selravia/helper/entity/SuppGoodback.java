/*
 * Response model for a restock submission, holding only a success flag and a message.
 */
package com.cn.selravia.helper.entity;

/**
 * 提交补货的返回。
 */
public class SuppGoodback {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
