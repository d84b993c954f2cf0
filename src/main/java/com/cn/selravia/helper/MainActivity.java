/*
 * Hosts the app's four main pages in a pager and keeps a bottom bar of four tabs in step with it.
 * It also turns push broadcasts into EventBus events. onCreate runs init (push setup, receiver,
 * alias), then initViews (controller, EventBus registration, view lookups), then initData
 * (fragments and adapter), then setListeners. initData must follow initViews because it uses
 * viewPager and tv_monitor. Incoming push payloads are parsed with Gson and reposted as
 * EventMessage objects for other subscribers. The static isForeground flag is true between
 * onResume and onPause. onDestroy undoes the EventBus and receiver registrations.
 */
package com.cn.selravia.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cn.selravia.helper.entity.EventMessage;
import com.cn.selravia.helper.entity.EventMsg;
import com.cn.selravia.helper.entity.JpushMsg;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.main.MineFragment;
import com.cn.selravia.helper.main.MonitorFragment;
import com.cn.selravia.helper.operation.DataFormsFragment;
import com.cn.selravia.helper.operation.NetDotManageFragment;
import com.cn.selravia.helper.utils.Config;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.AbToastUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.MyViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @描述 首页
 */
public class MainActivity extends AbActivity implements View.OnClickListener,
		IResultView {

	// ---prv
	public static boolean isForeground = false;
	public static final String JPUSH_MESSAGES = "cn.jpush.android.MESSAGE";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	// ---bll
	private BaseController controller;
	private String downloadUrl;

	private String versionNameService;
	private String remark;
	/**
	 * Order sets each page's tab index: 0 monitor, 1 net dot management, 2 data forms, 3 mine. It
	 * must match str_tab, both icon arrays and the indices used in onClick and setImg.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private MyViewPager viewPager;
	private String[] str_tab = { "监控","运营","报表", "我的" };
	/**
	 * Indexed by tab position; setImg takes entry i from this array or imgsUnselected for the i-th
	 * tab icon.
	 */
	private int[] imgsSelected = { R.drawable.tabbar_home_pre,
			R.drawable.control_pre,R.mipmap.menu_bb_pressed , R.drawable.tabbar_me_pre};
	private int[] imgsUnselected = { R.drawable.tabbar_home,
			R.drawable.control,R.mipmap.menu_bb_normal, R.drawable.tabbar_me };

	// 标题部分
	private LinearLayout ll_monitor;// 监控模块
	private LinearLayout ll_operate;


	private LinearLayout ll_tool;// 报表模块
	private LinearLayout ll_cart;// 购物车
	private LinearLayout ll_mine;// 我的

	private TextView tv_monitor;
	private TextView tv_operate;

	private TextView tv_cart;
	private TextView tv_tool;
	private TextView tv_mine;

	private ImageView img_monitor;
	private ImageView img_operate;

	private ImageView img_cart;
	private ImageView img_tool;
	private ImageView img_me;

	/**
	 * The receiver's filter matches only this action.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = JPushInterface.ACTION_MESSAGE_RECEIVED;
	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;

	private TagAliasCallback callback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无title样式
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		init();
		initViews();
		initData();
		setListeners();
	}

	/**
	 * The alias is Config.getServerType() joined directly to the stored user code, with no
	 * separator. The same user code therefore gets a different alias for each server type.
	 */
	private void init() {
		String UserCode = AbSharedUtil.getString(TheApp.instance, "UserCode");
		JPushInterface.init(getApplicationContext());
		JPushInterface.getRegistrationID(getApplicationContext());
		// Registered here and unregistered in onDestroy, so push messages reach this receiver only
		// while the activity exists.
		registerMessageReceiver();
		JPushInterface.setAlias(MainActivity.this,Config.getServerType()+ UserCode,callback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked first because registration happens in initViews and unregistering an object that
		// is not registered is not allowed.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (mMessageReceiver!=null){
			unregisterReceiver(mMessageReceiver);
		}

	}



	/**
	 * Reads the push text from the broadcast extras and parses it as a JpushMsg. It then posts an
	 * EventMessage whose bundle carries "Type" and "Message" keys.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				bundle.getString(JPUSH_MESSAGES);
				String messages = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				Log.d("zjx", "onReceive: " + messages);
				// An empty or missing message is only logged; no event is posted.
				if (TextUtils.isEmpty(messages)){
					Log.d("zjx", "onReceive: message 内容为空");
				}else {
					Gson gson = new Gson();
					// Malformed JSON, a missing extras bundle or a null parse result throws here.
					// The catch below logs it, and the broadcast is dropped.
					JpushMsg jpushMsg = gson.fromJson(messages, JpushMsg.class);
					String type = String.valueOf(jpushMsg.getType());
					Bundle bunder = new Bundle();
					bunder.putString("Type", type);
					// The raw JSON is forwarded unchanged so that subscribers can parse their own
					// fields.
					bunder.putString("Message", messages);
					EventMessage event = new EventMessage(bunder);
					EventBus.getDefault().post(event);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("zjx", e.toString());
			}

		}

	}

	/**
	 * Combines a high priority, the push action and a category equal to the package name. Because
	 * the receiver is registered at runtime, its lifetime is tied to this activity.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		filter.addCategory("com.cn.selravia.helper");
		registerReceiver(mMessageReceiver, filter);
	}


	@Override
	public void initViews() {
		controller = new BaseController(this);
		// The guard prevents a second registration, which EventBus rejects by throwing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		viewPager = (MyViewPager) this.findViewById(R.id.viewPager);
		viewPager.setNoScroll(true);// 是否禁止滚动
		// Keeps one page on each side of the current one alive while it is off screen.
		viewPager.setOffscreenPageLimit(1);// 预加载

		ll_monitor = (LinearLayout) this.findViewById(R.id.ll_monitor);
		ll_operate = (LinearLayout) this.findViewById(R.id.ll_operate);

		ll_tool = (LinearLayout) this.findViewById(R.id.ll_tool);
		ll_mine = (LinearLayout) this.findViewById(R.id.ll_mine);

		tv_monitor = (TextView) this.findViewById(R.id.tv_monitor);
		tv_operate = (TextView) this.findViewById(R.id.tv_operate);

		tv_tool = (TextView) this.findViewById(R.id.tv_tool);
		tv_mine = (TextView) this.findViewById(R.id.tv_mine);

		img_monitor = (ImageView) this.findViewById(R.id.img_monitor);
		img_operate = (ImageView) this.findViewById(R.id.img_operate);

		img_tool = (ImageView) this.findViewById(R.id.img_tool);
		img_me = (ImageView) this.findViewById(R.id.img_me);

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onmain(EventMsg eventMsg) {

	}

	/**
	 * Finishes the activity only when the event's close flag is true; other events of this type
	 * are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onCloseMainPageEvent(CloseMainPageEvent closeMainPageEvent) {
		if (closeMainPageEvent.isClose()) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Set before calling super, so the flag is already true while the rest of resume runs.
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;

		super.onPause();
	}



	@Override
	public void initData() {
		MonitorFragment monitorfragment = new MonitorFragment();
		monitorfragment.setArguments(new Bundle());

		MineFragment minefragment = new MineFragment();
		monitorfragment.setArguments(new Bundle());

		NetDotManageFragment dotMnaageFragment = new NetDotManageFragment();

		mFragments.add(monitorfragment);
		mFragments.add(dotMnaageFragment);
		DataFormsFragment dataFormsFragment = new DataFormsFragment();

		mFragments.add(dataFormsFragment);
		mFragments.add(minefragment);

		// The adapter holds the same mFragments list rather than a copy.
		BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(
				getSupportFragmentManager(), str_tab, mFragments);
		viewPager.setAdapter(adapter);
		// Passing false shows page 0 without a scroll animation. Only the text highlight is set
		// here.
		viewPager.setCurrentItem(0, false);
		setTextColor(tv_monitor);

	}

	private void getVersion() {
	}

	@Override
	public void setListeners() {
		ll_monitor.setOnClickListener(this);
		ll_operate.setOnClickListener(this);



		ll_tool.setOnClickListener(this);
		ll_mine.setOnClickListener(this);
	}

	/**
	 * Index of the last tab picked, from 0 to 3.
	 */
	private int which = 0;

	@Override
	public void onClick(View v) {
		// Each case does the same three steps for its index. For example, tapping ll_tool sets
		// which to 2, shows DataFormsFragment, highlights tv_tool, and gives img_tool its selected
		// icon.
		switch (v.getId()) {
		case R.id.ll_monitor:
			which = 0;
			viewPager.setCurrentItem(which, false);
			setTextColor(tv_monitor);
			setImg(which);
			break;
		case R.id.ll_operate:
			which = 1;
			viewPager.setCurrentItem(which, false);
			setTextColor(tv_operate);
			setImg(which);
			break;

		case R.id.ll_tool:
			which = 2;
			viewPager.setCurrentItem(which, false);
			setTextColor(tv_tool);
			setImg(which);
			break;
		case R.id.ll_mine:
			which = 3;
			viewPager.setCurrentItem(which, false);
			setTextColor(tv_mine);
			setImg(which);
			break;
		}
	}

	@Override
	public void showLoadView(String actionTag) {
	}

	@Override
	public void showResultView(String actionTag, String content) {
	}

	@Override
	public void showErrorView(String actionTag, String error) {
	}

	@Override
	public void showProgressView(String actionTag, int progress) {
	}

	/**
	 * getItem hands back the prebuilt fragments by position. FragmentPagerAdapter calls getItem
	 * only for pages its FragmentManager does not already hold.
	 */
	class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
		private String[] tabTitles;// tab名称列表
		private List<Fragment> fragmentList;// 存放多个Fragment

		public BaseFragmentPagerAdapter(FragmentManager fm, String[] tabTitles,
				List<Fragment> fragmentList) {
			super(fm);
			this.tabTitles = tabTitles;
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {

			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	/**
	 * Sets one icon to its selected image and the other three to unselected images; a position
	 * outside 0 to 3 changes nothing.
	 */
	private void setImg(int position) {
		if (position == 0) {//监控
			img_monitor.setImageResource(imgsSelected[0]);
			img_operate.setImageResource(imgsUnselected[1]);

			img_tool.setImageResource(imgsUnselected[2]);
			img_me.setImageResource(imgsUnselected[3]);
		} else if (position == 1) {//运营
			img_monitor.setImageResource(imgsUnselected[0]);
			img_operate.setImageResource(imgsSelected[1]);

			img_tool.setImageResource(imgsUnselected[2]);
			img_me.setImageResource(imgsUnselected[3]);
		} else if (position == 2) {//报表
			img_monitor.setImageResource(imgsUnselected[0]);
			img_operate.setImageResource(imgsUnselected[1]);

			img_tool.setImageResource(imgsSelected[2]);
			img_me.setImageResource(imgsUnselected[3]);
		} else if (position == 3) {//我的
			img_monitor.setImageResource(imgsUnselected[0]);
			img_operate.setImageResource(imgsUnselected[1]);

			img_tool.setImageResource(imgsUnselected[2]);
			img_me.setImageResource(imgsSelected[3]);
		}

	}

	private void setTextColor(TextView tv) {
		// Every label is first reset to the unselected color, so whichever view is passed ends up
		// as the only highlighted one.
		tv_monitor
				.setTextColor(getResources().getColor(R.color.text_color_main_navi_un));
		tv_operate
				.setTextColor(getResources().getColor(R.color.text_color_main_navi_un));

		tv_tool.setTextColor(getResources().getColor(
				R.color.text_color_main_navi_un));
		tv_mine.setTextColor(getResources().getColor(
				R.color.text_color_main_navi_un));
		tv.setTextColor(getResources().getColor(R.color.text_color_main_navi));

	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime = 0;

	/**
	 * 连续两次返回退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consider a first back press: exitTime is 0, the check passes, and the toast shows with
		// exitTime set to now. A second press within 2000 ms takes the else branch and finishes
		// the activity. A press after more than 2000 ms shows the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				AbToastUtil.showToast(MainActivity.this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// The back key is always consumed here, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
