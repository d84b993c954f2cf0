/*
 * Lets the user send one of four maintenance operations (start, restart, pause, stop) for the
 * single machine named by the vmc_no and ADDRESS extras the screen was started with. A button
 * click goes through onViewClicked to showOkDialog, which asks for confirmation and, on the
 * positive button, calls the matching xxxClient method. That method reads the stored user code and
 * token and either posts the request through mBaseController or, if either is null, sends the user
 * to LoginActivity. The IResultView callbacks show one reusable loading dialog and, on a reply,
 * dismiss it and toast the message field of the JSON reply.
 */
package com.cn.selravia.helper.operation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.utils.Constants;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class MaintenanceActivity extends AbActivity implements IResultView{
	private final static String TAG = "zjx";
	private BaseController mBaseController;
	@Bind(R.id.btn_back)
	Button mBtnBack;
	@Bind(R.id.tv_title)
	TextView mTvTitle;
	@Bind(R.id.btn_fix_start)
	Button mBtnFixStart;
	@Bind(R.id.btn_fix_restart)
	Button mBtnFixRestart;
	@Bind(R.id.btn_fix_pause)
	Button mBtnFixPause;
	@Bind(R.id.btn_fix_stop)
	Button mBtnFixStop;

	/**
	 * Operation codes travel from onViewClicked into showOkDialog and back out through its
	 * positive-button switch; any value other than 1 to 3 gets the stop message text.
	 */
	private static final int START = 1;
	private static final int RESTART = 2;
	private static final int PAUSE = 3;
	private static final int STOP = 4;

	/**
	 * initData overwrites these with the intent extras, which are null if an extra is absent;
	 * string concatenation then puts the text null into the title.
	 */
	private String address = "";
	private String vmcNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_maintenance);
		// Binding has to come before initData, which writes to mTvTitle.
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
		vmcNo = intent.getStringExtra("vmc_no");
		address = intent.getStringExtra("ADDRESS");
		mTvTitle.setText("维护." + vmcNo + " " + address);

		// Every request method posts through this controller; passing this makes the activity the
		// IResultView that receives the outcome.
		mBaseController = new BaseController(this);
	}

	@Override
	public void setListeners() {

	}

	@OnClick({R.id.btn_back, R.id.btn_fix_start, R.id.btn_fix_restart, R.id.btn_fix_pause, R.id.btn_fix_stop})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				// Back only closes the screen; no request is sent.
				finish();
				break;
			case R.id.btn_fix_start:
				//启用
				showOkDialog(START);
				break;
			case R.id.btn_fix_restart:
				//重启
				showOkDialog(RESTART);
				break;
			case R.id.btn_fix_pause:
				//暂停
				showOkDialog(PAUSE);
				break;
			case R.id.btn_fix_stop:
				//停止
				showOkDialog(STOP);
				break;
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * operation is final so the positive-button listener can still read it when the user confirms
	 * later.
	 */
	private void showOkDialog(final int operation){

		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setTitle("提示:");
		String msg;
		// Picks the confirmation text from the operation; the last branch covers STOP and any
		// other value.
		if(START == operation){
			msg = "确定要提交该机器的启用操作";
		}else if(RESTART == operation){
			msg = "确定要提交该机器的重启操作";
		}else if(PAUSE == operation){
			msg = "确定要提交该机器的暂停操作";
		}else{
			msg = "确定要提交该机器的停止操作";
		}
		builder.setMessage(msg);
		builder.setIcon(R.drawable.smallicon);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (operation){
					case START:
						startClient();
						break;
					case RESTART:
						restartClient();
						break;
					case PAUSE:
						pauseClient();
						break;
					case STOP:
						stopClient();
						break;
				}
			}
		});
		// The negative button's listener is empty; the AlertDialog closes itself when any of its
		// buttons is pressed.
		builder.setNegativeButton("稍后",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	/**
	 * Start, pause and stop send userCode, token, vmc_no and USER_ID; only userCode and token are
	 * checked for null.
	 */
	private void startClient(){
		OkRequestParams params = new OkRequestParams();
		String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
		String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
		String userId = AbSharedUtil.getString(TheApp.instance, "UserId");
		// A null user code or token counts as an expired login. Constants.clearData runs,
		// LoginActivity starts, a CloseMainPageEvent(true) is posted on the default EventBus and a
		// long toast tells the user to log in again. This activity itself is not finished.
		if (usercode != null && token != null) {
			params.put("userCode", usercode);
			params.put("token", token);
			params.put("vmc_no", vmcNo);
			params.put("USER_ID", userId);
			mBaseController.doPostRequest(Constants.START_CLIENT, params);
		}else {
			Constants.clearData();
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			EventBus.getDefault().post(new CloseMainPageEvent(true));
			Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Restart sends the same fields as the other three operations except USER_ID.
	 */
	private void restartClient(){
		OkRequestParams params = new OkRequestParams();
		String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
		String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
		if (usercode != null && token != null) {
			params.put("userCode", usercode);
			params.put("token", token);
			params.put("vmc_no", vmcNo);
			mBaseController.doPostRequest(Constants.RESTART_CLIENT, params);
		}else {
			Constants.clearData();
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			EventBus.getDefault().post(new CloseMainPageEvent(true));
			Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
		}
	}
	private void pauseClient(){
		OkRequestParams params = new OkRequestParams();
		String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
		String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
		String userId = AbSharedUtil.getString(TheApp.instance, "UserId");
		if (usercode != null && token != null) {
			params.put("userCode", usercode);
			params.put("token", token);
			params.put("vmc_no", vmcNo);
			params.put("USER_ID", userId);
			mBaseController.doPostRequest(Constants.PAUSE_CLIENT, params);
		}else {
			Constants.clearData();
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			EventBus.getDefault().post(new CloseMainPageEvent(true));
			Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
		}
	}
	private void stopClient(){
		OkRequestParams params = new OkRequestParams();
		String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
		String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
		String userId = AbSharedUtil.getString(TheApp.instance, "UserId");
		if (usercode != null && token != null) {
			params.put("userCode", usercode);
			params.put("token", token);
			params.put("vmc_no", vmcNo);
			params.put("USER_ID", userId);
			mBaseController.doPostRequest(Constants.STOP_CLIENT, params);
		}else {
			Constants.clearData();
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			EventBus.getDefault().post(new CloseMainPageEvent(true));
			Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Created on the first showLoadView and then kept, so later requests reuse the same dialog;
	 * showResultView only dismisses it.
	 */
	private Dialog mLoadingDialog;
	@Override
	public void showLoadView(String url) {
		// Shows the dialog only if it is not already visible, so back-to-back requests do not
		// stack dialogs.
		if (mLoadingDialog == null){
			mLoadingDialog = LoadingDialog.createLoadingDialog(this,"操作中，请稍后...");
			mLoadingDialog.show();
		}else{
			if(!mLoadingDialog.isShowing()){
				mLoadingDialog.show();
			}
		}
	}

	@Override
	public void showResultView(String url, String content) {
		// Prefixing the empty string turns a null content into the text null.
		Log.d(TAG, "" + content);
		if (mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}

		// All four urls are handled the same way: content is parsed as a JSON object and its
		// message field is toasted. Content that is not JSON, or that lacks message, throws and
		// ends in the generic failure toast below. A url matching none of the four, or null
		// content, does nothing beyond closing the dialog.
		try {
			if(Constants.START_CLIENT.equals(url)){
				//启用
				if(content != null){
					JSONObject jsonObject = new JSONObject(content);
					Toast.makeText(this,""+ jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
				}
			}else if(Constants.RESTART_CLIENT.equals(url)){
				//重启
				if(content != null){
					JSONObject jsonObject = new JSONObject(content);
					Toast.makeText(this,""+ jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
				}
			}else if(Constants.STOP_CLIENT.equals(url)){
				//停止
				if(content != null){
					JSONObject jsonObject = new JSONObject(content);
					Toast.makeText(this,""+ jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
				}
			}else if(Constants.PAUSE_CLIENT.equals(url) && content != null){
				//暂停
				if(content != null){
					JSONObject jsonObject = new JSONObject(content);
					Toast.makeText(this,""+ jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(this,"操作失败，请联系客服！",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showErrorView(String url, String msg) {
	}

	@Override
	public void showProgressView(String url, int progress) {
		
	}

}
