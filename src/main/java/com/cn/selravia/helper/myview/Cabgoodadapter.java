/*
 * Lists the slot products of a vending machine in a plain adapter view. Each row shows the product
 * name, a remaining/capacity count with the remaining part large and red, and an image fetched
 * through the app's shared loader. Rows are read from the list given to the constructor, which is
 * kept by reference, so later changes to it appear after the view is refreshed.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.Cabinfo;

import java.util.List;

/**
 * 售货机货道商品列表
 */
public class Cabgoodadapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; a null list would make getCount throw.
     */
    private List<Cabinfo.DataBean.PathsBean> mList;

    public Cabgoodadapter(Context context, List<Cabinfo.DataBean.PathsBean> list) {
        this.context = context;
        mList = list;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // 每次都重新加载布局，不复用convertView
        if (true) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cab_good, null);
            viewHolder = new ViewHolder();
            viewHolder.goodImage = (ImageView) view.findViewById(R.id.item_goodurl);
            viewHolder.goodName = (TextView) view.findViewById(R.id.item_goodname);
            viewHolder.goodNum = (TextView) view.findViewById(R.id.item_remnum);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.goodName.setText(mList.get(i).getPRODUCT_NAME());
        // For 3 left out of 10, this gives "3" in large red text followed by "/10".
        String num = "<span><font color=\"#FF1D0D\"><big>"+mList.get(i).getPATH_REMAINING()+"</big></font></span>/"+mList.get(i).getPATH_COUNT();
        viewHolder.goodNum.setText(Html.fromHtml(num));
        viewHolder.goodImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String product_url = mList.get(i).getPRODUCT_URL();
        // With an empty or null URL nothing is loaded and the image stays as the layout defines
        // it.
        if (!TextUtils.isEmpty(product_url)) {
            // Every "V:" in the path is removed before the host is added, e.g. "V:/img/a.png"
            // becomes the host plus "/img/a.png"; images are requested at 80 by 80.
            if (product_url.contains("V:")){
                String goodurl = "http://www.shop.example" + product_url.replace("V:", "");
                TheApp.mAbImageLoader.display(viewHolder.goodImage, goodurl, 80, 80);
            }else {
                TheApp.mAbImageLoader.display(viewHolder.goodImage, "http://www.shop.example" + product_url, 80, 80);
            }
        }

        return view;
    }

    /**
     * Stored as the row's tag to hold the three views found in the inflated layout.
     */
    static class ViewHolder {
        ImageView goodImage;
        TextView goodName;
        TextView goodNum;

    }
}
