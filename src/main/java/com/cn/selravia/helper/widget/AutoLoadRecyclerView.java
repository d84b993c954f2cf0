/*
 * A scroll listener calls the load-more callback once the last adapter item is visible. The
 * mLoading flag then blocks further calls on later scroll events until it is cleared.
 */
package com.cn.selravia.helper.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滑到最后一项时自动加载更多的 RecyclerView。加载完成后调用者要 setLoading(false)。
 */
public class AutoLoadRecyclerView extends RecyclerView {

    public interface loadMoreListener {
        void onLoadMore();
    }

    private loadMoreListener mLoadMoreListener;
    private boolean mLoading;

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
                // Needs a listener, no load in progress, a non-empty adapter and a
                // LinearLayoutManager. With 10 items, the load fires when position 9 is the last
                // one visible.
                if (mLoadMoreListener != null && !mLoading && count > 0
                        && getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
                    // The flag is set before the callback, so scroll events raised during the load
                    // see it already set.
                    setLoading(true);
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(loadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }
}
