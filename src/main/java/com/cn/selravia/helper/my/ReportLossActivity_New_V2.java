/*
 * Runs a loss report for one machine: it selects a permitted cabinet, loads that cabinet's paths,
 * takes a loss count per path through a popup, uploads photos and submits the whole form. Every
 * request goes through one BaseController, and every answer comes back to showResultView, which
 * branches on the request URL. Path taps arrive as AddGoodsPopEvent over EventBus, so the activity
 * registers in onCreate and unregisters in onDestroy. mLossList, mImgUrlList and mShowImgList hold
 * the pending form. Submitting is a chain of two requests, save and then status check, and the
 * status answer closes the page.
 */
package com.cn.selravia.helper.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.entity.Cabinfo;
import com.cn.selravia.helper.entity.ReportLossBean_V2;
import com.cn.selravia.helper.entity.UploadImageBean;
import com.cn.selravia.helper.event.AddGoodsPopEvent;
import com.cn.selravia.helper.myview.AddGoodsAdapterByListView;
import com.cn.selravia.helper.myview.CheckHistoryDetailAdapter;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbDateUtil;
import com.ugiant.util.AbJsonUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LoadingDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 报损界面：按货道填写报损数量，附说明和照片后提交
 */
public class ReportLossActivity_New_V2 extends AbActivity implements View.OnClickListener, IResultView {

    /**
     * Request code for the image picker, checked again in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private Button mBtnBack;
    private TextView mTvTitle;
    private Button mBtnCommit;
    private RadioButton mRbLeft;
    private RadioButton mRbRight;
    private ListView mLvGoods;
    private EditText mEtRemark;
    private Button mBtnAddImg;
    private RecyclerView mRecyclerView;
    private PopupWindow mPopupWindow;
    private TextView mTvPath;
    private TextView mTvGoodsName;
    private EditText mEtLossNum;
    private AddGoodsAdapterByListView mAdapter;
    private CheckHistoryDetailAdapter mImgAdapter;
    private BaseController mBaseController;
    private Dialog mLoadingDialog;
    /**
     * Both come from the launching intent; VmcNo is sent with every request and also begins the
     * submission serial number.
     */
    private String address = "";
    private String VmcNo = "";
    /**
     * "1" is the left cabinet and "2" the right; empty until a cabinet the user may see is chosen.
     */
    private String selCab = "";
    /**
     * The left cabinet is allowed only when CABINET_NO1 is 1; the right when either value is 2.
     */
    private int CABINET_NO1 = 0;
    private int CABINET_NO2 = 0;
    /**
     * Cabinet data from the GETCABINFO answer; mAdapter holds this same list, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<Cabinfo.DataBean> mList = new ArrayList<>();
    /** One entry per path with a loss count; switching cabinets empties it. */
    private List<ReportLossBean_V2> mLossList = new ArrayList<>();
    /**
     * Image URLs returned by successful uploads, joined with commas into imgUrl on submit.
     */
    private List<String> mImgUrlList = new ArrayList<>();
    /**
     * The URL shown in the grid for each upload, in the same order as mImgUrlList.
     */
    private List<String> mShowImgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_loss_new_v2);
        // Path taps reach this activity only through EventBus, so registration must happen before
        // the list can be used.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: initData sets mTvTitle and may call setRbChecked, which needs the
        // views and mAdapter that initViews creates.
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mRbLeft = (RadioButton) findViewById(R.id.rb_left);
        mRbRight = (RadioButton) findViewById(R.id.rb_right);
        mLvGoods = (ListView) findViewById(R.id.lv_goods);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mBtnAddImg = (Button) findViewById(R.id.btn_add_img);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is given mList itself, so changes to mList show after notifyDataSetChanged.
        mAdapter = new AddGoodsAdapterByListView(this, mList, R.layout.item_add_goods);
        mLvGoods.setAdapter(mAdapter);
        // Shown while mList is empty, for example before any cabinet is selected.
        mLvGoods.setEmptyView(findViewById(R.id.tv_empty));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // A three-column grid of the images in mShowImgList.
        mImgAdapter = new CheckHistoryDetailAdapter(this, R.layout.list_item_image_check, mShowImgList);
        mRecyclerView.setAdapter(mImgAdapter);
    }

    /**
     * The cabinet extras come as numeric strings; a missing one counts as "0".
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        VmcNo = intent.getStringExtra("vmc_no");
        address = intent.getStringExtra("ADDRESS");
        String cab1 = intent.getStringExtra("CABINET_NO1");
        String cab2 = intent.getStringExtra("CABINET_NO2");
        CABINET_NO1 = Integer.valueOf(cab1 == null ? "0" : cab1);
        CABINET_NO2 = Integer.valueOf(cab2 == null ? "0" : cab2);
        mTvTitle.setText("报损." + VmcNo + " " + address);
        // Created before setRbChecked runs, because that method posts through it.
        mBaseController = new BaseController(this);
        // Preselects a cabinet: CABINET_NO1 of 1 picks left and 2 picks right. With extras "0" and
        // "2", nothing is preselected, and the list stays empty until the user taps the right
        // button.
        if (CABINET_NO1 == 1) {
            setRbChecked(true);
        } else if (CABINET_NO1 == 2) {
            setRbChecked(false);
        }
    }

    @Override
    public void setListeners() {
        mBtnBack.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mRbLeft.setOnClickListener(this);
        mRbRight.setOnClickListener(this);
        mBtnAddImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
            // Each tap on a permitted button reloads that cabinet and discards any entered losses,
            // even when it is already selected.
            case R.id.rb_left:
                if (CABINET_NO1 == 1) {
                    setRbChecked(true);
                } else {
                    Toast.makeText(this, "您没有该柜权限", Toast.LENGTH_SHORT).show();
                    // Undoes the check that the tap itself applied.
                    mRbLeft.setChecked(false);
                }
                break;
            case R.id.rb_right:
                if (CABINET_NO1 == 2 || CABINET_NO2 == 2) {
                    setRbChecked(false);
                } else {
                    Toast.makeText(this, "您没有该柜权限", Toast.LENGTH_SHORT).show();
                    mRbRight.setChecked(false);
                }
                break;
            case R.id.btn_add_img:
                // The picker returns a content URI, which onActivityResult copies and uploads.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
        }
    }

    /**
     * Selects a cabinet, drops the loaded paths and every unsubmitted loss, and reloads.
     */
    private void setRbChecked(boolean isLeft) {
        mRbLeft.setChecked(isLeft);
        mRbRight.setChecked(!isLeft);
        selCab = isLeft ? "1" : "2";
        // Clearing mLossList keeps losses entered for one cabinet out of a submission sent with
        // the other cabinet's selCab.
        mList.clear();
        mLossList.clear();
        mAdapter.notifyDataSetChanged();
        // When authParams returns null, no request is sent and the list stays empty.
        OkRequestParams params = CheckRecordActivity.authParams(this);
        if (params != null) {
            params.put("vmc_no", VmcNo);
            params.put("cabinet_no", selCab);
            // The answer refills mList in the GETCABINFO branch of showResultView; showLoadView
            // shows no dialog for this URL.
            mBaseController.doPostRequest(Constants.GETCABINFO, params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*点击某一个商品后弹出报损数量输入框*/
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddGoodsPopEvent(AddGoodsPopEvent event) {
        // Events whose isShowPop is false are ignored.
        if (event.isShowPop()) {
            showPop(event.getPathsBean());
        }
    }

    private void showPop(final Cabinfo.DataBean.PathsBean item) {
        // Built once; the listeners are set again on each call so they act on the current path.
        if (mPopupWindow == null) {
            View contentView = View.inflate(this, R.layout.popup_report_loss, null);
            mTvPath = (TextView) contentView.findViewById(R.id.tv_path);
            mTvGoodsName = (TextView) contentView.findViewById(R.id.tv_goods_name);
            mEtLossNum = (EditText) contentView.findViewById(R.id.et_loss_num);
            contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            // Focusable, so the count field can take keyboard input.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTvPath.setText("货道：" + item.getLAY_PATH_NO());
        mTvGoodsName.setText("" + item.getPRODUCT_NAME());
        // Cleared on each opening so that a count typed for one path does not carry over to
        // another.
        mEtLossNum.setText("");
        // The listener is replaced on every call, so the final item it captures is the path tapped
        // this time.
        mPopupWindow.getContentView().findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numStr = mEtLossNum.getText().toString().trim();
                // The limit uses PATH_REMAINING, not currentNum, so a new entry for the same path
                // is checked against the full stock again. Remaining 10 and an entry of 3 leaves
                // currentNum at 7; entering 5 for that path later replaces the first entry and
                // leaves 5.
                int remaining = item.getPATH_REMAINING();
                if (TextUtils.isEmpty(numStr)) {
                    Toast.makeText(ReportLossActivity_New_V2.this, "请输入报损数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                int num = Integer.parseInt(numStr);
                // Accepted counts run from 1 to remaining. With remaining 4, 0 and 5 are rejected
                // and 4 is accepted, leaving 0.
                if (num <= 0) {
                    Toast.makeText(ReportLossActivity_New_V2.this, "报损数量必须大于0", Toast.LENGTH_SHORT).show();
                } else if (num > remaining) {
                    Toast.makeText(ReportLossActivity_New_V2.this, "报损数量不能大于剩余数量", Toast.LENGTH_SHORT).show();
                } else {
                    // A second entry for the same path replaces the first.
                    for (int i = mLossList.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(mLossList.get(i).getPath_no(), item.getPATH_NO())
                                && TextUtils.equals(mLossList.get(i).getLayer_no(), "" + item.getLAYER_NO())) {
                            mLossList.remove(i);
                        }
                    }
                    // Arguments in order: path number, layer number, product number, product name,
                    // today's date, loss count, count after the loss, PATH_COUNT, and the count
                    // before the loss.
                    mLossList.add(new ReportLossBean_V2(item.getPATH_NO(), "" + item.getLAYER_NO(),
                            item.getPRODUCT_NO(), item.getPRODUCT_NAME(), AbDateUtil.getCurrentDate("yyyy-MM-dd"),
                            "" + num, "" + (remaining - num), "" + item.getPATH_COUNT(), "" + remaining));
                    // The grid shows remaining/currentNum, so currentNum carries the count after the loss.
                    item.setCurrentNum(remaining - num);
                    mAdapter.notifyDataSetChanged();
                    mPopupWindow.dismiss();
                }
            }
        });
        // Shown centered over the whole window.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /*提交按钮的点击处理*/
    private void commit() {
        // Nothing is submitted until at least one loss has been entered.
        if (mLossList.isEmpty()) {
            Toast.makeText(this, "请对商品进行报损操作后再提交！", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示:");
        builder.setMessage("确定要提交报损操作？");
        builder.setIcon(R.drawable.smallicon);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commitByOk();
            }
        });
        // The "稍后" button has no listener, so it only closes the dialog.
        builder.setNegativeButton("稍后", null);
        builder.create().show();
    }

    private void commitByOk() {
        OkRequestParams params = CheckRecordActivity.authParams(this);
        if (params == null) {
            return;
        }
        params.put("vmc_no", VmcNo);
        params.put("cabinet_no", selCab);
        // VmcNo followed by the current milliseconds, so each submission from a machine gets its
        // own serial.
        params.put("serialNumber", VmcNo + System.currentTimeMillis());
        // The whole mLossList is serialized by Gson into one JSON array.
        params.put("breakageInfo", new Gson().toJson(mLossList));
        params.put("remark", mEtRemark.getText().toString().trim());
        // An empty string when no image has been uploaded.
        params.put("imgUrl", TextUtils.join(",", mImgUrlList));
        // Nothing is cleared here; the BREAKAGE_STATUS answer ends the activity.
        mBaseController.doPostRequest(Constants.SAVE_BREAKAGE_FORM, params);
    }

    /*把选中的图片复制到缓存目录后立即上传*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker or getting back no URI ends the handling without a message.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        OkRequestParams params = CheckRecordActivity.authParams(this);
        if (params == null) {
            return;
        }
        // A time-based name in the app's cache directory, so successive picks do not overwrite
        // each other.
        File file = new File(getCacheDir(), "loss_" + System.currentTimeMillis() + ".jpg");
        if (!CheckRecordActivity.copyPicked(this, data.getData(), file)) {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("file", file);
        // The answer is handled in the UPLOAD_IMG branch of showResultView.
        mBaseController.doPostRequest(Constants.UPLOAD_IMG, params);
    }

    /*上传图片和提交报损时显示加载框，加载货道时不显示*/
    @Override
    public void showLoadView(String url) {
        // GETCABINFO shows no dialog, UPLOAD_IMG shows the upload text, and every other URL,
        // including BREAKAGE_STATUS, shows the submission text.
        if (!Constants.GETCABINFO.equals(url)) {
            mLoadingDialog = LoadingDialog.createLoadingDialog(this, Constants.UPLOAD_IMG.equals(url)
                    ? "图片上传中，请稍后..." : "报损数据提交中，请稍后...");
            mLoadingDialog.show();
        }
    }

    @Override
    public void showResultView(String url, String content) {
        Log.d("zjx", content);
        // Only the most recently created dialog is held in mLoadingDialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (Constants.GETCABINFO.equals(url)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // In every branch here, a success value of 0 marks a good answer.
                if (jsonObject.getInt("success") == 0) {
                    mList.clear();
                    mList.addAll(AbJsonUtil.fromJson(content, Cabinfo.class).getData());
                    // currentNum starts at the stock; a loss entry lowers it.
                    for (Cabinfo.DataBean dataBean : mList) {
                        for (Cabinfo.DataBean.PathsBean pathsBean : dataBean.getPaths()) {
                            pathsBean.setCurrentNum(pathsBean.getPATH_REMAINING());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A non-zero success value shows the server's message.
                    LoginUtils.showUserTip(this, jsonObject.optString("message", null));
                }
            } catch (Exception e) {
                // A parse failure is only logged, and the already cleared list stays empty.
                e.printStackTrace();
            }
        } else if (Constants.UPLOAD_IMG.equals(url)) {
            UploadImageBean bean = null;
            try {
                bean = AbJsonUtil.fromJson(content, UploadImageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An image is kept only when success is 0 and imgUrl is not empty. The grid shows
            // serveImgUrl when present and otherwise imgUrl, while imgUrl is what gets submitted.
            if (bean != null && bean.getSuccess() == 0 && !TextUtils.isEmpty(bean.getImgUrl())) {
                mImgUrlList.add(bean.getImgUrl());
                mShowImgList.add(TextUtils.isEmpty(bean.getServeImgUrl()) ? bean.getImgUrl() : bean.getServeImgUrl());
                mImgAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        } else if (Constants.SAVE_BREAKAGE_FORM.equals(url)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.getInt("success") == 0) {
                    // The returned data is the batch serial, checked next; that answer closes the page.
                    OkRequestParams params = CheckRecordActivity.authParams(this);
                    if (params != null) {
                        params.put("serialNumber", jsonObject.getString("data"));
                        params.put("vmc_no", VmcNo);
                        mBaseController.doPostRequest(Constants.BREAKAGE_STATUS, params);
                    }
                } else {
                    LoginUtils.showUserTip(this, jsonObject.optString("message", null));
                }
            } catch (Exception e) {
                // A parse failure here shows the submit-failed toast.
                e.printStackTrace();
                Toast.makeText(this, "报损提交失败", Toast.LENGTH_SHORT).show();
            }
        } else if (Constants.BREAKAGE_STATUS.equals(url)) {
            // Stays false when the answer cannot be parsed, so malformed JSON counts as failure.
            boolean ok = false;
            try {
                ok = new JSONObject(content).getInt("success") == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(this, ok ? "报损成功" : "很抱歉，报损失败，请重试或者联系管理员！！！", Toast.LENGTH_SHORT).show();
            // The page closes whether the status check succeeded or failed.
            finish();
        }
    }

    @Override
    public void showErrorView(String url, String msg) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Every failed request gets the same toast; for GETCABINFO the list stays empty.
        Toast.makeText(this, "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Upload progress is not shown.
     */
    @Override
    public void showProgressView(String url, int progress) {
    }
}
