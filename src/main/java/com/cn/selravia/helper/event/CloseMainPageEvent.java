package com.cn.selravia.helper.event;

/**
 * 关闭主页的事件。登录失效或退出登录时发出，MainActivity 收到 close 为 true 时结束。
 */
public class CloseMainPageEvent {
    private boolean close;

    public CloseMainPageEvent(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }
}
