// Stand-in for the ugiant base library's PulltoRefreshRecyclerView: a SwipeRefreshLayout around a RecyclerView with load-more at the end and a tip line.
package com.ugiant.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PulltoRefreshRecyclerView extends LinearLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView tipView;
    private onRefreshListener listener;
    private boolean loadingMore;

    public interface onRefreshListener {
        void onRefresh(RecyclerView recyclerView);

        void onLoadMore(RecyclerView recyclerView);
    }

    public PulltoRefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PulltoRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        this.listener = listener;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** What a pull-down does. */
    public void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        tipView.setVisibility(GONE);
        if (listener != null) {
            listener.onRefresh(recyclerView);
        }
    }

    /** What scrolling to the end does; ignored while a load-more is running. */
    public void loadMore() {
        if (loadingMore || listener == null) {
            return;
        }
        loadingMore = true;
        listener.onLoadMore(recyclerView);
    }

    public void OnRefreshCompleted() {
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
    }

    public void setTipText(String text) {
        tipView.setText(text);
        tipView.setVisibility(VISIBLE);
    }
}
