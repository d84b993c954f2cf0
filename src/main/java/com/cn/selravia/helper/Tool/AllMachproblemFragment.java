/*
 * Shows a pageable list of machine fault records filtered by a date and, optionally, one machine,
 * with pull-to-refresh and load-more. Both server calls go through one BaseController, and their
 * replies come back through showResultView or showErrorView, told apart by the request URL
 * constant. The paging state is shared between the scroll listener, the filter pickers and the
 * reply handlers: page, refreshFlag and endPage. The visible date text and vmcNo together define
 * the current query. The machine picker can only be built after the machine-list reply succeeds.
 */
package com.cn.selravia.helper.Tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.base.BaseFragment;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.base.BaseRecycleHolder;
import com.cn.selravia.helper.entity.MachProblem;
import com.cn.selravia.helper.entity.MyMach;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.myview.AbstractSpinerAdapter;
import com.cn.selravia.helper.myview.CustemSpinerAdapter;
import com.cn.selravia.helper.myview.SpinerPopWindow;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.cn.selravia.helper.wheelview.ChangeDatePopwindow;
import com.google.gson.Gson;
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
 * Acts as its own click listener for the two filter rows and as the IResultView that
 * BaseController reports request outcomes to.
 */
public class AllMachproblemFragment extends BaseFragment implements View.OnClickListener,IResultView{
    private View view;
    private boolean isPrepared;

    private LinearLayout starttime;
    private LinearLayout choosemach;
    private TextView tv_starttime;
    private TextView tv_selmach;
    private PulltoRefreshRecyclerView transdata_order;
    private BaseRecycleAdapter<MachProblem.DataBean.ListBean> adapter_MachProblem;
    private MyLinearLayout ll_listmode;

    private LinearLayout noorder;
    private LinearLayout title_machshort;


    /**
     * Starts empty and is replaced only by a successful machine-list reply; spinner position k
     * above zero maps to entry k-1 here.
     */
    private List<MyMach.DataBean> machLists=new ArrayList<MyMach.DataBean>();
    /**
     * Backing list bound to adapter_MachProblem; it accumulates pages on load-more and is cleared
     * on a first-page reply.
     */
    private List<MachProblem.DataBean.ListBean> mlistMachProblem=new ArrayList<MachProblem.DataBean.ListBean>();

    private BaseController controller = null;

    private String curday;
    private String curmonth;
    private String curyear;
    private boolean hasSelMach=false;
    private boolean hasSelStartTime=false;
    private boolean hasSelEndTime=false;
    private String vmcNo="";

    /**
     * One-based page index sent with each list request; it is overwritten by the page number the
     * server reports back.
     */
    private int page = 1;
    private int pageSize=20;
    /**
     * True when the pending list request asks for a first page (refresh or new filter), false for
     * a load-more append.
     */
    private boolean refreshFlag = true;
    private boolean endPage = false;
    private List<MachProblem.DataBean.ListBean> OrderLists = new ArrayList<MachProblem.DataBean.ListBean>();

    /**
     * Target height in pixels that animateOpen grows a view to.
     */
    private int mHiddenViewMeasuredHeight = 120;
    private SpinerPopWindow mSpinerPopWindow;
    private AbstractSpinerAdapter mAdapter;
    private List<String> mlists=new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached so that recreating the fragment's view reuses the same
        // widgets and state instead of reloading.
        if (view == null) {
            view = inflater
                    .inflate(R.layout.fragment_allmachproblem, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViews() {
        starttime= (LinearLayout) view.findViewById(R.id.starttime);
        choosemach= (LinearLayout) view.findViewById(R.id.choosemach);
        tv_starttime= (TextView) view.findViewById(R.id.tv_starttime);
        tv_selmach= (TextView) view.findViewById(R.id.tv_selmach);
        transdata_order= (PulltoRefreshRecyclerView) view.findViewById(R.id.transdata_order);
        ll_listmode= (MyLinearLayout) view.findViewById(R.id.ll_listmode);
        noorder= (LinearLayout) view.findViewById(R.id.noorder);

        title_machshort= (LinearLayout) view.findViewById(R.id.title_machshort);
        title_machshort.setVisibility(View.GONE);

        controller = new BaseController(this);

        // Calendar.MONTH is zero-based, hence the +1, and no part is zero-padded. A month index of
        // 2 on day 5 gives curyear + "-3-5".
        Calendar c = Calendar.getInstance();
        curyear = c.get(Calendar.YEAR) + "";
        curmonth = c.get(Calendar.MONTH) + 1 + "";
        curday = c.get(Calendar.DAY_OF_MONTH) + "";
        String time = curyear + "-" + curmonth + "-" + curday;
        tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));

        // Each row shows address followed by machine number, the fault status and the creation
        // date; the mach_num view is looked up but not filled.
        adapter_MachProblem = new BaseRecycleAdapter<MachProblem.DataBean.ListBean>(getActivity(), R.layout.item_machproblem, mlistMachProblem) {
            @Override
            public void convert(BaseRecycleHolder helper, MachProblem.DataBean.ListBean item, int position) {
                TextView mach_address = (TextView) helper.getView(R.id.mach_address);
                TextView mach_num = (TextView) helper.getView(R.id.mach_num);
                TextView mach_type = (TextView) helper.getView(R.id.mach_type);
                TextView createtime = (TextView) helper.getView(R.id.createtime);
                mach_address.setText(item.getADDRESS()+item.getVMC_NO());
                mach_type.setText(item.getFAULT_STATUS());
                createtime.setText(item.getCreate_date());
            }
        };

        // The first list request goes out with no machine filter and today's date, since
        // hasSelMach is still false and tv_starttime was just set.
        getMyMach();
        getOrderList();

    }

    @Override
    protected void setListeners() {
        starttime.setOnClickListener(this);
        choosemach.setOnClickListener(this);
        transdata_order.setOnRefreshListener(new PulltoRefreshRecyclerView.onRefreshListener() {

            @Override
            public void onRefresh(RecyclerView v) {
                // A pull-down restarts at page 1 and marks the reply as a replacement for the
                // whole list.
                refreshFlag = true;
                page = 1;
                getOrderList();
            }

            @Override
            public void onLoadMore(RecyclerView v) {
                // Load-more only advances the page while the last reply did not report the end
                // page; otherwise it just shows the no-data tip and stops the indicator.
                refreshFlag = false;
                if (!endPage) {
                    page++;
                    getOrderList();
                } else {
                    transdata_order.setTipText(getString(R.string.text_no_data));
                    transdata_order.OnRefreshCompleted();
                }
            }
        });
    }

    /**
     * Fetches the user's machines for the picker. The reply is handled by the GETMYMACH branch of
     * showResultView.
     */
    private void getMyMach(){
        OkRequestParams params = new OkRequestParams();
        String usercode= AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token= AbSharedUtil.getString(TheApp.instance,"TOKEN");
        // If either stored credential is null, no request is sent. Cached data is cleared, the
        // login screen is opened, and a CloseMainPageEvent is posted so the main page can close.
        if(usercode==null||token==null){
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(),"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
            return;
        }
        params.put("userCode", usercode);
        params.put("token", token);
        controller.doPostRequest(Constants.GETMYMACH, params);
    }

    /**
     * Sends one page request built from the current filter and paging state; every list reload in
     * this class goes through here.
     */
    private void getOrderList(){
        OkRequestParams params = new OkRequestParams();
        String usercode= AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token= AbSharedUtil.getString(TheApp.instance,"TOKEN");
        if(usercode==null||token==null){
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(),"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
            return;
        }
        params.put("userCode",usercode);
        params.put("token", token);
        // The displayed date text is sent as the date filter, so the label is also where the
        // chosen date is kept.
        params.put("create_date",tv_starttime.getText().toString());
        params.put("rows",pageSize);
        params.put("page", page);
        // The machine number is sent only after a specific machine has been picked; choosing the
        // first spinner entry drops the filter.
        if(hasSelMach) {
            params.put("vmc_no", vmcNo);
        }
            controller.doPostRequest(Constants.GETMACHPROBLEM, params);
    }




    @Override
    protected void initData() {

    }

    /**
     * machLists only becomes non-empty in the success branch that also builds mSpinerPopWindow, so
     * the empty check keeps the popup from being used before it exists.
     */
    private void showSpinWindow() {

        if (machLists == null || machLists.size() == 0) {
            Toast.makeText(getActivity(),"暂无机器信息",Toast.LENGTH_SHORT).show();
        } else {
            mSpinerPopWindow.setWidth(tv_selmach.getWidth());
            mSpinerPopWindow.showAsDropDown(tv_selmach);
        }
    }


    /**
     * The picker is preset to the current date. Confirming a date replaces the label and reloads
     * the list from page 1 as a fresh list.
     */
    private void selStartTime(){

        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(getActivity());
        mChangeBirthDialog.setDate(curyear, (Calendar.getInstance().get(Calendar.MONTH) + 1) + "",
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "");
        mChangeBirthDialog.showAtLocation(tv_starttime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog
                .setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {
                        String time = year + "-" + month + "-" + day;
                        tv_starttime.setText(time.replace("年", "").replace("月", "")
                                .replace("日", ""));
                        // The same three marker characters are stripped as in initViews, so the
                        // label keeps the year-month-day hyphen form the request sends.
                        hasSelStartTime=true;
                        refreshFlag = true;
                        page = 1;
                        getOrderList();
                    }
                });
    }



    @Override
    public void onClick(View view) {
        // Only the date row and the machine row are handled; other ids fall through without
        // effect.
        switch (view.getId()){

            case R.id.starttime:
                selStartTime();
                break;
            case R.id.choosemach:
                 showSpinWindow();
                break;
        }

    }

    /**
     * The view is made visible before it grows from height 0 to mHiddenViewMeasuredHeight, so the
     * growth can be seen.
     */
    private void animateOpen(View v) {
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, mHiddenViewMeasuredHeight);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Shrinks from the current measured height to 0 over 200 ms, then sets GONE at the end.
     */
    private void animateClose(final View view) {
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

    /**
     * On each frame the animated integer is written into the view's layout height. For example, 0
     * to 120 gives heights climbing from 0 to 120 px, with the layout redone each time.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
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
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {
        // The list reply always stops the refresh indicator first, whether it succeeded or not.
        if (Constants.GETMACHPROBLEM.equals(url)) {//获取故障列表
            transdata_order.OnRefreshCompleted();
            Gson gson = new Gson();
            MachProblem root = gson.fromJson(content, MachProblem.class);
            // A success value of "0" means the call succeeded. Any other value is shown as a toast
            // and also passed to LoginUtils.showUserTip, and a refused load-more page is asked for
            // again on the next scroll.
            if (!root.getSuccess().equals("0")) {
                if (!refreshFlag) {
                    page--;
                }
                Toast.makeText(getActivity(),root.getMessage(),Toast.LENGTH_SHORT).show();

                LoginUtils.showUserTip(getActivity(), root.getMessage());

            } else {
                // The server's page number and page size replace the local ones, so the next
                // load-more increments from what the server reports.
                OrderLists = root.getData().getList();
                endPage = root.getData().isEndPage();
                page = root.getData().getPageNum();
                pageSize=root.getData().getPageSize();
                // The "no orders" panel replaces the list only for an empty first page; an empty
                // load-more page leaves the current list on screen.
                if (refreshFlag && (OrderLists == null || OrderLists.size() == 0)) {
                    ll_listmode.setVisibility(View.GONE);
                    noorder.setVisibility(View.VISIBLE);
                    title_machshort.setVisibility(View.GONE);
                } else {
                    ll_listmode.setVisibility(View.VISIBLE);
                    title_machshort.setVisibility(View.VISIBLE);
                    noorder.setVisibility(View.GONE);
                }
                // getList hands the fetched batch to the task, and update receives that list back
                // and merges it into the adapter's data.
                AbTask mAbTask = AbTask.newInstance();
                AbTaskItem item = new AbTaskItem();
                item.setListener(new AbTaskListListener() {
                    @Override
                    public List<?> getList() {
                        return OrderLists;
                    }

                    @Override
                    public void update(List<?> paramList) {
                        // The listener works with List<?>, so the batch is cast back to the row
                        // type here; this local name hides the field of the same name.
                        List<MachProblem.DataBean.ListBean> OrderLists = (List<MachProblem.DataBean.ListBean>) paramList;
                        if (OrderLists != null && OrderLists.size() > 0) {
                            ll_listmode.showData();
                            // A first-page reply replaces the accumulated rows, while a load-more
                            // appends after them.
                            if (refreshFlag) {
                                mlistMachProblem.clear();
                            }
                            mlistMachProblem.addAll(OrderLists);
                            adapter_MachProblem.updateView(mlistMachProblem);

                            // The batch is emptied once its items have been copied into
                            // mlistMachProblem.
                            OrderLists.clear();
                        } else if (refreshFlag) {

                            ll_listmode.showEmpty(R.layout.custom_empty_view);
                            View emptyView = ll_listmode.showEmpty(R.layout.custom_empty_view_fresh);
                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) emptyView.findViewById(R.id.all_swipe);
                            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    // Pulling on the empty view re-sends the request with whatever
                                    // page and refreshFlag are current.
                                    getOrderList();
                                }
                            });
                        }
                    }

                });

                mAbTask.execute(item);
                // The adapter is set with a first page; a load-more keeps the list where it is.
                if (refreshFlag) {
                    transdata_order.setAdapter(adapter_MachProblem);
                }
                transdata_order.setVisibility(View.VISIBLE);
            }
        } else if(Constants.GETMYMACH.equals(url)) {
            Gson gson = new Gson();
            MyMach root = gson.fromJson(content, MyMach.class);
            // Any success value other than "0" leaves the picker unbuilt, so the machine row keeps
            // showing its no-machines toast.
            if (root.getSuccess().equals("0")) {

                machLists=root.getData();

                        // The entries are cleared before rebuilding, so a repeated machine-list
                        // reply does not duplicate them. The fixed first entry stands for all
                        // machines.
                        mlists.clear();
                        mlists.add("我的所有机器");
                        mAdapter = new CustemSpinerAdapter(getActivity());

                        for (int i = 0; i < machLists.size(); i++) {
                            // Each picker label is the machine's address and number separated by a
                            // space, in the same order as machLists.
                            mlists.add(machLists.get(i).getADDRESS()+" "+ machLists.get(i).getVMC_NO());
                        }

                        // The adapter is filled with the labels and the first entry is marked as
                        // selected.
                        mAdapter.refreshData(mlists, 0);
                        mSpinerPopWindow = new SpinerPopWindow(getActivity());
                        mSpinerPopWindow.setAdatper(mAdapter);
                        mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                            @Override
                            public void onItemClick(int pos) {
                                // Positions outside the label list are ignored. For pos 2 the
                                // filter becomes machLists.get(1).getVMC_NO(), and pos 0 clears
                                // the filter.
                                if (pos >= 0 && pos < mlists.size()) {
                                    tv_selmach.setText(mlists.get(pos));
                                    if (pos == 0) {
                                        hasSelMach = false;
                                    } else {
                                        hasSelMach = true;
                                        vmcNo= machLists.get(pos-1).getVMC_NO();
                                    }
                                    // A machine choice restarts paging like a pull-down, so the
                                    // new filter's first page replaces the list.
                                    refreshFlag = true;
                                    page = 1;
                                    getOrderList();
                                }
                            }
                        });
                // Lets a touch outside the popup window dismiss it.
                mSpinerPopWindow.setOutsideTouchable(true);

            }
        }
    }

    @Override
    public void showErrorView(String url, String msg) {
        // A failed list request stops the refresh indicator, and a failed load-more page is asked
        // for again on the next scroll.
        if (Constants.GETMACHPROBLEM.equals(url)) {
            transdata_order.OnRefreshCompleted();
            if (!refreshFlag) {
                page--;
            }
            // Only list requests report errors to the user; a failed machine-list request is
            // silently ignored.
            Toast.makeText(getActivity(), "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressView(String url, int progress) {

    }
}
