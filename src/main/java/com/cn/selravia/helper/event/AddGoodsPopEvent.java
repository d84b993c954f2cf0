/*
 * Pairs a show-or-hide flag with a Cabinfo.DataBean.PathsBean so that one event object carries
 * both. The flag's field default of false is always overwritten, because the only constructor sets
 * it.
 */
package com.cn.selravia.helper.event;

import com.cn.selravia.helper.entity.Cabinfo;

public class AddGoodsPopEvent {
    private boolean isShowPop = false;
    private Cabinfo.DataBean.PathsBean mPathsBean;

    public AddGoodsPopEvent(boolean isShowPop, Cabinfo.DataBean.PathsBean pathsBean) {
        this.isShowPop = isShowPop;
        mPathsBean = pathsBean;
    }

    public boolean isShowPop() {
        return isShowPop;
    }

    public void setShowPop(boolean showPop) {
        isShowPop = showPop;
    }

    public Cabinfo.DataBean.PathsBean getPathsBean() {
        return mPathsBean;
    }

    public void setPathsBean(Cabinfo.DataBean.PathsBean pathsBean) {
        mPathsBean = pathsBean;
    }
}
