/*
 * Renders one slot per grid cell when adding goods to a machine layer. It shows the product image,
 * the slot number, and the remaining count over capacity. The count is grey when remaining equals
 * the item's current number and red otherwise. A tap posts an AddGoodsPopEvent on the default
 * EventBus, and whichever subscriber handles that event reacts to the chosen slot. A marker
 * appears only for products flagged as needing a manufacture date.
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
 * 类描述：商品列表的adapter
 */
public class GoodsAdapter extends AbAdapter<Cabinfo.DataBean.PathsBean> {
    public GoodsAdapter(Context context, List<Cabinfo.DataBean.PathsBean> mDatas, int layoutId) {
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
        // There are three cases: a string containing "http:" loads as-is, any other non-empty
        // string is prefixed with the shop host, and an empty or null URL loads the placeholder
        // directly.
        if (!TextUtils.isEmpty(product_url)) {
            if (product_url.contains("http:")) {
                Glide.with(mContext).load(product_url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.baseimg).thumbnail(0.1f).into(ivGoods);
            } else {
                Glide.with(mContext).load("http://www.shop.example" + product_url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.baseimg).thumbnail(0.1f).into(ivGoods);
            }
        } else {
            Glide.with(mContext).load(R.drawable.baseimg).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.baseimg).thumbnail(0.1f).into(ivGoods);
        }


        // For slot "A1" with 5 remaining, current number 5 and capacity 8, this is a grey "A1:
        // 5/8"; with current number 3 the same text is red.
        String num=item.getLAY_PATH_NO()+": "+ (item.getPATH_REMAINING()==item.getCurrentNum()?"<span><font color=\"#666666\"><big>"
                :"<span><font color=\"#FF1D0D\"><big>")+item.getPATH_REMAINING()+"</big></font></span>/"+item.getPATH_COUNT();
        tvNum.setText(Html.fromHtml(num));

        View convertView= viewHolder.getConvertView();
        // The listener is reattached on every bind so a reused cell posts the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AddGoodsPopEvent(true,item));
            }
        });

        View viewTime=viewHolder.getView(R.id.view_time);
        // Only the value 1 shows the marker; any other value hides it and frees its layout space.
        viewTime.setVisibility(item.getIS_MANUFACTUREDATE()==1?View.VISIBLE:View.GONE);
    }

}
