/*
 * Feeds product names into a dropdown, one row per entry of the list given to the constructor.
 * Rows are reused through the standard convertView pattern, and a ViewHolder kept in each view's
 * tag holds the name TextView.
 */
package com.cn.selravia.helper.myview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.entity.GoodsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：商品下拉列表的adapter
 */

public class MySpinnerAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument, which is kept by reference; passing
     * null makes getCount throw.
     */
    private List<GoodsListBean.DataBean> mDataBeen = new ArrayList<>();

    public MySpinnerAdapter(List<GoodsListBean.DataBean> dataBeen) {
        mDataBeen = dataBeen;
    }

    @Override
    public int getCount() {
        return mDataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A layout is inflated only when no recycled view is offered; otherwise the holder comes
        // from the tag set when that view was first made.
        if (convertView == null) {
            view = View.inflate(parent.getContext(), R.layout.drop_down, null);
            holder = new ViewHolder();
            holder.setTvGoodsName((TextView) view.findViewById(R.id.tv_goods_name));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The cast holds because getItem returns entries of the list typed as
        // GoodsListBean.DataBean.
        GoodsListBean.DataBean dataBean= (GoodsListBean.DataBean) getItem(position);
        holder.getTvGoodsName().setText(dataBean.getPRODUCT_NAME());
        return view;
    }

    private class ViewHolder {
        private TextView tvGoodsName;

        public TextView getTvGoodsName() {
            return tvGoodsName;
        }

        public void setTvGoodsName(TextView tvGoodsName) {
            this.tvGoodsName = tvGoodsName;
        }
    }
}
