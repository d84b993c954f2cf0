/*
 * Renders one slot per grid cell for loss reporting on a machine layer. It shows the product
 * image, the slot number, and the remaining count over the item's current number rather than the
 * slot capacity. A count of zero remaining is shown in grey and anything else in red. A tap posts
 * the same AddGoodsPopEvent on the default EventBus as the restock grid. The manufacture-date
 * marker is always hidden.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn.selravia.helper.R;
import com.cn.selravia.helper.entity.Cabinfo;
import com.cn.selravia.helper.event.AddGoodsPopEvent;
import com.ugiant.util.AbAdapter;
import com.ugiant.util.AbViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 类描述：报亏商品列表的adapter
 */
public class GoodsAdapterByReportLoss extends AbAdapter<Cabinfo.DataBean.PathsBean> {
    public GoodsAdapterByReportLoss(Context context, List<Cabinfo.DataBean.PathsBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    private EditText mItem_goodnumber;
    private TextView mItem_cabname, mItem_goodname, mTvSelectTime, mBtn_sure, mBtn_delete, mBtn_add;
    public PopupWindow mPopupWindow;

    @Override
    public void convert(AbViewHolder viewHolder, final Cabinfo.DataBean.PathsBean item, int position) {
        ImageView ivGoods = (ImageView) viewHolder.getView(R.id.iv_goods);
        TextView tvNum = (TextView) viewHolder.getView(R.id.tv_num);
        String product_url = item.getPRODUCT_URL();
        // A string containing "http:" is loaded unchanged, any other non-empty string is prefixed
        // with the shop host, and a missing URL loads the baseimg placeholder.
        if (!TextUtils.isEmpty(product_url)) {
            if (product_url.contains("http:")) {
                Glide.with(mContext).load(product_url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.baseimg).thumbnail(0.1f).into(ivGoods);
            } else {
                Glide.with(mContext).load("http://www.shop.example" + product_url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.baseimg).thumbnail(0.1f).into(ivGoods);
            }
        } else {
            Glide.with(mContext).load(R.drawable.baseimg).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.baseimg).thumbnail(0.1f).into(ivGoods);
        }


        // For slot "A1" with 0 remaining and current number 2, this is a grey "A1: 0/2"; with 1
        // remaining it would be a red "A1: 1/2".
        String num = item.getLAY_PATH_NO() + ": " + (item.getPATH_REMAINING() == 0 ? "<span><font color=\"#666666\"><big>"
                : "<span><font color=\"#FF1D0D\"><big>") + item.getPATH_REMAINING() + "</big></font></span>/" + item.getCurrentNum();
        tvNum.setText(Html.fromHtml(num));

        View convertView = viewHolder.getConvertView();
        // The listener is reset on each bind so a recycled cell reports the item it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AddGoodsPopEvent(true, item));
            }
        });

        View viewTime=viewHolder.getView(R.id.view_time);
        // GONE, not INVISIBLE, so the marker takes no space in this grid.
        viewTime.setVisibility(View.GONE);
    }

}
