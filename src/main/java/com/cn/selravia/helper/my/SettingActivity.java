/*
 * Settings menu: most rows open another screen through one shared intent, and the quit row asks
 * for confirmation before logging out. The logout clears saved data, opens the login screen, posts
 * a CloseMainPageEvent(true) on the default EventBus and closes this activity.
 */
package com.cn.selravia.helper.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.Constants;
import com.ugiant.AbActivity;
import com.ugiant.util.AbSharedUtil;

import de.greenrobot.event.EventBus;

public class SettingActivity extends AbActivity implements View.OnClickListener{
	private ImageView setting_back;//标题栏返回按钮
	private RelativeLayout rl_userinfo;//个人信息按钮
	private RelativeLayout rl_resetpwd;//重置登录密码
	private RelativeLayout rl_about;//关于按钮
	private LinearLayout rl_quit;//安全退出
	private RelativeLayout mRlCommonUse;//常用功能
	private RelativeLayout mRlAdvice;//意见建议
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		initData();
		setListeners();	
	}

	@Override
	public void initViews() {
		setting_back=(ImageView) findViewById(R.id.setting_back);
		rl_userinfo=(RelativeLayout) findViewById(R.id.rl_userinfo);
		rl_about=(RelativeLayout) findViewById(R.id.rl_about);
		rl_resetpwd=(RelativeLayout) findViewById(R.id.rl_resetpwd);
		rl_quit=(LinearLayout) findViewById(R.id.rl_quit);
		mRlAdvice = (RelativeLayout) findViewById(R.id.rl_advice);
		mRlCommonUse = (RelativeLayout) findViewById(R.id.rl_commonuse);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void setListeners() {
		setting_back.setOnClickListener(this);
		rl_userinfo.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_resetpwd.setOnClickListener(this);
		rl_quit.setOnClickListener(this);
		mRlAdvice.setOnClickListener(this);
		mRlCommonUse.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent serves all navigation cases; only its target class changes per row.
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.setting_back:finish();
			break;
		case R.id.rl_userinfo:
			intent.setClass(this, UserinfoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_resetpwd:
			intent.setClass(this, ResetpwdActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_about:
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_commonuse:
			intent.setClass(this, CommonUseActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_advice:
			intent.setClass(this, AdviceActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_quit://安全退出
			switchUser();
			break;
		default:
			break;
		}
	}
	
	//退出登录
	private void switchUser() {
		// A missing isLogin entry defaults to false, so the confirmation dialog only appears when
		// the flag was explicitly stored as true.
		if (AbSharedUtil.getBoolean(this,"isLogin", false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示:");
			builder.setMessage("确定要退出吗？");
			builder.setIcon(R.drawable.smallicon);
			// The positive button carries the cancel label and does nothing but close the dialog.
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					});
			// The negative button carries the confirm label and performs the logout.
			builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							Constants.clearData();
							Intent intent = new Intent();
							intent.setClass(SettingActivity.this, LoginActivity.class);
							Toast.makeText(SettingActivity.this, "你已退出登录", Toast.LENGTH_SHORT).show();
							startActivity(intent);
							EventBus.getDefault().post(new CloseMainPageEvent(true));
							// This screen is finished after the login screen is started, so
							// pressing back from login does not return here.
							finish();
						}
					});
			AlertDialog alter = builder.create();
			alter.show();
		} else {
			// Shown whenever the login flag is false or absent; nothing is cleared on this path.
			Toast.makeText(this, "尚未登录或账户在其他地方登录",Toast.LENGTH_SHORT).show();
		}
	}
}
