/*
 * Carries one SuppleGoodInfo as an event payload; the constructor stores it, and the getter and
 * setter read or replace it.
 */
package com.cn.selravia.helper.event;

import com.cn.selravia.helper.entity.SuppleGoodInfo;

public class AddGoodsEvent {
    private SuppleGoodInfo mSuppleGoodInfo;

    public AddGoodsEvent(SuppleGoodInfo suppleGoodInfo) {
        mSuppleGoodInfo = suppleGoodInfo;
    }

    public SuppleGoodInfo getSuppleGoodInfo() {
        return mSuppleGoodInfo;
    }

    public void setSuppleGoodInfo(SuppleGoodInfo suppleGoodInfo) {
        mSuppleGoodInfo = suppleGoodInfo;
    }
}
