package com.cn.selravia.helper.base;

import android.support.v4.app.Fragment;

/**
 * 页面基类。子类在 onCreateView 里依次调用 initViews、initData、setListeners 和 lazyLoad；
 * 在 ViewPager 里切到可见时再调用一次 lazyLoad。EventBus 由子类自己注册。
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 视图建好之后才懒加载
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    /** 页面可见时加载数据 */
    protected abstract void lazyLoad();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setListeners();
}
