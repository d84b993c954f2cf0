/*
 * Shows a paged list of restocking records for the logged-in user, filtered by a date and
 * optionally by one machine. initViews builds the list adapter and at once sends two requests
 * through BaseController: the machine list and the first page of records. Replies come back to
 * showResultView and showErrorView, which tell them apart by URL. The fields page, refreshFlag,
 * endPage, hasSelMach and vmcNo are shared by the refresh listeners, the picker callbacks and the
 * reply handler. Each time the date or machine changes, they reset to page 1 in replace mode
 * before getOrderList is called again.
 */
package com.cn.selravia.helper.Tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.base.BaseRecycleHolder;
import com.cn.selravia.helper.entity.MyMach;
import com.cn.selravia.helper.entity.SuppleGoodRecord;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.myview.AbstractSpinerAdapter;
import com.cn.selravia.helper.myview.CustemSpinerAdapter;
import com.cn.selravia.helper.myview.SpinerPopWindow;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.cn.selravia.helper.wheelview.ChangeDatePopwindow;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.task.AbTask;
import com.ugiant.task.AbTaskItem;
import com.ugiant.task.AbTaskListListener;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.PulltoRefreshRecyclerView;
import com.ugiant.widget.controlview.MyLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements IResultView so the BaseController created in initViews can hand back each response or
 * error together with the URL that was requested.
 */
public class SuppleGoodRecordActivity extends AbActivity implements IResultView, View.OnClickListener {
    private LinearLayout choosemach;//选择机器
    private LinearLayout starttime;//开始时间选择
    private LinearLayout noorder;//没有订单显示

    private PulltoRefreshRecyclerView transdata_order;//交易列表
    private MyLinearLayout ll_listmode;//下拉刷新LinearLayout
    private BaseRecycleAdapter<SuppleGoodRecord.DataBean.ListBean> adapter_SuppleGoodRecord;//订单列表适配器
    /**
     * Holds the machines in server order, with no "all machines" entry, so spinner position pos
     * maps to machLists index pos - 1.
     */
    private List<MyMach.DataBean> machLists = new ArrayList<>();//所有机器List
    private List<SuppleGoodRecord.DataBean.ListBean> mlistSuppleGoodRecord = new ArrayList<>();//所有交易List

    private TextView tv_starttime;//开始时间
    private TextView tv_selmach;//选择的机器
    private ImageView back;
    private LinearLayout title_machshort;
    private BaseController controller = null;
    private String curyear;//年
    private String curmonth;//月
    private String curday;//日

    private boolean hasSelMach = false;//用户是否选择了机器
    private boolean hasSelStartTime = false;//用户是否选择了日期
    private boolean hasSelEndTime = false;//用户是否选择了日期
    private String vmcNo = "";//机器号
    /**
     * One-based page number sent as "page". After a successful reply it is overwritten by the
     * server's pageNum, and a failed load-more steps it back by one.
     */
    private int page = 1;//当前页
    /**
     * Sent as "rows", then replaced by the pageSize the server reports, so later pages use
     * whatever size the server returned.
     */
    private int pageSize = 20;//每页显示数量
    /**
     * True means the next record reply replaces the list and resets the adapter; false means the
     * reply is appended as a further page.
     */
    private boolean refreshFlag = true;//刷新数据标识
    /**
     * Copied from the server's isEndPage after each successful reply; when true, onLoadMore makes
     * no request and only shows the no-data tip.
     */
    private boolean endPage = false;//最后一页

    /**
     * Batch from the latest successful reply. It is handed to the AbTask listener and, once that
     * batch is non-empty and has been copied, cleared there.
     */
    private List<SuppleGoodRecord.DataBean.ListBean> OrderLists = new ArrayList<>();//获取到的订单List
    /**
     * Target height that animateOpen grows a view to; animateClose instead starts from the view's
     * current height.
     */
    private int mHiddenViewMeasuredHeight = 120;
    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Spinner labels, where index 0 is always the "all my machines" entry and each later index is
     * "ADDRESS VMC_NO" for machLists at index - 1.
     */
    private List<String> mlists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supple_good_record);
        // initViews must run before setListeners, because the listeners are attached to views that
        // initViews looks up.
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        starttime = (LinearLayout) findViewById(R.id.starttime);
        choosemach = (LinearLayout) findViewById(R.id.choosemach);

        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_selmach = (TextView) findViewById(R.id.tv_selmach);

        transdata_order = (PulltoRefreshRecyclerView) findViewById(R.id.transdata_order);
        ll_listmode = (MyLinearLayout) findViewById(R.id.ll_listmode);
        noorder=(LinearLayout)findViewById(R.id.noorder);
        title_machshort = (LinearLayout) findViewById(R.id.title_machshort);
        title_machshort.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);

        // Must exist before getMyMach and getOrderList are called at the end of initViews, since
        // both send their requests through it.
        controller = new BaseController(this);

        //获取初始化时间
        Calendar c = Calendar.getInstance();
        curyear = c.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from zero, hence the + 1. No zero padding is added, so the fifth
        // of March gives month "3" and day "5" and the text reads year-3-5.
        curmonth = (c.get(Calendar.MONTH) + 1) + "";
        curday = c.get(Calendar.DAY_OF_MONTH) + "";
        String time = curyear + "-" + curmonth + "-" + curday;
        // The date text is later sent as create_date, so what the label shows is the filter.
        // Numbers from Calendar contain none of the 年/月/日 characters, so the replacements only
        // matter for picker values.
        tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));

        // The adapter is bound to mlistSuppleGoodRecord, the list that showResultView clears or
        // appends to before calling updateView.
        adapter_SuppleGoodRecord = new BaseRecycleAdapter<SuppleGoodRecord.DataBean.ListBean>(this, R.layout.item_suppgoodrecord, mlistSuppleGoodRecord) {
            @Override
            public void convert(BaseRecycleHolder helper, SuppleGoodRecord.DataBean.ListBean item, int position) {
                TextView item_proname = helper.getView(R.id.item_proname);
                TextView item_prosurplus = helper.getView(R.id.item_prosurplus);
                TextView item_proneed = helper.getView(R.id.item_proneed);
                TextView item_proneedinfo = helper.getView(R.id.item_proneedinfo);
                TextView suppgoodperson = helper.getView(R.id.suppgoodperson);
                TextView item_proneedtime = helper.getView(R.id.item_proneedtime);

                item_proname.setText(item.getPRODUCT_NAME());
                // Shows remaining stock against lane capacity, e.g. 3 left of 10 reads "3/10".
                item_prosurplus.setText(item.getPATH_REMAINING() + "/" + item.getPATH_COUNT());
                item_proneed.setText(item.getADD_COUNT() + "");
                item_proneedinfo.setText(item.getVMC_NO() + " " + item.getADDRESS());
                suppgoodperson.setText("补货人：" + item.getUSER_NAME());
                item_proneedtime.setText(item.getCREATE_TIME());
                TextView item_serialNumber = helper.getView(R.id.item_serialNumber);
                item_serialNumber.setText("流水号：" + item.getSERIAL_NUMBER());


                TextView item_status = helper.getView(R.id.item_status);
                // Status 0 maps to success, 1 to failure and 2 to pending restock; any other code
                // keeps the "未知" label.
                String status = "未知";
                if (0 == item.getREPLENISHMENT_STATUS()) {
                    status = "成功";
                } else if (1 == item.getREPLENISHMENT_STATUS()) {
                    status = "失败";
                } else if (2 == item.getREPLENISHMENT_STATUS()) {
                    status = "待补货";
                }
                item_status.setText(status);
            }


        };
        // Both requests go out together and may be answered in either order. The first record
        // query does not wait for the machine list because hasSelMach starts false.
        getMyMach();
        getOrderList();
    }

    @Override
    public void setListeners() {
        starttime.setOnClickListener(this);
        choosemach.setOnClickListener(this);
        back.setOnClickListener(this);
        //订单列表刷新加载
        transdata_order.setOnRefreshListener(new PulltoRefreshRecyclerView.onRefreshListener() {
            @Override
            public void onRefresh(RecyclerView recyclerView) {
                // Pull-to-refresh always restarts at page 1 in replace mode, whatever was loaded
                // before.
                refreshFlag = true;
                page = 1;
                getOrderList();
            }

            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                // Load-more switches to append mode even on the last page, so the next reply is
                // treated as a further page unless a refresh resets the flag.
                refreshFlag = false;
                if (!endPage) {
                    // The page is advanced before the request; showResultView and showErrorView
                    // undo this if that page fails.
                    page++;
                    getOrderList();
                } else {
                    transdata_order.setTipText(getString(R.string.text_no_data));
                    transdata_order.OnRefreshCompleted();
                }
            }
        });
    }

    //获取机器信息
    private void getMyMach() {
        OkRequestParams params = new OkRequestParams();
        // Both credentials come from shared preferences. If either is null, no request is sent:
        // stored data is cleared, the login screen is started, a CloseMainPageEvent is posted and
        // a toast explains the expired login.
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETMYMACH, params);
        } else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    //获取订单信息
    private void getOrderList() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // Same credential check as getMyMach, so an expired login stops the record query in the
        // same way.
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            // The filter date is read back from the label, not from curyear/curmonth/curday, so a
            // picked date takes effect through the label text.
            params.put("create_date", tv_starttime.getText().toString());
            params.put("rows", pageSize);
            params.put("page", page);
            // vmc_no is sent only when a specific machine is chosen; otherwise the server gets no
            // machine filter.
            if (hasSelMach) {
                params.put("vmc_no", vmcNo);
            }
            controller.doPostRequest(Constants.SUPPGOODRECORD, params);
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
    public void initData() {

    }

    //显示机器运弹出框
    private void showSpinWindow() {
        // mSpinerPopWindow is built only when a machine reply succeeds, which is also when
        // machLists is filled. While the list is still empty, this check shows a toast instead of
        // touching the popup.
        if (machLists == null || machLists.size() == 0) {
            Toast.makeText(this, "暂无机器信息", Toast.LENGTH_SHORT).show();
        } else {
            // The drop-down is made as wide as the machine label and opened right below it.
            mSpinerPopWindow.setWidth(tv_selmach.getWidth());
            mSpinerPopWindow.showAsDropDown(tv_selmach);
        }
    }

    //弹出框选择开始时间
    private void selStartTime() {
        //自定义日期选择器
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(this);
        // The picker always opens on curyear, captured when the screen was created, and on today's
        // month and day, not on the last date chosen.
        mChangeBirthDialog.setDate(curyear, (Calendar.getInstance().get(Calendar.MONTH) + 1) + "", Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "");
        mChangeBirthDialog.showAtLocation(tv_starttime, Gravity.BOTTOM, 0, 0);

        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

            @Override
            public void onClick(String year, String month, String day) {
                String time = year + "-" + month + "-" + day;
                tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
                hasSelStartTime = true;
                // 条件变化后从第一页重新加载
                refreshFlag = true;
                page = 1;
                getOrderList();
            }
        });
    }


    //按钮单击事件
    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids other than the three handled cases fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.starttime://选择开始时间
                selStartTime();
                break;

            case R.id.choosemach://选择机器
                showSpinWindow();
                break;
        }
    }

    //展开动画
    private void animateOpen(View v) {
        // The view is made visible first so that the height growth from 0 to
        // mHiddenViewMeasuredHeight over 200 ms can be seen.
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0,
                mHiddenViewMeasuredHeight);
        animator.setDuration(200);
        animator.start();
    }

    //关闭动画
    private void animateClose(final View view) {
        // Starts from the measured current height; the view is set to GONE only in onAnimationEnd,
        // so it stays visible while it shrinks.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    //运动动画
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        // Each frame writes the animated integer into the view's layout height and reassigns the
        // layout params so the new height is applied.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    public void showResultView(String url, String content) {
        // Every raw response body is logged under the "zjx" tag before it is parsed.
        Log.d("zjx", content);
        if (Constants.SUPPGOODRECORD.equals(url)) {//订单列表
            // The refresh or load-more indicator is stopped first, whether or not the server
            // reports success.
            transdata_order.OnRefreshCompleted();
            Gson gson = new Gson();
            SuppleGoodRecord root = gson.fromJson(content, SuppleGoodRecord.class);
            // Only a success value of "0" counts as success; any other value shows the server
            // message, and a refused load-more page is asked for again on the next scroll.
            if (!root.getSuccess().equals("0")) {
                if (!refreshFlag) {
                    page--;
                }
                Toast.makeText(SuppleGoodRecordActivity.this, root.getMessage(), Toast.LENGTH_SHORT).show();
                // A failed reply shows the server message twice: once as a toast and once through
                // LoginUtils.showUserTip.
                LoginUtils.showUserTip(SuppleGoodRecordActivity.this, root.getMessage());
            } else {
                OrderLists = root.getData().getList();
                endPage = root.getData().isEndPage();
                // Adopting the server's page number means the next load-more continues from the
                // page the server says it returned.
                page = root.getData().getPageNum();
                pageSize = root.getData().getPageSize();
                //有订单时显示列表，否则显示无订单(加载更多得到空页时保留已有记录)
                if(OrderLists!=null&&OrderLists.size()!=0){
                    ll_listmode.setVisibility(View.VISIBLE);
                    title_machshort.setVisibility(View.VISIBLE);
                    noorder.setVisibility(View.GONE);
                }else if (refreshFlag) {
                    ll_listmode.setVisibility(View.GONE);
                    noorder.setVisibility(View.VISIBLE);
                    title_machshort.setVisibility(View.GONE);
                }

                // The AbTask item hands the batch back through getList, and update receives it as
                // a list that is cast back to records.
                AbTask mAbTask = AbTask.newInstance();
                AbTaskItem item = new AbTaskItem();
                item.setListener(new AbTaskListListener() {

                    @Override
                    public List<?> getList() {
                        return OrderLists;
                    }

                    @Override
                    public void update(List<?> paramList) {
                        // This local name hides the field; the cast assumes the task passes back
                        // the same record list that getList returned.
                        List<SuppleGoodRecord.DataBean.ListBean> OrderLists = (List<SuppleGoodRecord.DataBean.ListBean>) paramList;
                        if (OrderLists != null && OrderLists.size() > 0) {
                            ll_listmode.showData();
                            if (refreshFlag) {
                                // In replace mode the shown records are cleared first, so a first
                                // page replaces the list; in append mode the batch is added after
                                // the existing records.
                                mlistSuppleGoodRecord.clear();
                            }
                            mlistSuppleGoodRecord.addAll(OrderLists);
                            adapter_SuppleGoodRecord.updateView(mlistSuppleGoodRecord);
                            // The incoming batch is emptied once it has been copied into
                            // mlistSuppleGoodRecord.
                            OrderLists.clear();
                        } else if (refreshFlag) {
                            ll_listmode.showEmpty(R.layout.custom_empty_view);
                            // showEmpty is called twice, and only the view returned by the second
                            // call, with the refreshable empty layout, gets the swipe listener.
                            View emptyView = ll_listmode.showEmpty(R.layout.custom_empty_view_fresh);
                            SwipeRefreshLayout mRefreshLayout_all = (SwipeRefreshLayout) emptyView.findViewById(R.id.all_swipe);
                            mRefreshLayout_all.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
                            mRefreshLayout_all.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                                @Override
                                public void onRefresh() {
                                    // Swiping the empty view repeats the request with the current
                                    // page and mode unchanged.
                                    getOrderList();
                                }
                            });
                        }
                    }
                });
                mAbTask.execute(item);
                // The adapter is set with a first page; a load-more keeps the list where it is.
                if (refreshFlag) {
                    transdata_order.setAdapter(adapter_SuppleGoodRecord);
                }
                // The list widget is made visible after every successful reply, even one with no
                // records.
                transdata_order.setVisibility(View.VISIBLE);
            }
        } else if (Constants.GETMYMACH.equals(url)) {//获取机器列表
            Gson gson = new Gson();
            MyMach root = gson.fromJson(content, MyMach.class);
            // A machine-list reply whose success is not "0" is ignored, and no popup is built.
            if (root.getSuccess().equals("0")) {
                machLists = root.getData();
                mlists.clear();
                // The fixed first entry stands for all machines, which keeps the pos - 1 mapping
                // into machLists.
                mlists.add("我的所有机器");
                //设置机器筛选adapter
                mAdapter = new CustemSpinerAdapter(this);
                // Labels are added in machLists order, e.g. machLists[0] becomes mlists[1].
                for (int i = 0; i < machLists.size(); i++) {
                    mlists.add(machLists.get(i).getADDRESS() + " " + machLists.get(i).getVMC_NO());
                }
                mAdapter.refreshData(mlists, 0);
                mSpinerPopWindow = new SpinerPopWindow(this);
                mSpinerPopWindow.setAdatper(mAdapter);
                mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Positions from 0 up to the label count pass this check before the label
                        // at pos is shown.
                        if (pos >= 0 && pos <= mlists.size()) {
                            tv_selmach.setText(mlists.get(pos));
                            if (pos == 0) {
                                // Picking entry 0 removes the machine filter; vmcNo keeps its old
                                // value but is no longer sent.
                                hasSelMach = false;
                            } else {
                                hasSelMach = true;
                                // Entry 1 maps to machLists[0], entry 2 to machLists[1], and so
                                // on.
                                vmcNo = machLists.get(pos - 1).getVMC_NO();

                            }
                            // 条件变化后从第一页重新加载
                            refreshFlag = true;
                            page = 1;
                            getOrderList();
                        }
                    }
                });
                // Lets a touch outside the popup dismiss it.
                mSpinerPopWindow.setOutsideTouchable(true);
            }
        }
    }

    @Override
    public void showErrorView(String url, String msg) {
        // A failed record request stops the refresh indicator, and a failed load-more page is
        // asked for again on the next scroll.
        if (Constants.SUPPGOODRECORD.equals(url)) {
            // Only record requests are handled here; an error on the machine-list request is
            // ignored, so the spinner stays unavailable.
            transdata_order.OnRefreshCompleted();
            if (!refreshFlag) {
                page--;
            }
            Toast.makeText(this, "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressView(String url, int progress) {

    }

    @Override
    public void showLoadView(String url) {

    }
}
