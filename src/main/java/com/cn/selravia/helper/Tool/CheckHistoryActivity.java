/*
 * Shows a paged list of inspection history records, filtered by a start date and optionally by one
 * machine. onCreate binds the views, attaches the refresh and load-more listeners and the adapter,
 * then writes today's date and posts two requests through BaseController: the machine list and
 * page 1 of the history. Replies come back to showResultView and are told apart by URL. The
 * machine reply builds the dropdown, whose choice sets hasSelMach and vmcNo and reloads page 1.
 * The history reply fills the row list that the adapter was built with. The page field is shared
 * by every path: refresh, a date pick or a machine pick set it to 1, load-more raises it, and
 * failures step it back.
 */
package com.cn.selravia.helper.Tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.CheckHistoryBean;
import com.cn.selravia.helper.entity.MyMach;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.myview.AbstractSpinerAdapter;
import com.cn.selravia.helper.myview.CheckHistoryAdapter;
import com.cn.selravia.helper.myview.CustemSpinerAdapter;
import com.cn.selravia.helper.myview.SpinerPopWindow;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.cn.selravia.helper.wheelview.ChangeDatePopwindow;
import com.cn.selravia.helper.widget.AutoLoadRecyclerView;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbJsonUtil;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class CheckHistoryActivity extends AbActivity implements IResultView, SwipeRefreshLayout.OnRefreshListener, AutoLoadRecyclerView.loadMoreListener {
    private static final String TAG = "zjx";
    /**
     * Labels for the machine dropdown. Index 0 is the all-machines entry, so label i belongs to
     * machLists entry i - 1.
     */
    private List<String> mlists = new ArrayList<>();
    private List<MyMach.DataBean> machLists = new ArrayList<>();
    private SpinerPopWindow mSpinerPopWindow;
    private AbstractSpinerAdapter mAdapter;
    private BaseController mBaseController;
    /**
     * Set once in initData; curyear also presets the year in the date popup.
     */
    private String curyear;
    private String curmonth;
    private String curday;
    /**
     * Sent as clientCode only while hasSelMach is true; otherwise the request has no machine
     * filter.
     */
    private String vmcNo = "";
    /**
     * 1-based page number sent with each history request. A value of 1 makes the reply replace the
     * rows instead of appending to them.
     */
    private int page = 1;
    /**
     * Rows asked for per request.
     */
    private int pageSize = 20;
    private boolean hasSelMach = false;
    private CheckHistoryAdapter mCheckHistoryAdapter;
    private List<CheckHistoryBean.DataBean.ListBean> mListCheckHistory = new ArrayList<>();
    @Bind(R.id.btn_back)
    Button mBtnBack;
    @Bind(R.id.recycler_view)
    AutoLoadRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @Bind(R.id.tv_start_time)
    TextView mTvStartTime;
    @Bind(R.id.tv_sel_mach)
    TextView mTvSelMach;

    /**
     * The views must be bound before initViews uses them, and initViews creates the adapter before
     * initData sends requests, so the first history reply has an adapter to notify.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_history);
        ButterKnife.bind(this);
        initViews();
        initData();
        setListeners();
    }


    @Override
    public void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);
        initAdapter();
    }

    @Override
    public void initData() {
        Calendar c = Calendar.getInstance();
        curyear = c.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from 0, so March comes back as 2 and is shown as 3. The parts are
        // not zero-padded, so the text reads like year-3-5.
        curmonth = (c.get(Calendar.MONTH) + 1) + "";
        curday = c.get(Calendar.DAY_OF_MONTH) + "";
        String time = curyear + "-" + curmonth + "-" + curday;
        // The 年/月/日 removals have nothing to strip from this all-numeric string; the date popup's
        // callback uses the same cleanup.
        mTvStartTime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
        mBaseController = new BaseController(this);
        // Both requests go out at once, and their replies may arrive in either order.
        getMachineList();
        page = 1;
        getCheckHistory();
    }

    @Override
    public void setListeners() {

    }


    /**
     * Receives the three clicks wired by the binder. Any other id falls through the switch and
     * does nothing.
     */
    @OnClick({R.id.btn_back, R.id.tv_start_time, R.id.tv_sel_mach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_start_time:
                selStartTime();
                break;
            case R.id.tv_sel_mach:
                showSpinWindow();
                break;
        }
    }

    /**
     * Builds the adapter over mListCheckHistory on the first call; later calls only refresh what
     * is shown.
     */
    private void initAdapter() {
        if (mCheckHistoryAdapter == null) {
            mCheckHistoryAdapter = new CheckHistoryAdapter(this, R.layout.item_check_history, mListCheckHistory);
            mRecyclerView.setAdapter(mCheckHistoryAdapter);
        } else {
            mCheckHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void selStartTime() {
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(this);
        // The popup starts at curyear and today's month and day, not at the date currently shown.
        mChangeBirthDialog.setDate(curyear, (Calendar.getInstance().get(Calendar.MONTH) + 1) + "", Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "");
        mChangeBirthDialog.showAtLocation(mTvStartTime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The picked date goes into mTvStartTime, which getCheckHistory reads as
                // startDate, so the text view is the only place the filter date is kept.
                String time = year + "-" + month + "-" + day;
                mTvStartTime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
                page = 1;
                getCheckHistory();
            }
        });
    }

    private void showSpinWindow() {
        // machLists has entries only after a successful machine reply, and mSpinerPopWindow is
        // created only in that reply. This check keeps the popup from being used before it exists.
        if (machLists == null || machLists.size() == 0) {
            Toast.makeText(this, "暂无机器信息", Toast.LENGTH_SHORT).show();
        } else {
            mSpinerPopWindow.setWidth(mTvSelMach.getWidth());
            mSpinerPopWindow.showAsDropDown(mTvSelMach);
        }
    }

    /**
     * Posts the stored user code and token. The reply is handled under GETMYMACH in
     * showResultView. If either value is missing, the stored data is cleared, the login screen
     * opens, the main page is told to close, and a toast says the login has expired.
     */
    private void getMachineList() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            mBaseController.doPostRequest(Constants.GETMYMACH, params);
        } else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callers set page first. The request carries the current page, pageSize, the trimmed date
     * text and, when a machine is chosen, its code. It has the same expired-login path as
     * getMachineList.
     */
    private void getCheckHistory() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        String orgId = AbSharedUtil.getString(TheApp.instance, "OrgId");
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("ORG_ID", orgId);
            params.put("startDate", mTvStartTime.getText().toString().trim());
            params.put("rows", pageSize);
            params.put("page", page);
            if (hasSelMach) {
                params.put("clientCode", vmcNo);
            }
            mBaseController.doPostRequest(Constants.INSPECTION_LIST_DATA, params);
        } else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showLoadView(String url) {

    }

    /**
     * Routes each reply by URL. In both branches a success field of 0 means the data can be
     * parsed; any other value shows the server's message instead.
     */
    @Override
    public void showResultView(String url, String content) {
        if (Constants.GETMYMACH.equals(url)) {
            Log.d(TAG, "showResultView: 服务器返回结果：" + content);
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {
                        MyMach mach = AbJsonUtil.fromJson(content, MyMach.class);
                        machLists = mach.getData();
                        mlists.clear();
                        mlists.add("我的所有机器");
                        // Each label is the machine's address, a space and its VMC_NO, placed
                        // after the all-machines entry.
                        for (int i = 0; i < machLists.size(); i++) {
                            String address = machLists.get(i).getADDRESS();
                            String code = machLists.get(i).getVMC_NO();
                            mlists.add(address + " " + code);
                        }
                        mSpinerPopWindow = new SpinerPopWindow(this);
                        mAdapter = new CustemSpinerAdapter(this);
                        AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener = new AbstractSpinerAdapter.IOnItemSelectListener() {
                            @Override
                            public void onItemClick(int pos) {
                                if (pos >= 0 && pos <= mlists.size()) {
                                    mTvSelMach.setText(mlists.get(pos));
                                }
                                // Position 0 removes the machine filter. Position 2 picks the
                                // second machine (machLists index 1) and stores its VMC_NO. Either
                                // way the list reloads from page 1.
                                if (pos == 0) {
                                    hasSelMach = false;
                                } else {
                                    hasSelMach = true;
                                    vmcNo=machLists.get(pos - 1).getVMC_NO();
                                }
                                page = 1;
                                getCheckHistory();
                            }
                        };
                        mAdapter.refreshData(mlists, 0);
                        mSpinerPopWindow.setAdatper(mAdapter);
                        mSpinerPopWindow.setItemListener(mItemSelectListener);
                        mSpinerPopWindow.setOutsideTouchable(true);
                    } else {
                        LoginUtils.showUserTip(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Constants.INSPECTION_LIST_DATA.equals(url)) {
            Log.d(TAG, "showResultView: 服务器返回结果：" + content);
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("success") == 0) {
                        CheckHistoryBean checkHistoryBean = AbJsonUtil.fromJson(content, CheckHistoryBean.class);
                        // Only page 1 clears the old rows and stops the pull-to-refresh spinner;
                        // later pages append to what is already loaded.
                        if (page == 1) {
                            mListCheckHistory.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mListCheckHistory.addAll(checkHistoryBean.getData().getList());
                        // The choice between list and empty view goes by the total row count. An
                        // empty later page therefore leaves the list showing, while an empty page
                        // 1 shows the empty view.
                        if (mListCheckHistory.size() == 0) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // Clears the recycler's loading state so a further scroll can start the
                        // next page.
                        mRecyclerView.setLoading(false);
                        if (mCheckHistoryAdapter != null) {
                            mCheckHistoryAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A refusal stops both indicators. On page 1 the empty view is shown. On
                        // later pages the loaded rows stay and the next scroll asks for the page
                        // again.
                        LoginUtils.showUserTip(this, jsonObject.getString("message"));
                        mSwipeRefreshLayout.setRefreshing(false);
                        mRecyclerView.setLoading(false);
                        if (page == 1) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            page--;
                        }
                    }
                } catch (Exception e) {
                    // A bad reply stops both indicators. On page 1 the rows are emptied and the
                    // empty view is shown. On later pages the loaded rows stay and the next scroll
                    // asks for the page again.
                    e.printStackTrace();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerView.setLoading(false);
                    if (page == 1) {
                        mListCheckHistory.clear();
                        if (mCheckHistoryAdapter != null) {
                            mCheckHistoryAdapter.notifyDataSetChanged();
                        }
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                    }
                }
            }
        }
    }

    @Override
    public void showErrorView(String url, String msg) {
        // A failed list request stops both indicators, and a failed later page is asked for again
        // on the next scroll.
        if (Constants.INSPECTION_LIST_DATA.equals(url)) {
            Toast.makeText(this, "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.setLoading(false);
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public void showProgressView(String url, int progress) {

    }

    /**
     * Pull-to-refresh starts again from page 1, so the reply clears the old rows before adding new
     * ones.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getCheckHistory();
    }

    /**
     * The page is raised before the request is sent. The reply is then handled as a later page and
     * its rows are appended.
     */
    @Override
    public void onLoadMore() {
        page++;
        getCheckHistory();
    }

}
