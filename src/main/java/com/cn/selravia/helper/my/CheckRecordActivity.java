/*
 * Inspection form for one machine. The machine number and address arrive in the Intent. The user
 * answers seven yes/no checks, types a result and picks photos. Each picked photo is copied to the
 * cache directory and uploaded at once through BaseController, and each successful upload appends
 * to two parallel URL lists. Commit sends the answers, the result text and the comma-joined
 * uploaded URLs; both requests come back through showResultView, which tells them apart by URL.
 */
package com.cn.selravia.helper.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.UploadImageBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.myview.CheckHistoryDetailAdapter;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbJsonUtil;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 巡检：填写一台机器的巡检单（七项是/否检查、巡检结果、照片）并提交
 */
public class CheckRecordActivity extends AbActivity implements View.OnClickListener, IResultView {

    /**
     * Request code for the image picker; onActivityResult ignores any other code.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * The checks in layout order; each is sent as "0" when its first button (是) is checked, else
     * "1".
     */
    private static final String[] CHECK_KEYS = {"PAY_NORMAL", "MACHINE_RUN_NORMAL", "GOODS_PUT_NORMAL",
            "GOODS_PATH_NORMAL", "MACHINE_CLEAR_NORMAL", "GOODS_VALIDITY", "IS_MAINTENANCE"};
    /**
     * Radio group ids in the same order as CHECK_KEYS, so index i of both arrays belongs to the
     * same question.
     */
    private static final int[] CHECK_IDS = {R.id.rg_pay_normal, R.id.rg_machine_run_normal, R.id.rg_goods_put_normal,
            R.id.rg_goods_path_normal, R.id.rg_machine_clear_normal, R.id.rg_goods_validity, R.id.rg_is_maintenance};
    /**
     * Filled in initViews from CHECK_IDS and holds only nulls until then.
     */
    private RadioGroup[] mRgChecks = new RadioGroup[CHECK_IDS.length];
    private Button mBtnBack;
    private TextView mTvTitle;
    private EditText mEtResult;
    private Button mBtnAddImg;
    private Button mBtnCommit;
    private RecyclerView mRecyclerView;
    private CheckHistoryDetailAdapter mAdapter;
    private BaseController mBaseController;
    private Dialog mLoadingDialog;
    /**
     * Replaced in initData by the Intent extras, which are null when the extra is missing.
     */
    private String address = "";
    private String vmcNo = "";
    /** imgUrl values to submit, and the matching serveImgUrl values shown as thumbnails. */
    private List<String> mImgUrlList = new ArrayList<>();
    private List<String> mShowImgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_record);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtResult = (EditText) findViewById(R.id.et_result);
        mBtnAddImg = (Button) findViewById(R.id.btn_add_img);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Each group must hold 是 as child 0 and 否 as child 1, because both the defaults below and
        // commit pick answers by child index.
        for (int i = 0; i < CHECK_IDS.length; i++) {
            mRgChecks[i] = (RadioGroup) findViewById(CHECK_IDS[i]);
            //默认选中“是”，“是否需要维修”默认选中“否”
            mRgChecks[i].check(mRgChecks[i].getChildAt(CHECK_IDS[i] == R.id.rg_is_maintenance ? 1 : 0).getId());
        }
        // Thumbnails are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is built with mShowImgList, the same list that showResultView appends to
        // before it calls notifyDataSetChanged.
        mAdapter = new CheckHistoryDetailAdapter(this, R.layout.list_item_image_check, mShowImgList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The keys differ in case (vmc_no lower case, ADDRESS upper case), and the sender must use
        // exactly these keys.
        vmcNo = intent.getStringExtra("vmc_no");
        address = intent.getStringExtra("ADDRESS");
        mTvTitle.setText("巡检." + vmcNo + " " + address);
        // This activity is passed as the IResultView, so the callbacks below handle both the
        // upload and the submit.
        mBaseController = new BaseController(this);
    }

    @Override
    public void setListeners() {
        mBtnBack.setOnClickListener(this);
        mBtnAddImg.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add_img:
                // ACTION_GET_CONTENT with an image MIME type lets a picker app return a content
                // Uri to onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    /*把选中的图片复制到缓存目录后立即上传*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other request codes, a cancelled pick and a result with no Uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Checks the login first. On null the user has already been sent to log in, so nothing is
        // uploaded.
        OkRequestParams params = authParams(this);
        if (params == null) {
            return;
        }
        // The millisecond timestamp gives each picked image its own cache file name.
        File file = new File(getCacheDir(), "check_" + System.currentTimeMillis() + ".jpg");
        if (!copyPicked(this, data.getData(), file)) {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The image is sent under the form key file, together with userCode and token.
        params.put("file", file);
        mBaseController.doPostRequest(Constants.UPLOAD_IMG, params);
    }

    /** Copies the picked picture into the file; false when it cannot be read (报损 uses it too). */
    static boolean copyPicked(Context context, Uri uri, File file) {
        // try-with-resources closes both streams even when copying fails.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void commit() {
        String result = mEtResult.getText().toString().trim();
        // An empty or whitespace-only result stops the submit before any login check or request.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "请填写巡检结果", Toast.LENGTH_SHORT).show();
            return;
        }
        OkRequestParams params = authParams(this);
        if (params == null) {
            return;
        }
        params.put("CLIENT_CODE", vmcNo);
        params.put("CLIENT_NAME", address);
        for (int i = 0; i < CHECK_KEYS.length; i++) {
            // With untouched defaults, the first six keys are sent as "0" and IS_MAINTENANCE as
            // "1", because its default is the second child.
            params.put(CHECK_KEYS[i], mRgChecks[i].getCheckedRadioButtonId() == mRgChecks[i].getChildAt(0).getId()
                    ? "0" : "1");
        }
        params.put("INSPECTION_RESULT", result);
        // Only uploaded imgUrl values are sent, joined with commas; two uploads give "u1,u2", and
        // no photos give an empty string.
        params.put("SERVICE_IMG", TextUtils.join(",", mImgUrlList));
        mBaseController.doPostRequest(Constants.INSPECTION_ADD_SAVE, params);
    }

    /**
     * Returns the params holding userCode and token, or null after sending the user to log in
     * again when either is missing.
     */
    static OkRequestParams authParams(Activity activity) {
        // Both values are read from shared preferences under these keys.
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode == null || token == null) {
            // When either value is missing, Constants.clearData runs, the login screen opens and
            // CloseMainPageEvent asks the main page to close; the null return then tells the
            // caller to stop.
            Constants.clearData();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(activity, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return null;
        }
        // Every request built here starts with userCode and token.
        OkRequestParams params = new OkRequestParams();
        params.put("userCode", usercode);
        params.put("token", token);
        return params;
    }

    @Override
    public void showLoadView(String url) {
        // One dialog serves both requests, and the URL chooses the upload text or the submit text.
        mLoadingDialog = LoadingDialog.createLoadingDialog(this, Constants.UPLOAD_IMG.equals(url)
                ? "图片上传中，请稍后..." : "巡检数据提交中，请稍后...");
        mLoadingDialog.show();
    }

    @Override
    public void showResultView(String url, String content) {
        Log.d("zjx", content);
        // Dismissed before parsing, so a bad response still closes the dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        try {
            if (Constants.UPLOAD_IMG.equals(url)) {
                UploadImageBean bean = AbJsonUtil.fromJson(content, UploadImageBean.class);
                // An upload counts only when success is 0 and imgUrl is non-empty; anything else
                // shows the failure toast.
                if (bean != null && bean.getSuccess() == 0 && !TextUtils.isEmpty(bean.getImgUrl())) {
                    mImgUrlList.add(bean.getImgUrl());
                    // imgUrl goes to the submit list, and serveImgUrl (or imgUrl when that is
                    // empty) goes to the thumbnails, so both lists keep the same length and order.
                    mShowImgList.add(TextUtils.isEmpty(bean.getServeImgUrl()) ? bean.getImgUrl() : bean.getServeImgUrl());
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            } else if (Constants.INSPECTION_ADD_SAVE.equals(url)) {
                JSONObject jsonObject = new JSONObject(content);
                // getInt throws when success is absent or not numeric, which lands in the catch
                // below as a submit failure.
                if (jsonObject.getInt("success") == 0) {
                    Toast.makeText(this, "巡检提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // A non-zero success shows the server message; optString gives null when
                    // message is absent.
                    LoginUtils.showUserTip(this, jsonObject.optString("message", null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors show the failure toast that matches the URL: image upload or inspection
            // submit.
            Toast.makeText(this, Constants.UPLOAD_IMG.equals(url) ? "图片上传失败" : "巡检提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorView(String url, String msg) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Network errors show one generic toast for both requests and leave the form as it is, so
        // the user can retry.
        Toast.makeText(this, "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressView(String url, int progress) {
    }
}
