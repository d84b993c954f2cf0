/*
 * Binds one vending-machine layer per RecyclerView row: the layer label gets a numbered caption
 * and a background picked by layer number. An inner grid lists that layer's slots. Each bind
 * builds a fresh GoodsAdapter over the item's paths and attaches it to the row's grid, so the grid
 * always matches the layer now bound.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.base.BaseRecycleHolder;
import com.cn.selravia.helper.entity.Cabinfo;
import com.ugiant.widget.MyGridView;

import java.util.List;

/**
 * 类描述：决定了商品展示效果的实现
 */
public class AddGoodsAdapter extends BaseRecycleAdapter<Cabinfo.DataBean> {

    public AddGoodsAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    /**
     * Constructor
     *
     * @param context
     * @param itemLayoutId 子项布局id
     * @param datas
     */
    public AddGoodsAdapter(Context context, int itemLayoutId, List<Cabinfo.DataBean> datas) {
        super(context, itemLayoutId, datas);
    }




    /**
     * LAYER_NO must not be null, because a switch on a null String throws NullPointerException.
     */
    @Override
    public void convert(BaseRecycleHolder helper, Cabinfo.DataBean item, int position) {
        TextView tvLayer=helper.getView(R.id.tv_layer);
        MyGridView gridView=helper.getView(R.id.gv_goods);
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
            // Any layer number other than the exact strings "1" to "7" falls back to layer 4's
            // background, e.g. "8" or "01".
            default:
                tvLayer.setBackgroundResource(R.drawable.title_f4);
                break;
        }
        // A new adapter is made on every bind rather than updated, so a recycled row never keeps
        // another layer's slots.
        GoodsAdapter mGoodsAdapter =new GoodsAdapter(mContext, item.getPaths(),R.layout.item_goods);
        //给内部GridView加载数据
        gridView.setAdapter(mGoodsAdapter);
    }
}
