/*
 * Settings screen that shows the app's cache size and clears the cache on request. initData reads
 * the size through CleanCacheUtil into the label. Tapping the clear-cache row opens a confirmation
 * dialog; confirming clears the cache, shows a toast and reads the size again so the label
 * updates.
 */
package com.cn.selravia.helper.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.utils.CleanCacheUtil;
import com.ugiant.AbActivity;

public class CommonUseActivity extends AbActivity{


    @Bind(R.id.btn_back)
    Button mBtnBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_size)
    TextView mTvSize;
    @Bind(R.id.ll_clear_cache)
    LinearLayout mLlClearCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_use);
        // Binding must come before initData, because getCacheSize writes into mTvSize.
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
        getCacheSize();
    }

    /**
     * Any exception while measuring falls back to showing "0.00M" instead of leaving the label
     * unset.
     */
    private void getCacheSize() {
        try {
            String totalCacheSize = CleanCacheUtil.getTotalCacheSize(getApplicationContext());
            mTvSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            mTvSize.setText("0.00M");
        }
    }

    @Override
    public void setListeners() {

    }
    @OnClick({R.id.btn_back, R.id.ll_clear_cache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_clear_cache:
                clearCacheByOneKey();
                break;
        }
    }

    private void clearCacheByOneKey() {
        // Only the positive button clears the cache; the negative button's empty listener just
        // lets the dialog close.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示:");
        builder.setMessage("确定要清除？");
        builder.setIcon(R.drawable.smallicon);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clear();

            }
        });
        builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void clear() {
        CleanCacheUtil.clearAllCache(getApplicationContext());
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
        // The size is measured again after clearing so the label shows what remains.
        getCacheSize();
    }
}
