/*
 * Binds one machine layer per ListView row, with the same caption and background rules as the
 * RecyclerView version. The inner grid here uses GoodsAdapterByReportLoss, so slot cells show the
 * loss-report counts instead of restock counts. Each bind creates that inner adapter anew from the
 * item's paths.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.entity.Cabinfo;
import com.ugiant.util.AbAdapter;
import com.ugiant.util.AbViewHolder;
import com.ugiant.widget.MyGridView;

import java.util.List;

/**
 * 类描述：决定了商品展示效果的实现
 */
public class AddGoodsAdapterByListView extends AbAdapter<Cabinfo.DataBean> {

    public AddGoodsAdapterByListView(Context context, List<Cabinfo.DataBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    /**
     * The getView results are cast here because AbViewHolder.getView is used as returning a plain
     * View.
     */
    @Override
    public void convert(AbViewHolder helper, Cabinfo.DataBean item, int position) {
        TextView tvLayer= (TextView) helper.getView(R.id.tv_layer);
        MyGridView gridView= (MyGridView) helper.getView(R.id.gv_goods);
        //设置层的名称
        String layer_no=item.getLAYER_NO();
        tvLayer.setText("第 "+layer_no+" 层");
        //根据层号设置相应的背景
        switch (layer_no){
            case "1":
                tvLayer.setBackgroundResource(R.drawable.title_f1);
                break;
            case "2":
                tvLayer.setBackgroundResource(R.drawable.title_f2);
                break;
            case "3":
                tvLayer.setBackgroundResource(R.drawable.title_f3);
                break;
            case "4":
                tvLayer.setBackgroundResource(R.drawable.title_f4);
                break;
            case "5":
                tvLayer.setBackgroundResource(R.drawable.title_f5);
                break;
            case "6":
                tvLayer.setBackgroundResource(R.drawable.title_f6);
                break;
            case "7":
                tvLayer.setBackgroundResource(R.drawable.title_f7);
                break;
            // Layer numbers outside "1" to "7", such as "9", reuse the layer 4 background.
            default:
                tvLayer.setBackgroundResource(R.drawable.title_f4);
                break;
        }
        // Rebuilt on every bind so a reused row shows only the current layer's slots.
        GoodsAdapterByReportLoss mGoodsAdapter =new GoodsAdapterByReportLoss(mContext, item.getPaths(),R.layout.item_goods);
        //给内部GridView加载数据
        gridView.setAdapter(mGoodsAdapter);
    }
}
