package com.cn.selravia.helper.entity;

/**
 * 推送消息：Type 为类型（6 消息，7 缺货，8 异常单，9 故障），Data 为内容。
 */
public class JpushMsg {

    private int Type;

    public int getType() {
        return Type;
    }
}
