/*
 * Generic RecyclerView adapter. onCreateViewHolder inflates the single row layout into a
 * BaseRecycleHolder. onBindViewHolder wires the optional row click and then hands the holder, item
 * and position to the subclass's convert. The data list and the listener are shared state, and
 * updateView swaps the list and redraws every row.
 */
package com.cn.selravia.helper.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 的通用适配器：每行用 itemLayoutId 布局，由子类在 convert 里绑定数据。
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleHolder> {
    protected Context mContext;
    private int mItemLayoutId;
    private List<T> mDatas;
    private OnItemClickListener mListener;

    public BaseRecycleAdapter(Context context, int itemLayoutId) {
        // Starts with an empty list, so getItemCount is 0 until updateView supplies data.
        this(context, itemLayoutId, new ArrayList<T>());
    }

    public BaseRecycleAdapter(Context context, int itemLayoutId, List<T> datas) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
        mDatas = datas;
    }

    public abstract void convert(BaseRecycleHolder helper, T item, int position);

    @Override
    public BaseRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params;
        // RecyclerView attaches the row itself.
        return new BaseRecycleHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseRecycleHolder holder, int position) {
        // 先装点击监听，convert 里还可以换成自己的
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the reported position stays
                    // correct after rows are inserted or removed without a rebind.
                    mListener.onClick(v, holder.getAdapterPosition());
                }
            });
        }
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, for example after updateView(null).
        return mDatas == null ? 0 : mDatas.size();
    }

    /** 换成 list 并刷新；调用者常传回同一个 list，所以只赋值不清空 */
    public void updateView(List<T> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
