/*
 * Feedback screen: the user types a suggestion, a live counter shows its trimmed length, and
 * submitting posts it to the feedback endpoint with the stored user code and token. Requests go
 * through a BaseController created with this activity as its IResultView. The controller answers
 * through showLoadView and showResultView, which act only when the URL is Constants.FEED_BACK. A
 * loading dialog stays up while posting and is dismissed when the reply arrives, and an accepted
 * reply closes the screen. Missing credentials instead clear the login data and open the login
 * screen.
 */
package com.cn.selravia.helper.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class AdviceActivity extends AbActivity implements IResultView {

    @Bind(R.id.btn_back)
    Button mBtnBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_commit)
    Button mBtnCommit;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.tv_num)
    TextView mTvNum;
    /**
     * Created in initData; the feedback request and its callbacks go through it and are matched by
     * URL.
     */
    private BaseController mBaseController;
    /**
     * Created on the first feedback load and reused afterwards, so repeated submits show one
     * dialog instead of stacking new ones.
     */
    private Dialog mLoadingDialog_Commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        // Binding must follow setContentView, because the views are looked up in that layout. It
        // must also come before setListeners, which uses mEtContent and mTvNum.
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
        mBaseController = new BaseController(this);
    }

    @Override
    public void setListeners() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is taken after trimming, so "  hello  " shows 5. Red marks anything
                // above 250, the same upper limit the submit check enforces: 251 turns red, 250
                // stays grey.
                String trim = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    mTvNum.setText("0");
                    mTvNum.setTextColor(Color.parseColor("#666666"));
                } else {
                    int length = trim.length();
                    mTvNum.setText(length + "");
                    if (length > 250) {
                        mTvNum.setTextColor(Color.parseColor("#FF0000"));
                    } else {
                        mTvNum.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                // Submission rules apply to the trimmed text. Empty text gets its own prompt;
                // otherwise 10 to 250 characters inclusive are accepted, so 9 characters is
                // rejected and 10 is posted.
                String trim = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(this, "请输入您的建议！！", Toast.LENGTH_SHORT).show();
                } else {
                    int length = trim.length();
                    if (length < 10 || length > 250) {
                        Toast.makeText(this, "您的建议字数不在正确范围（10～250）", Toast.LENGTH_SHORT).show();
                    } else {
                        commit(trim);
                    }
                }
                break;
        }
    }

    private void commit(String content) {
        OkRequestParams params = new OkRequestParams();

        // Both values come from shared preferences, and a null for either one means the login data
        // is gone.
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if(usercode != null && token != null){
            params.put("userCode",usercode);
            params.put("token",token);
            params.put("content", content);
            // The reply comes back later through showResultView, keyed by Constants.FEED_BACK.
            mBaseController.doPostRequest(Constants.FEED_BACK, params);
        }else {
            // Without credentials the stored data is cleared, the login screen opens and a
            // CloseMainPageEvent is posted for main-page listeners. This activity itself is not
            // finished here.
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(AdviceActivity.this,LoginActivity.class);
            AdviceActivity.this.startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void showLoadView(String url) {
        if (Constants.FEED_BACK.equals(url)) {
            if (mLoadingDialog_Commit == null) {
                mLoadingDialog_Commit = LoadingDialog.createLoadingDialog(this, "提交中，请稍后...");
                mLoadingDialog_Commit.show();
            } else if (!mLoadingDialog_Commit.isShowing()) {
                mLoadingDialog_Commit.show();
            }
        }
    }

    @Override
    public void showResultView(String url, String content) {
        Log.d("zjx", url+">>>"+content);
        if (Constants.FEED_BACK.equals(url)) {
            // The dialog is dismissed before parsing, so it closes for any reply. A null content
            // does nothing beyond this.
            if (mLoadingDialog_Commit != null) {
                mLoadingDialog_Commit.dismiss();
            }
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A "success" value of 0 means accepted. Any other value shows the server's
                    // "message". Non-JSON content or a missing field lands in the catch block, which
                    // shows LoginUtils' request error and leaves the screen open.
                    if (jsonObject.getInt("success") == 0) {//提交成功
                        Toast.makeText(this, "非常感谢您的反馈！祝您生活愉快！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {//提交失败
                        LoginUtils.showUserTip(this,jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoginUtils.showUserTip(this, null);
                }
            }
        }
    }

    @Override
    public void showErrorView(String url, String msg) {

    }

    @Override
    public void showProgressView(String url, int progress) {

    }
}
