package com.cn.selravia.helper.entity;

/**
 * 主页的通知事件，不带内容。
 */
public class EventMsg {
}
