/*
 * Lists past loss reports, one row per record. Each row shows the product, the lost quantity, the
 * review status, the machine and address, and the report time. Tapping a row opens the loss-report
 * detail screen and passes the record to it under the key "date".
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.Tool.ReportLossHistoryDetailActivity;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.base.BaseRecycleHolder;
import com.cn.selravia.helper.entity.ReportLossHistoryBean;

import java.util.List;

/**
 * 类描述：报亏历史界面的adapter
 */

public class ReportLessHistoryAdapter extends BaseRecycleAdapter<ReportLossHistoryBean.DataBean.ListBean> {
    public ReportLessHistoryAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public ReportLessHistoryAdapter(Context context, int itemLayoutId, List<ReportLossHistoryBean.DataBean.ListBean> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    public void convert(BaseRecycleHolder helper, final ReportLossHistoryBean.DataBean.ListBean item, int position) {
        TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        tvGoodsName.setText(item.getPRODUCT_NAME());
        TextView tvLossNum = helper.getView(R.id.tv_loss_num);
        // The quantity gets the unit suffix "个", so 3 shows as "3个".
        tvLossNum.setText(item.getBREAKAGE_NUMBER()+"个");
        TextView tvStatus = helper.getView(R.id.tv_check_status);
        // Only the ISCHECK values "0", "1" and "2" map to a label; any other value, including
        // null, leaves the status blank. Calling equals on the literal avoids a
        // NullPointerException when ISCHECK is null.
        String checkStatus="";
        if ("0".equals(item.getISCHECK())){
            checkStatus="未审核";
        }else if ("1".equals(item.getISCHECK())){
            checkStatus="审核通过";
        }else if ("2".equals(item.getISCHECK())){
            checkStatus="审核不通过";
        }
        tvStatus.setText(checkStatus);
        TextView tvMachine = helper.getView(R.id.tv_machine);
        // This shows the machine number and address joined by a slash, e.g. "V001/Main Street".
        tvMachine.setText(item.getVMC_NO()+"/"+item.getADDRESS());
        TextView tvTime = helper.getView(R.id.tv_loss_time);
        tvTime.setText(item.getPRODUCT_BREAKAGE_TIME());
        // Reattached on each bind so a recycled row opens the record it now displays.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ReportLossHistoryDetailActivity.class);
                intent.putExtra("date",item);
                mContext.startActivity(intent);

            }
        });
    }
}
