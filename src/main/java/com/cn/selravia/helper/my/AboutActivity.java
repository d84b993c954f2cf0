/*
 * Shows an about screen: a version line read from the installed package, a bundled HTML help page
 * rendered in a WebView, and a back button that closes the activity. onCreate binds the views
 * first, then loads the page, then wires the click handler. initData depends on the WebView field
 * that initViews sets.
 */
package com.cn.selravia.helper.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.ugiant.AbActivity;

/**
 * 关于
 */
public class AboutActivity extends AbActivity implements View.OnClickListener {

    private ImageView about_back;
    private WebView Wv_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        about_back = (ImageView) findViewById(R.id.about_back);
        Wv_service = (WebView) findViewById(R.id.Wv_service);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        String version = getVersion();
        // A null or empty version name falls back to a fixed 1.0.0 label. For example, a
        // versionName of "2.3" is shown as v2.3.
        tvVersion.setText(TextUtils.isEmpty(version) ? "当前版本：v1.0.0" : "当前版本：v" + version);
    }


    /**
     * Returns the empty string when the package lookup throws, and initViews treats that as the
     * fallback case.
     */
    public String getVersion() {
        String versionName = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName=info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void initData() {
        String UrlString = "file:///android_asset/Help.html";
        // The settings are applied before loadUrl so they are in effect for the first page load.
        SettingWebView(Wv_service);
        Wv_service.loadUrl(UrlString);

    }

    /**
     * 设置模式
     *
     * @param mainWebview
     */
    private void SettingWebView(WebView mainWebview) {
        mainWebview.getSettings().setSupportZoom(false);
        mainWebview.getSettings().setBuiltInZoomControls(false);
        mainWebview.setScrollbarFadingEnabled(true);
        mainWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript, DOM storage and database support are enabled for the bundled page. Zoom is
        // turned off by the earlier lines, so the page stays at its laid-out size.
        mainWebview.getSettings().setJavaScriptEnabled(true);
        mainWebview.getSettings().setDatabaseEnabled(true);
        mainWebview.getSettings().setDomStorageEnabled(true);
        mainWebview.getSettings().setAllowFileAccess(true);
        mainWebview.getSettings().setDefaultTextEncodingName("UTF-8");
        mainWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mainWebview.removeJavascriptInterface("searchBoxJavaBridge_");
    }


    @Override
    public void setListeners() {
        about_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_back:
                finish();
                break;
        }
    }
}
