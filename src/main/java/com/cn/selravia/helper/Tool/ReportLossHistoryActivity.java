/*
 * Shows a paged list of loss-report records for the logged-in user, filtered by a start date and
 * optionally by one machine. On creation it asks for the user's machine list, which fills a
 * drop-down, and for the first page of records. Both requests go through mBaseController, and
 * their replies arrive in showResultView or showErrorView, keyed by request URL. A
 * pull-to-refresh, a new date or a new machine resets page to 1 and fetches again, while scrolling
 * to the end moves to the next page and appends. The query is made of page, hasSelMach, vmcNo and
 * the start-time text, and mList holds the rows the adapter shows.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.MyMach;
import com.cn.selravia.helper.entity.ReportLossHistoryBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.myview.AbstractSpinerAdapter;
import com.cn.selravia.helper.myview.CustemSpinerAdapter;
import com.cn.selravia.helper.myview.ReportLessHistoryAdapter;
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

public class ReportLossHistoryActivity extends AbActivity implements IResultView, SwipeRefreshLayout.OnRefreshListener, AutoLoadRecyclerView.loadMoreListener {

    private static final String TAG = "zjx";
    /**
     * Today's date parts as strings, set in initData; curyear also seeds the year of the date
     * picker.
     */
    private String curyear, curmonth, curday;
	
    @Bind(R.id.btn_back)
    Button mBtnBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_start_time)
    TextView mTvStartTime;
    @Bind(R.id.tv_sel_mach)
    TextView mTvSelMach;
    @Bind(R.id.recycler_view)
    AutoLoadRecyclerView mRecyclerView;
    @Bind(R.id.tv)
    TextView mTv;
    @Bind(R.id.iv)
    ImageView mIv;
    @Bind(R.id.empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Both are built only when the machine-list request succeeds and stay null until then.
     */
    private SpinerPopWindow mSpinerPopWindow;
    private AbstractSpinerAdapter mAdapter;
    /**
     * Drop-down labels: slot 0 is the all-machines entry and slot i+1 is machLists entry i, so the
     * two lists stay offset by one.
     */
    private List<String> mlists = new ArrayList<>();
    private List<MyMach.DataBean> machLists = new ArrayList<>();
    private BaseController mBaseController;
    private String vmcNo = "";
    /**
     * The page currently requested or last loaded, starting at 1; a failed page above 1 is stepped
     * back down.
     */
    private int page = 1;
    /**
     * Sent as the rows parameter of every list request.
     */
    private int pageSize = 20;
    private boolean hasSelMach = false;
    private ReportLessHistoryAdapter mReportLessHistoryAdapter;
    /**
     * Rows shown in the list. It is handed to the adapter in initAdapter and changed in place
     * here, and each change is followed by notifyDataSetChanged.
     */
    private List<ReportLossHistoryBean.DataBean.ListBean> mList = new ArrayList<>();


    /**
     * Order matters: views must be bound before initViews uses them, and initData creates
     * mBaseController before it sends both requests.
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
        mTvTitle.setText("报损记录");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //为SwipeRefreshLayout设置刷新时的颜色变化
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //滚动监听
        mRecyclerView.setLoadMoreListener(this);
        // The adapter is attached before any data arrives, so later replies only need to fill
        // mList and notify it.
        initAdapter();
    }

    @Override
    public void initData() {
        Calendar c = Calendar.getInstance();
        curyear = c.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from zero, hence the +1. The parts are not zero-padded, so day 7
        // of month 5 shows as year-5-7, and this text is what each list request sends as
        // START_BREAKAGE_TIME.
        curmonth = (c.get(Calendar.MONTH) + 1) + "";
        curday = c.get(Calendar.DAY_OF_MONTH) + "";
        String time = curyear + "-" + curmonth + "-" + curday;
        mTvStartTime.setText(time.replace("年", "").replace("月", "").replace("日", ""));

        // Must exist before getMachineList and getReportLossHistory, since both post through it.
        mBaseController = new BaseController(this);
        getMachineList();

        page = 1;
        getReportLossHistory();
    }

    @Override
    public void setListeners() {


    }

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

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the reply replace the list instead of appending to it.
        page = 1;
        getReportLossHistory();
    }

    @Override
    public void onLoadMore() {
        // Advances before the request, e.g. 2 becomes 3; if page 3 fails, the error paths step
        // back to 2, so the next scroll asks for 3 again.
        page++;
        getReportLossHistory();
    }

    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {
        // Dispatches on the request URL and ignores replies for any other URL or with null
        // content. Each branch treats a JSON success of 0 as accepted and shows the reply's
        // message for any other value.
        if (Constants.GETMYMACH.equals(url)) {
            Log.d(TAG, "showResultView: 服务器返回结果：" + content);
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int success = jsonObject.getInt("success");
                    if (success == 0) {
                        MyMach mach = AbJsonUtil.fromJson(content, MyMach.class);
                        // Replaces the machine list, so machLists is non-empty only after a
                        // successful reply.
                        machLists = mach.getData();
                        mlists.clear();
                        mlists.add("我的所有机器");
                        for (int i = 0; i < machLists.size(); i++) {
                            // Each label is the machine's address, a space, then its VMC_NO.
                            mlists.add(machLists.get(i).getADDRESS() + " " + machLists.get(i).getVMC_NO());
                        }
                        // The popup and its adapter are rebuilt on every successful reply, with
                        // the current labels.
                        mSpinerPopWindow = new SpinerPopWindow(this);
                        mAdapter = new CustemSpinerAdapter(this);
                        mAdapter.refreshData(mlists, 0);
                        mSpinerPopWindow.setAdatper(mAdapter);
                        mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                            @Override
                            public void onItemClick(int pos) {
                                if (pos >= 0 && pos <= mlists.size()) {
                                    mTvSelMach.setText(mlists.get(pos));
                                }
                                // Choosing "all machines" only clears hasSelMach and leaves vmcNo
                                // as it was; getReportLossHistory sends VMC_NO only while hasSelMach is
                                // true.
                                if (pos == 0){
                                    hasSelMach = false;
                                }else {
                                    hasSelMach = true;
                                    // pos counts the all-machines slot, so pos 2 picks machLists
                                    // entry 1.
                                    vmcNo = machLists.get(pos-1).getVMC_NO();
                                }
                                // Any selection, including all machines, restarts the list at page
                                // 1.
                                page = 1;
                                getReportLossHistory();

                            }
                        });
                        mSpinerPopWindow.setOutsideTouchable(true);
                    } else {
                        LoginUtils.showUserTip(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Constants.REPORT_LOSS_LIST_DATA.equals(url)) {
        	Log.d(TAG, "showResultView: 服务器返回结果：" + content);
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int success = jsonObject.getInt("success");
                    if (success == 0) {
                        ReportLossHistoryBean reportLossHistoryBean = AbJsonUtil.fromJson(content, ReportLossHistoryBean.class);
                        // Page 1 replaces the rows and ends the pull-to-refresh spinner; later
                        // pages only append.
                        if (page == 1){
                            mList.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // If the reply lacks data or a list and a call here throws, the catch
                        // below handles it like a parse failure.
                        mList.addAll(reportLossHistoryBean.getData().getList());
                        // Toggles between the list and the empty layout according to the total row
                        // count, not the size of this page.
                        if (mList.size() == 0){
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            mLlEmpty.setVisibility(View.VISIBLE);
                        }else {
                            mLlEmpty.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // The loading state is reset on every outcome of a list request: success,
                        // refusal, parse failure and request error.
                        mRecyclerView.setLoading(false);
                        // The adapter is created in onCreate, so this guard only covers a reply
                        // arriving earlier.
                        if (mReportLessHistoryAdapter != null) {
                            mReportLessHistoryAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A refusal stops both indicators. On page 1 the empty layout shows. On
                        // later pages the rows already shown stay and the next scroll asks for the
                        // page again.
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
                    // If page 1 fails to parse, the list empties and the empty layout shows. If a
                    // later page fails, the rows already shown stay and the next scroll asks for
                    // the page again.
                    e.printStackTrace();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerView.setLoading(false);
                    if (page == 1){
                        mList.clear();
                        if (mReportLessHistoryAdapter != null) {
                            mReportLessHistoryAdapter.notifyDataSetChanged();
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
        if (Constants.REPORT_LOSS_LIST_DATA.equals(url)) {
            Toast.makeText(this, "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.setLoading(false);
            // Page 1 is never stepped down, so page stays at least 1.
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public void showProgressView(String url, int progress) {

    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // Creates and attaches the adapter once; later calls only ask it to redraw.
        if (mReportLessHistoryAdapter == null) {
            mReportLessHistoryAdapter = new ReportLessHistoryAdapter(this, R.layout.item_list_report_less, mList);
            mRecyclerView.setAdapter(mReportLessHistoryAdapter);
        } else {
            mReportLessHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void selStartTime() {
        // The picker opens on curyear and the current month and day, not on the last date chosen.
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(this);
        mChangeBirthDialog.setDate(curyear, Calendar.getInstance().get(Calendar.MONTH) + 1 + "", Calendar.getInstance()
                .get(Calendar.DAY_OF_MONTH) + "");
        mChangeBirthDialog.showAtLocation(mTvStartTime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The chosen date becomes the start-time text and so the filter of the next
                // request, which starts again at page 1.
                String time = year + "-" + month + "-" + day;
                mTvStartTime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
                page = 1;
                getReportLossHistory();
            }
        });

    }


    private void showSpinWindow() {
        // This check also ensures the popup exists, since machLists becomes non-empty only where
        // the popup is built.
        if (machLists == null || machLists.size() == 0) {
            Toast.makeText(this, "暂无机器信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The drop-down takes the selector's width and opens just below it.
        mSpinerPopWindow.setWidth(mTvSelMach.getWidth());
        mSpinerPopWindow.showAsDropDown(mTvSelMach);
    }


    /**
     * 获取机器列表
     */
    private void getMachineList() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // Both stored credentials must be present. If either is missing, the stored data is
        // cleared, the login screen opens, a CloseMainPageEvent is posted over EventBus and a
        // toast asks the user to log in again.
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

    private void getReportLossHistory() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        String orgId = AbSharedUtil.getString(TheApp.instance, "OrgId");
        // Uses the same credential check as getMachineList. ORG_ID is sent as read, without a null
        // check.
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("ORG_ID", orgId);
            // The date filter is read from the visible text, so whatever the view shows is what
            // the server receives.
            params.put("START_BREAKAGE_TIME", mTvStartTime.getText().toString().trim());
            params.put("rows", pageSize);
            params.put("page", page);
            // VMC_NO is left out entirely when no single machine is selected, which asks for all
            // of the user's machines.
            if (hasSelMach){
                params.put("VMC_NO",vmcNo);
            }
            mBaseController.doPostRequest(Constants.REPORT_LOSS_LIST_DATA, params);
        } else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }
}
