/*
 * Lets a logged-in user set a payment password by typing it into two fields that must match. The
 * check posts an MD5 hash of the new password, the hash of the fixed text 123456 as OLDPWD, and
 * the stored user code, token and user id to SETPAYPWD. A reply whose success is "0" stores a set
 * flag and a double MD5 of the field text, then moves on to adding a bank card and closes this
 * screen. Any other reply shows the server message. Two eye icons switch each field between masked
 * and plain text, using tap-count parity.
 */
package com.cn.selravia.helper.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.LoginBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.cn.selravia.helper.utils.MD5Util;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.ClearEditText;

import de.greenrobot.event.EventBus;

public class SetpaywaypwdActivity extends AbActivity implements View.OnClickListener,IResultView{
	private ImageView setpaypwd_back;//标题栏返回按钮
	private ImageView seepaypwdone;//是否查看支付密码按钮
	private ImageView seepaypwdtwo;//是否查看原支付密码按钮
	private ClearEditText paypwdone;//支付密码（第一次输入）
	private ClearEditText paypwdtwo;//原支付密码（第二次输入）
	private TextView sure;//确认按钮
	private BaseController controller=null;
	/**
	 * Tap counters for the eye icons: after an odd number of taps the field shows plain text,
	 * after an even number it is masked again.
	 */
	private int countone=0;
	private int counttwo=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpaywaypwd);
		initViews();
		initData();
		setListeners();
	}

	@Override
	public void initViews() {
		controller = new BaseController(this);
		setpaypwd_back=(ImageView) findViewById(R.id.setpaypwd_back);
		seepaypwdone=(ImageView) findViewById(R.id.seepaypwdone);
		seepaypwdtwo=(ImageView) findViewById(R.id.seepaypwdtwo);
		paypwdone=(ClearEditText) findViewById(R.id.input_paypwdone);
		paypwdtwo=(ClearEditText) findViewById(R.id.input_paypwdtwo);
		sure=(TextView) findViewById(R.id.sure);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void setListeners() {
		setpaypwd_back.setOnClickListener(this);
		seepaypwdone.setOnClickListener(this);
		seepaypwdtwo.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setpaypwd_back:finish();
			break;
		case R.id.seepaypwdone:seePwdone();
			break;
		case R.id.seepaypwdtwo:seePwdtwo();
			break;
		case R.id.sure:checkInput();
			break;
		default:
			break;
		}
	}
	
	//检查输入
	private void checkInput() {
		String paypwd1=paypwdone.getText().toString();
		String paypwd2=paypwdtwo.getText().toString();
		// Either field empty stops here. Input is not trimmed, so a password of spaces passes.
		if(paypwd1==null||"".equals(paypwd1)||paypwd2==null||"".equals(paypwd2)){
			Toast.makeText(this, "支付密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// An exact, case-sensitive comparison, so "Abc1" and "abc1" count as different.
		if(!paypwd1.equals(paypwd2)){
			Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}else{
			setPaypwd(paypwd1);
		}
	}

	//设置支付密码请求
	private void setPaypwd(String pwd) {
		String PAYPWD = MD5Util.MD5Encode(pwd, "");
		// OLDPWD never depends on user input; it is always the hash of the literal 123456.
		String OLDPWD = MD5Util.MD5Encode("123456", "");
		OkRequestParams params = new OkRequestParams();
		String usercode = AbSharedUtil.getString(TheApp.instance,"UserCode");
		String token = AbSharedUtil.getString(TheApp.instance,"TOKEN");
		String UserId = AbSharedUtil.getString(TheApp.instance,"UserId");
		// Only user code and token are checked; UserId is sent even if it was never stored.
		if (usercode != null && token != null) {
			params.put("userCode", usercode);
			params.put("token", token);
			params.put("USER_ID", UserId);
			params.put("PAYPWD",PAYPWD);
			params.put("OLDPWD",OLDPWD);
			controller.doPostRequest(Constants.SETPAYPWD, params);
		} else {
			Constants.clearData();
			Intent it = new Intent();
			it.setClass(this, LoginActivity.class);
			startActivity(it);
			EventBus.getDefault().post(new CloseMainPageEvent(true));
			Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
		}
	}
	
	//切换第一个密码框的明文/密文显示
	private void seePwdone() {
		countone++;
		if(countone%2==0){
			seepaypwdone.setImageDrawable(null);
			seepaypwdone.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pwd_see));
			paypwdone.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}else{
			seepaypwdone.setImageDrawable(null);
			seepaypwdone.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pwd_close));
			paypwdone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Puts the caret back at the end of the text after the display mode changes.
		paypwdone.setSelection(paypwdone.getText().length());
	}
	
	//切换第二个密码框的明文/密文显示
	private void seePwdtwo() {
		counttwo++;
		if(counttwo%2==0){
			seepaypwdtwo.setImageDrawable(null);
			seepaypwdtwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pwd_see));
			paypwdtwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}else{
			seepaypwdtwo.setImageDrawable(null);
			seepaypwdtwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pwd_close));
			paypwdtwo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		paypwdtwo.setSelection(paypwdtwo.getText().length());
	}

	@Override
	public void showLoadView(String url) {
		
	}

	@Override
	public void showResultView(String url, String content) {
		if(url.equals(Constants.SETPAYPWD)){
			Gson gson = new Gson();
			LoginBean root = gson.fromJson(content,LoginBean.class);
			// The success field is compared as the string "0". On failure the server message is
			// shown twice, once as a toast and once through LoginUtils.showUserTip.
			if(!root.getSuccess().equals("0")){
				Toast.makeText(this, root.getMessage(), Toast.LENGTH_SHORT).show();
				LoginUtils.showUserTip(this, root.getMessage());
			}else{
				AbSharedUtil.putString(TheApp.instance,"IsSet","1");
				// The stored value is MD5 applied twice to the field text as it reads when the
				// reply arrives, not to the value captured when the request was sent.
				AbSharedUtil.putString(TheApp.instance,"payPwd",MD5Util.MD5Encode(MD5Util.MD5Encode(paypwdone.getText().toString(),""),""));
				Toast.makeText(this, root.getMessage(), Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, AddbankcardActivity.class));
				finish();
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
