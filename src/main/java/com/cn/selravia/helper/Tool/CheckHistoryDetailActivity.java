/*
 * Shows one inspection-history record that arrives in the launching Intent. onCreate sets the
 * layout and binds the views, then initData copies the record's fields into the text views. It
 * also turns the record's comma-separated image field into a list of absolute URLs, which a
 * RecyclerView adapter shows. Tapping an image opens a pager over that same list at the tapped
 * position, and the back button finishes the activity. The adapter and the pager share
 * mImgUrlList.
 */
package com.cn.selravia.helper.Tool;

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
import com.cn.selravia.helper.entity.CheckHistoryBean;
import com.cn.selravia.helper.imagepager.BigImagePagerActivity;
import com.cn.selravia.helper.myview.CheckHistoryDetailAdapter;
import com.ugiant.AbActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckHistoryDetailActivity extends AbActivity {

    @Bind(R.id.btn_back)
    Button mBtnBack;
    @Bind(R.id.tv_current_machine)
    TextView mTvCurrentMachine;
    @Bind(R.id.tv_check_name)
    TextView mTvCheckName;
    @Bind(R.id.tv_check_time)
    TextView mTvCheckTime;
    @Bind(R.id.tv_qr_code)
    TextView mTvQrCode;
    @Bind(R.id.tv_machine)
    TextView mTvMachine;
    @Bind(R.id.tv_goods)
    TextView mTvGoods;
    @Bind(R.id.tv_position)
    TextView mTvPosition;
    @Bind(R.id.tv_clean)
    TextView mTvClean;
    @Bind(R.id.tv_normal)
    TextView mTvNormal;
    @Bind(R.id.tv_fix)
    TextView mTvFix;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_img_root)
    LinearLayout mLlImgRoot;
    /**
     * Created on the first fill that has images and reused after that.
     */
    private CheckHistoryDetailAdapter mAdapter;
    /**
     * Backing list given to both the adapter and the image pager. It is cleared and refilled in
     * place, so the adapter always sees the same list object.
     */
    private List<String> mImgUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_history_detail);
        // Binding must happen before initData, which writes into the bound fields. In the other
        // order those fields would still be null.
        ButterKnife.bind(this);
        initData();
        initViews();
        setListeners();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // The record comes from the extra keyed "date". If it is absent, nothing is filled and the
        // layout keeps its default text.
        CheckHistoryBean.DataBean.ListBean date = (CheckHistoryBean.DataBean.ListBean) getIntent()
                .getSerializableExtra("date");
        if (date != null) {
            // Shows the code and name separated by a space. When the code is empty, a fixed
            // placeholder is shown and the name is ignored even if it is present.
            mTvCurrentMachine.setText(TextUtils.isEmpty(date.getCLIENT_CODE()) ? "未知网点" : date
                    .getCLIENT_CODE() + " " + date.getCLIENT_NAME());
            mTvCheckName.setText(TextUtils.isEmpty(date.getINSPECTION_PERSON()) ? "巡检员：未知"
                    : "巡检员：" + date.getINSPECTION_PERSON());
            mTvCheckTime.setText(TextUtils.isEmpty(date.getINSPECTION_DATE()) ? "巡检时间：未知"
                    : "巡检时间：" + date.getINSPECTION_DATE());
            // Each check flag shows the yes text only for 0. Any other value, such as 1 or -1,
            // shows the no text.
            mTvQrCode.setText(date.getPAY_NORMAL() == 0 ? "是" : "否");
            mTvMachine.setText(date.getMACHINE_RUN_NORMAL() == 0 ? "是" : "否");
            mTvGoods.setText(date.getGOODS_PUT_NORMAL() == 0 ? "是" : "否");
            mTvPosition.setText(date.getGOODS_PATH_NORMAL() == 0 ? "是" : "否");
            mTvClean.setText(date.getMACHINE_CLEAR_NORMAL() == 0 ? "是" : "否");
            mTvNormal.setText(date.getGOODS_VALIDITY() == 0 ? "是" : "否");
            mTvFix.setText(date.getIS_MAINTENANCE() == 0 ? "是" : "否");
            mTvContent.setText(TextUtils.isEmpty(date.getINSPECTION_RESULT()) ? ""
                    : date.getINSPECTION_RESULT());
            // An empty or null image field hides the whole image section, and no adapter is
            // created.
            String serviceImg = date.getSERVICE_IMG();
            if (TextUtils.isEmpty(serviceImg)) {
                mLlImgRoot.setVisibility(View.GONE);
            } else {
                mLlImgRoot.setVisibility(View.VISIBLE);
                mImgUrlList.clear();
                // Relative image paths are prefixed with the server host
                if (serviceImg.contains(",")) {
                    String[] split = serviceImg.split(",");
                    for (String s : split) {
                        // The scheme is looked for anywhere in the piece, not only at its start.
                        if (s.contains("http:") || s.contains("https:")){
                            mImgUrlList.add(s);
                        }else {
                            mImgUrlList.add("http://www.service-host.example" + s);
                        }
                    }
                } else {
                    // A single path with no comma gets the same choice between keeping an absolute
                    // URL and adding the prefix.
                    if (serviceImg.contains("http:") || serviceImg.contains("https:")){
                        mImgUrlList.add(serviceImg);
                    }else {
                        mImgUrlList.add("http://www.service-host.example" + serviceImg);
                    }
                }

                // The first fill builds the adapter over mImgUrlList. A later refill only needs a
                // refresh, because the adapter holds the same list.
                if (mAdapter == null) {
                    mAdapter = new CheckHistoryDetailAdapter(this,
                            R.layout.list_item_image_check, mImgUrlList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // The listener is set again on every fill. position indexes mImgUrlList, and the
                // pager opens at that index.
                mAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {

                    @Override
                    public void onClick(View view, int position) {
                        BigImagePagerActivity.startImagePagerActivity(CheckHistoryDetailActivity.this,
                                mImgUrlList, position);
                    }
                });
            }
        }
    }

    @Override
    public void setListeners() {

    }

    /**
     * Back button handler, reached through the binder's debounced listener.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
