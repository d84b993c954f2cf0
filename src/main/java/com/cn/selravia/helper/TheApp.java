/*
 * Sets up process-wide state when the application starts. It stores itself in the static instance,
 * which MainActivity uses for preference reads. It also records the screen size with a fallback,
 * gives the image loader its placeholder images, fixes a 720x1280 design size, and sets a 30 s
 * timeout on two HTTP clients. Crash reporting starts last. A static block loads two native
 * libraries when the class loads, before onCreate runs.
 */
package com.cn.selravia.helper;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.bugly.crashreport.CrashReport;
import com.ugiant.global.AbAppConfig;
import com.ugiant.http.AbHttpUtil;
import com.ugiant.image.AbImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TheApp extends Application {

	public static TheApp instance;
	public int count = 0;
	public static AbImageLoader mAbImageLoader;
	public static AbHttpUtil mAbHttpUtil = null;

	// 手机宽度
	public static int screenWidth = 0;
	// 手机高度
	public static int screenHeight = 0;
	public static Map<String, String> mapPhone;
	public static Map<String, Long> map;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that code run from later steps, or from any activity, can already read
		// TheApp.instance.
		instance = this;
		getScreen();
		initImageLoader();
		setTheSize();
		initHttpUtil();
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

	}

	private void initHttpUtil() {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置超时时间
		mAbHttpUtil.setTimeout(30 * 1000);

		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
				.readTimeout(30 * 1000, TimeUnit.MILLISECONDS)//其他配置
				.build();

		OkHttpUtils.initClient(okHttpClient);
	}

	static {
		System.loadLibrary("jpegbither");
		System.loadLibrary("bitherjni");
	}

	private void initImageLoader() {
		mAbImageLoader = AbImageLoader.getInstance(this);
		// 图片下载失败，显示的图片
		mAbImageLoader.setErrorImage(R.drawable.defoult_pic_small);
		mAbImageLoader.setEmptyImage(R.drawable.defoult_pic_small);
	}

	// 获取手机的宽高
	private void getScreen() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// If either dimension reads as 0, both are replaced with 720 by 1080 as a unit.
		if (screenWidth == 0 || screenHeight == 0) {
			screenWidth = 720;
			screenHeight = 1080;
		}
	}

	private void setTheSize() {
		// A fixed reference size, kept separate from the measured screenWidth and screenHeight.
		AbAppConfig.UI_WIDTH = 720;
		AbAppConfig.UI_HEIGHT = 1280;
	}

	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid
					+ "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}
}
