/*
 * Shows the function menu for one vending point, whose vmc_no and ADDRESS arrive as intent extras.
 * A tap either opens a screen directly or, for replenishment and loss reporting, first posts a
 * status query through BaseController. The controller reports back through showLoadView,
 * showResultView and showErrorView, each given the request URL. That URL decides which of the two
 * loading dialogs to show or dismiss. It also decides which screen to open when the JSON field
 * "success" equals 0. Without a stored user code or token, the query is replaced by a local logout
 * that leads to the login screen.
 */
package com.cn.selravia.helper.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.operation.SupplementGoodsActivity_New;
import com.cn.selravia.helper.utils.Constants;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class SelectFunctionActivity extends AbActivity implements View.OnClickListener, IResultView {

    private Button mBtnBack;
    private RelativeLayout mRlReplenishment;//我要补货
    private RelativeLayout mRlReportLoss;//报损
    private RelativeLayout mRlCheckRecord;//维修记录
    private RelativeLayout mRlMachineFix;//机器维修
    private RelativeLayout mRlGoodsAdjust;//商品调价
    private RelativeLayout mRlFunctionMore;
    private TextView mTvName;
    private BaseController mBaseController;
    /**
     * Created lazily on the first replenishment query and reused after that; it is kept apart from
     * the breakage dialog so that each callback dismisses only its own dialog.
     */
    private Dialog mLoadingDialog_replenish;
    private Dialog mLoadingDialog_breakage;
    /**
     * Starts as an empty string, but initData overwrites it with the vmc_no extra, which is null
     * if the launching intent lacks that key.
     */
    private String mVmcNo="";
    private String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_function);
        // Order matters: initData writes into mTvName and setListeners uses the views, so both
        // need initViews to have run first.
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mRlReplenishment = (RelativeLayout) findViewById(R.id.rl_replenishment);
        mRlReportLoss = (RelativeLayout) findViewById(R.id.rl_report_loss);
        mRlCheckRecord = (RelativeLayout) findViewById(R.id.rl_check_record);
        mRlMachineFix = (RelativeLayout) findViewById(R.id.rl_machine_fix);
        mRlGoodsAdjust = (RelativeLayout) findViewById(R.id.rl_goods_adjust);
        mRlFunctionMore = (RelativeLayout) findViewById(R.id.rl_function_more);
    }

    @Override
    public void initData() {
        mBaseController = new BaseController(this);
        Intent rIntent = getIntent();
        mVmcNo = rIntent.getStringExtra("vmc_no");
        mAddress = rIntent.getStringExtra("ADDRESS");
        // Both a null and an empty address fall back to the placeholder label; mAddress itself
        // keeps the raw value and is passed on to later screens.
        mTvName.setText(TextUtils.isEmpty(mAddress) ? "未知网点" : mAddress);
    }

    @Override
    public void setListeners() {
        mBtnBack.setOnClickListener(this);
        mRlReplenishment.setOnClickListener(this);
        mRlReportLoss.setOnClickListener(this);
        mRlCheckRecord.setOnClickListener(this);
        mRlMachineFix.setOnClickListener(this);
        mRlGoodsAdjust.setOnClickListener(this);
        mRlFunctionMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the repair-record case fills in and uses this intent; the other branches leave it
        // unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.rl_replenishment://我要补货
                //根据vmc号判断是否可以进行补货操作
                replenishmentStatus("", mVmcNo);
                break;
            case R.id.rl_report_loss://报损
                breakageStatus("", mVmcNo);
                break;
            case R.id.rl_check_record://维修记录
                intent.setClass(this, CheckRecordActivity.class);
                intent.putExtra("vmc_no", mVmcNo);
                intent.putExtra("ADDRESS",mAddress);
                startActivity(intent);
                break;
            case R.id.rl_function_more:
                Toast.makeText(this, "敬请期待!!!!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    //查询上次补货情况,补货接口 1,用户code, 2,token,3,序列号,4,售货机编号
    private void replenishmentStatus(String serialNumber, String vmcNo) {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // Only null is rejected; an empty stored string passes this check and is sent to the
        // server as it is.
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("serialNumber", serialNumber);
            params.put("vmc_no", vmcNo);
            // The reply does not come back here but through the IResultView callbacks, which match
            // it by this same URL.
            mBaseController.doPostRequest(Constants.REPLENISHMENT_STATUS, params);
        } else {
            // Local logout path: saved data is cleared, the login screen opens, and a
            // CloseMainPageEvent(true) is posted on the default EventBus for its subscribers.
            Constants.clearData();
            Intent it = new Intent();
            it.setClass(this, LoginActivity.class);
            startActivity(it);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    //查询上次报损情况,报损接口 1,用户code, 2,token,3,序列号,4,售货机编号
    private void breakageStatus(String serialNumber, String vmcNo) {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("serialNumber", serialNumber);
            params.put("vmc_no", vmcNo);
            mBaseController.doPostRequest(Constants.BREAKAGE_STATUS, params);
        } else {
            Constants.clearData();
            Intent it = new Intent();
            it.setClass(this, LoginActivity.class);
            startActivity(it);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    /***************************************************
     * 网络请求回调
     *************************************************/
    @Override
    public void showLoadView(String url) {
        if (Constants.REPLENISHMENT_STATUS.equals(url)) {//查询补货状态
            // The dialog is built once and reshown; if it is already showing, a repeated tap while
            // the query is pending does not stack a second dialog.
            if (mLoadingDialog_replenish == null) {
                mLoadingDialog_replenish = LoadingDialog.createLoadingDialog(this, "查询补货数据中，请稍后...");
                mLoadingDialog_replenish.show();
            } else if (!mLoadingDialog_replenish.isShowing()) {
                mLoadingDialog_replenish.show();
            }
        } else if (Constants.BREAKAGE_STATUS.equals(url)) {
            if (mLoadingDialog_breakage == null) {
                mLoadingDialog_breakage = LoadingDialog.createLoadingDialog(this, "查询报损数据中，请稍后...");
                mLoadingDialog_breakage.show();
            } else if (!mLoadingDialog_breakage.isShowing()) {
                mLoadingDialog_breakage.show();
            }
        }
    }

    @Override
    public void showResultView(String url, String content) {
        Log.d("zjx", content);
        try {
            if (Constants.REPLENISHMENT_STATUS.equals(url)) {//查询补货状态
                if (mLoadingDialog_replenish != null) {
                    mLoadingDialog_replenish.dismiss();
                }
                // When content is null, the dialog is dismissed but the user gets no message and
                // no screen opens.
                if (content != null) {
                    try {
                        // A missing or non-numeric "success" makes getInt throw. The catch below
                        // then shows the same refusal toast as a non-zero value, so {"success":1}
                        // and {} end the same way.
                        int success = new JSONObject(content).getInt("success");
                        if (success == 0) {
                            Intent intent = new Intent(this, SupplementGoodsActivity_New.class);
                            // All extras of the incoming intent are copied first, then the address
                            // and number are added under the keys address and vmcno, which differ
                            // from the ADDRESS and vmc_no keys this screen read.
                            intent.putExtras(getIntent());
                            intent.putExtra("address", mAddress);
                            intent.putExtra("vmcno", mVmcNo);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "很抱歉，当前存在补货失败的记录，请联系管理员或客服！！！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "很抱歉，当前存在补货失败的记录，请联系管理员或客服！！！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (Constants.BREAKAGE_STATUS.equals(url)) {//查询报损状态
                if (mLoadingDialog_breakage != null) {
                    mLoadingDialog_breakage.dismiss();
                }
                if (content != null) {
                    try {
                        int success = new JSONObject(content).getInt("success");
                        if (success == 0) {
                            Intent intent = new Intent(this, ReportLossActivity_New_V2.class);
                            // Here the added keys match the incoming ones, so they overwrite the
                            // copied extras with the values read in initData.
                            intent.putExtras(getIntent());
                            intent.putExtra("ADDRESS", mAddress);
                            intent.putExtra("vmc_no", mVmcNo);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "很抱歉，当前存在报损失败的记录，请联系管理员或客服！！！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "很抱歉，当前存在报损失败的记录，请联系管理员或客服！！！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void showErrorView(String url, String msg) {
        Log.e("zjx", "showErrorView: ");
        // Any URL other than BREAKAGE_STATUS is handled as a replenishment failure, and a toast
        // appears only if the matching dialog was created earlier.
        if (Constants.BREAKAGE_STATUS.equals(url)) {
            if (mLoadingDialog_breakage != null) {
                Toast.makeText(this, "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
                mLoadingDialog_breakage.dismiss();
            }
        } else if (mLoadingDialog_replenish != null) {
            Toast.makeText(this, "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
            mLoadingDialog_replenish.dismiss();
        }

    }

    @Override
    public void showProgressView(String url, int progress) {

    }
}
