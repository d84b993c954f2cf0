/*
 * Shows the signed-in user's login name, real name, role and operator. On creation it reads the
 * stored user code and token, posts them through a BaseController, and fills four text views when
 * showResultView receives the reply for GETUSERINFO. If either stored value is missing, it sends
 * the user to LoginActivity instead of making the request. onCreate must call initViews before
 * initData, because initViews creates the controller that getUserInfo uses and finds the views the
 * reply is written into.
 */
package com.cn.selravia.helper.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.UserInfoBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;

import de.greenrobot.event.EventBus;

/**
 * 用户信息界面
 */
public class UserinfoActivity extends AbActivity implements View.OnClickListener,IResultView {

	private TextView userinfo_back;
	//登录名，真实姓名，当前角色，归属运营商
	private TextView tv_userloginname,tv_username,tv_userjuese,tv_usercompany;
	/**
	 * Created in initViews and null until then, so no request may be made before initViews runs.
	 */
	private BaseController controller=null;;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initViews();
		initData();
		setListeners();
	}

	private void getUserInfo() {
		OkRequestParams params = new OkRequestParams();
		String userCode=AbSharedUtil.getString(TheApp.instance, "UserCode");
		String token=AbSharedUtil.getString(TheApp.instance,"TOKEN");
		// A missing user code or token ends the session: stored data is cleared, the login screen
		// is opened, a CloseMainPageEvent asks the main page to close, and no request is sent.
		if(userCode==null||token==null) {
			Constants.clearData();
			Intent intent=new Intent();
			intent.setClass(UserinfoActivity.this, LoginActivity.class);
			startActivity(intent);
			EventBus.getDefault().post(new CloseMainPageEvent(true));
			Toast.makeText(UserinfoActivity.this, "登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
			return;
		}
		params.put("userCode", userCode);
		params.put("token",token);
		controller.doPostRequest(Constants.GETUSERINFO, params);
	}

	@Override
	public void initViews() {
		userinfo_back=(TextView)findViewById(R.id.userinfo_back);
		tv_userloginname=(TextView)findViewById(R.id.tv_userloginname);
		tv_username=(TextView)findViewById(R.id.tv_username);
		tv_userjuese=(TextView)findViewById(R.id.tv_userjuese);
		tv_usercompany=(TextView)findViewById(R.id.tv_usercompany);
		controller=new BaseController(this);
	}

	@Override
	public void initData() {
		getUserInfo();
	}

	@Override
	public void setListeners() {
		userinfo_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.userinfo_back:
				finish();
				break;
		}
	}

	@Override
	public void showLoadView(String url) {

	}

	@Override
	public void showResultView(String url, String content) {
		// Only the reply for the user-info URL is handled; any other URL arriving here is ignored.
		if(Constants.GETUSERINFO.equals(url)) {
			Gson gson=new Gson();
			UserInfoBean root=gson.fromJson(content, UserInfoBean.class);
			// A success code of "0" is treated as success; any other code shows the server's
			// message both as a toast and through LoginUtils.showUserTip.
			if(root.getSuccess().equals("0")) {

				// Only the first entry of the data list is displayed.
				tv_userloginname.setText(root.getData().get(0).getUSER_CODE());
				tv_username.setText(root.getData().get(0).getUSER_NAME());
				tv_userjuese.setText(root.getData().get(0).getROLE_NAME());
				tv_usercompany.setText(root.getData().get(0).getCOMPANY());

			}else {
				Toast.makeText(UserinfoActivity.this,root.getMessage(), Toast.LENGTH_SHORT).show();
				LoginUtils.showUserTip(UserinfoActivity.this,root.getMessage());
			}
		}

	}

	@Override
	public void showProgressView(String url, int progress) {

	}

	@Override
	public void showErrorView(String url, String msg) {

	}
}
