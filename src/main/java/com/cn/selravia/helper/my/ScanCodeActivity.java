/*
 * Scans a QR code with the camera, turns its text into a machine number, and asks the server to
 * check it. On a good reply it opens SelectFunctionActivity with the number, address and two
 * cabinet numbers; otherwise it shows the server message and keeps scanning. Camera use follows
 * the lifecycle: onStart opens the preview and starts recognition, onStop closes it, and onDestroy
 * releases the view. A scan flows from onScanQRCodeSuccess through commitNum to the
 * BaseController, whose reply for the check path lands in showResultView or showErrorView, and
 * both restart recognition.
 */
package com.cn.selravia.helper.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.ScanCodeBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.Constants;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 扫描二维码的功能
 *
 */

public class ScanCodeActivity extends AbActivity implements View.OnClickListener, QRCodeView.Delegate,IResultView {

    private static final String TAG = "zjx";
    private Button mBtnBack;
    private QRCodeView mZXIngView;
    /**
     * Machine number from the last submitted scan. It is read back in showResultView to pass to
     * the next screen and reset to empty on each onStart.
     */
    private String mVmcNo = "";
    private BaseController controller=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_scan_code );
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared so that no number from an earlier scan carries over into this visit.
        mVmcNo = "";
        mZXIngView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXIngView.showScanRect();//显示扫描框
        mZXIngView.startSpot(); // 开始识别
    }
    @Override
    protected void onStop() {
        mZXIngView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        mZXIngView.onDestroy();// 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    public void initViews() {
        mBtnBack = (Button) findViewById( R.id.btn_back );
        mZXIngView = (QRCodeView) findViewById( R.id.zxing_view );
        controller = new BaseController(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
        mBtnBack.setOnClickListener( this );
        // Registers this activity for the scanner's success and camera-error callbacks.
        mZXIngView.setDelegate(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 扫描成功后的回调方法
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // A short vibration confirms the read before the network call starts.
        vibrate();
        commitNum(result);
    }

    /**
     * 提交扫描后的二维码
     */
    private void commitNum(String result) {

        //判断是否为空
        if (!TextUtils.isEmpty( result )) {
            //判断是否是 vmc:取到VMCNO提交到服务器
            if (result.contains( "vmc:" )) {
                // replace removes every "vmc:" occurrence, not only a prefix: "vmc:A12" becomes
                // "A12", and text without it is used unchanged.
                mVmcNo = result.replace("vmc:","");
            }else{
                mVmcNo = result;
            }
            Log.d(TAG, "commitNum: 处理后的二维码的内容"+result+" mVmcNo="+mVmcNo);
            //封装数据
            OkRequestParams params = new OkRequestParams();
            String usercode = AbSharedUtil.getString( TheApp.instance, "UserCode" );
            String token = AbSharedUtil.getString( TheApp.instance, "TOKEN" );
            // Expired session, handled the same way as on the password screen: clear data, open
            // login, close the main page, and send no request.
            if (usercode==null||token==null){
                Constants.clearData();
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new CloseMainPageEvent(true));
                Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            }else {
                params.put( "userCode",usercode );
                params.put( "token",token );
                params.put( "vmc_no",mVmcNo );
                //网络请求
                controller.doPostRequest( Constants.SCANNING_CHECK,params );
                Log.d(TAG, "commitNum: 提交服务器了userCode："+usercode+"  vmc_no:"+result);
            }
        }
    }

    /**
     * 打开相机出错
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.d(TAG, "打开相机出错");
    }


    /**
     * 震动一下
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds; this needs the vibrate permission.
        vibrator.vibrate( 200 );
    }


    @Override
    public void showLoadView(String path) {

    }

    @Override
    public void showResultView(String path, String content) {
        Log.d(TAG, "showResultView: 服务器返回结果："+content);
        //判断是否是提交扫描后二维码返回的内容
        if (Constants.SCANNING_CHECK.equals(path)){
            Log.d(TAG, "showResultView: 服务器返回结果："+content);
            //判断服务器返回的内容
            if (content!=null){
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject( content );
                    if (jsonObject.getInt( "success" ) == 1) {//服务器返回数据有错，给出提示
                        Toast.makeText( this, jsonObject.getString( "message" ), Toast.LENGTH_SHORT ).show();
                    }else{//服务器返回数据正确，跳转到功能选择界面
                        Toast.makeText( this, jsonObject.getString( "message" ), Toast.LENGTH_SHORT ).show();
                        // The reply is parsed a second time into ScanCodeBean to read its nested
                        // data; the JSONObject pass only checked success and message.
                        Gson gson = new Gson();
                        ScanCodeBean scanCodeBean = gson.fromJson( content, ScanCodeBean.class );
                        Intent intent = new Intent( this,SelectFunctionActivity.class );
                        intent.putExtra( "vmc_no",mVmcNo );//传值到功能选择界面
                        intent.putExtra( "ADDRESS",scanCodeBean.getData().getADDRESS() );//传值到功能选择界面
                        // Concatenating with "" turns the cabinet numbers into strings, so the
                        // next screen reads every extra as a string.
                        intent.putExtra( "CABINET_NO1",scanCodeBean.getData().getCABINET_NO1()+"" );
                        intent.putExtra( "CABINET_NO2",scanCodeBean.getData().getCABINET_NO2()+"" );
                        startActivity( intent );
                        // This screen closes once the next one is launched, so going back does not
                        // return to the scanner.
                        finish();
                    }
                } catch (Exception e) {
                    // Any parse or missing-field error is only printed, and the code below still
                    // restarts recognition.
                    e.printStackTrace();
                }
            }
            //判断扫描控件是否为空
            if (mZXIngView!=null) {
                // 开始识别
                mZXIngView.startSpot();
            }
        }
    }

    @Override
    public void showErrorView(String path, String content) {
        // Only failures of the check request are handled; the toast asks the user to retry and
        // recognition restarts.
        if (Constants.SCANNING_CHECK.equals(path) && mZXIngView != null) {
            Toast.makeText(this, "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
            mZXIngView.startSpot();
        }
    }

    @Override
    public void showProgressView(String path, int load) {

    }
}
