/*
 * Shows the photos of one inspection, one image per string path, loaded with Glide. The disk cache
 * keeps both original and resized images, a tenth-size thumbnail appears first, and baseimg is
 * shown if loading fails.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn.selravia.helper.R;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.base.BaseRecycleHolder;

import java.util.List;

/**
 * 类描述：巡检详情列表的adapter
 */

public class CheckHistoryDetailAdapter extends BaseRecycleAdapter<String> {
    public CheckHistoryDetailAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public CheckHistoryDetailAdapter(Context context, int itemLayoutId, List<String> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    public void convert(BaseRecycleHolder helper, String item, int position) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // A string containing "http:" is used as a full URL; anything else is treated as a path on
        // the shop host, e.g. "/up/a.jpg".
        if (item.contains("http:")) {
            Glide.with(mContext).load(item).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.baseimg).thumbnail(0.1f).into(imageView);
        } else {
            Glide.with(mContext).load("http://www.shop.example" + item).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.baseimg).thumbnail(0.1f).into(imageView);
        }
    }
}
