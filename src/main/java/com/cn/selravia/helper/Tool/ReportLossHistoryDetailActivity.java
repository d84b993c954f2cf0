/*
 * Shows one breakage report record passed in by the starting Intent: machine, product, count, time
 * and remark text, plus an optional set of images. onCreate inflates the layout, binds the views,
 * then runs initData. initData reads the record, fills the text with fallback labels when values
 * are empty, and turns the comma-separated image field into full URLs. Those URLs live in one list
 * that backs the recycler adapter and is handed to the full-screen pager when an image is tapped.
 */
package com.cn.selravia.helper.Tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.entity.ReportLossHistoryBean;
import com.cn.selravia.helper.imagepager.BigImagePagerActivity;
import com.cn.selravia.helper.myview.CheckHistoryDetailAdapter;
import com.ugiant.AbActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportLossHistoryDetailActivity extends AbActivity {


    @Bind(R.id.btn_back)
    Button mBtnBack;
    @Bind(R.id.tv_current_machine)
    TextView mTvCurrentMachine;
    @Bind(R.id.tv_current_good)
    TextView mTvCurrentGood;
    @Bind(R.id.tv_num)
    TextView mTvNum;
    @Bind(R.id.tv_loss_time)
    TextView mTvLossTime;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_img_root)
    LinearLayout mLlImgRoot;
    @Bind(R.id.tv_other)
    TextView mTvLossOther;

    private CheckHistoryDetailAdapter mAdapter;
    /**
     * Filled in place by initData; it is the same object given to the adapter and to the image
     * pager, so it is cleared rather than reassigned.
     */
    private List<String> mImgUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_loss_history_detail);
        // Binding has to follow setContentView so the ids resolve, and it has to come before
        // initData, which writes to the bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        ReportLossHistoryBean.DataBean.ListBean listBean = (ReportLossHistoryBean.DataBean.ListBean) intent.getSerializableExtra("date");
        // With no record under the "date" extra, nothing is set and the layout's own text stays as
        // it is.
        if(listBean != null){
            mTvCurrentMachine.setText(TextUtils.isEmpty(listBean.getVMC_NO()) ? "未知机器" : listBean.getVMC_NO()+" "+listBean.getADDRESS());
            mTvCurrentGood.setText(TextUtils.isEmpty(listBean.getPRODUCT_NAME()) ? "未知商品" : listBean.getPRODUCT_NAME());
            mTvNum.setText(TextUtils.isEmpty("" + listBean.getBREAKAGE_NUMBER()) ? "未知个数" : listBean.getBREAKAGE_NUMBER() + "个");
            mTvLossTime.setText(TextUtils.isEmpty(listBean.getPRODUCT_BREAKAGE_TIME()) ? "未知时间" : listBean.getPRODUCT_BREAKAGE_TIME());
            mTvLossOther.setText(TextUtils.isEmpty(listBean.getBREAKAGE_REMAEK()) ? "未附加说明" : listBean.getBREAKAGE_REMAEK());
            //处理图片
            String service_img = listBean.getIMAGE_URL2();
            if (TextUtils.isEmpty(service_img)) {
                // An empty image field hides the whole image area and leaves the adapter unset.
                mLlImgRoot.setVisibility(View.GONE);
            } else {
                mLlImgRoot.setVisibility(View.VISIBLE);
                mImgUrlList.clear();
                // Entries containing "http:" or "https:" are kept as they are and all others get the
                // host prefixed, so "/a.jpg,/b.jpg" becomes two full URLs.
                if (service_img.contains(",")) {
                    // split drops trailing empty pieces, so "/a.jpg,/b.jpg," still yields two
                    // entries.
                    String[] split = service_img.split(",");
                    for (String url : split) {
                        if (url.contains("http:") || url.contains("https:")) {
                            mImgUrlList.add(url);
                        } else {
                            mImgUrlList.add("http://www.shop.example" + url);
                        }
                    }
                } else {
                    if (service_img.contains("http:") || service_img.contains("https:")) {
                        mImgUrlList.add(service_img);
                    } else {
                        mImgUrlList.add("http://www.shop.example" + service_img);
                    }
                }
                // The adapter is created once over mImgUrlList; on a later run the refilled list
                // is only signalled as changed.
                if (mAdapter == null) {
                    mAdapter = new CheckHistoryDetailAdapter(ReportLossHistoryDetailActivity.this, R.layout.list_item_image_check, mImgUrlList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // Tapping an image opens the pager at the same index in mImgUrlList.
                mAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        BigImagePagerActivity.startImagePagerActivity(ReportLossHistoryDetailActivity.this, mImgUrlList, position);
                    }
                });
            }
        }
    }

    @Override
    public void setListeners() {

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        // Closing the screen is all the back button does; the generated binder wires the button to
        // this method.
        finish();
    }


}
