/*
 * Lists past inspections, one row per record, showing the site code and name and the inspector
 * with the date. Tapping a row opens the inspection detail screen and passes the whole record to
 * it.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.Tool.CheckHistoryDetailActivity;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.base.BaseRecycleHolder;
import com.cn.selravia.helper.entity.CheckHistoryBean;

import java.util.List;

/**
 * 类描述：历史巡检列表adapter
 */

public class CheckHistoryAdapter extends BaseRecycleAdapter<CheckHistoryBean.DataBean.ListBean> {
    public CheckHistoryAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public CheckHistoryAdapter(Context context, int itemLayoutId, List<CheckHistoryBean.DataBean.ListBean> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    public void convert(BaseRecycleHolder helper, final CheckHistoryBean.DataBean.ListBean item, int position) {
        TextView tvDotName=helper.getView(R.id.tv_dot_name);
        TextView tvCheckName=helper.getView(R.id.tv_check_name);
        tvDotName.setText(item.getCLIENT_CODE()+" "+item.getCLIENT_NAME());
        tvCheckName.setText("巡检员："+item.getINSPECTION_PERSON()+"  "+item.getINSPECTION_DATE());
        // The listener is set again on each bind, so a recycled row always opens the record it
        // currently shows; item is final so the listener can capture it.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,CheckHistoryDetailActivity.class);
                // The record goes into the Intent under the key "date"; the detail screen has to
                // read it back with that key.
                intent.putExtra("date",item);
                mContext.startActivity(intent);
            }
        });
    }
}
