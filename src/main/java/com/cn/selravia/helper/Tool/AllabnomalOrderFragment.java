/*
 * Shows a paged, pull-to-refresh list of abnormal orders for one date and, optionally, one
 * machine. Requests go out as POSTs through a BaseController, and the results come back to
 * showResultView or showErrorView, told apart by request URL. initViews sets today's date, builds
 * the row adapter and fires both the machine-list request and the first order-page request. The
 * machine response builds a drop-down whose selection, like a newly picked date, resets to page 1
 * and refetches. The fields page, pageSize, refreshFlag and endPage link each request to its
 * response: refreshFlag true makes the response replace the list, false makes it append.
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
import com.cn.selravia.helper.entity.MyChartData;
import com.cn.selravia.helper.entity.MyMach;
import com.cn.selravia.helper.entity.OrderBean;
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
 * Passes itself as the IResultView of its own BaseController, so every request it starts reports
 * back through these callbacks.
 */
public class AllabnomalOrderFragment extends BaseFragment implements View.OnClickListener, IResultView {

    /**
     * Built once and reused by later onCreateView calls, so the loaded lists and labels survive
     * re-creation.
     */
    private View view;
    private LinearLayout starttime, choosemach, noorder;
    private TextView tv_starttime, tv_selmach;
    private PulltoRefreshRecyclerView transdata_order;
    private MyLinearLayout ll_listmode;
    /**
     * Filled from the machine response; machine i appears as spinner entry i+1 because entry 0 is
     * the all-machines entry.
     */
    private List<MyMach.DataBean> machLists = new ArrayList<>();
    /**
     * Backing list of the adapter: cleared when a first page arrives, appended to on load-more.
     */
    private List<OrderBean.DataBean.ListBean> mlistAbnormalOrder = new ArrayList<>();
    private BaseRecycleAdapter<OrderBean.DataBean.ListBean> adapter_AbnormalOrder;
    private BaseController controller = null;
    private int chartType = 0;
    private boolean hasSelMach = false;
    private boolean hasSelStartTime = false;
    private boolean hasSelEndTime = false;
    /**
     * Sent as vmc_no only while hasSelMach is true.
     */
    private String vmcNo = "";
    /**
     * Not zero-padded: month index 2 becomes "3", and day 5 stays "5".
     */
    private String curyear, curmonth, curday;
    /**
     * One-based; replaced by the server's pageNum after each successful order response.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True means the next order response replaces the list and re-sets the adapter; false means it
     * is appended, and a failed response steps page back by one.
     */
    private boolean refreshFlag = true;
    /**
     * Set by the server; once true, load-more stops sending requests and only shows a tip.
     */
    private boolean endPage = false;
    /**
     * Last page received; handed to the AbTask and emptied after its rows are copied into
     * mlistAbnormalOrder.
     */
    private List<OrderBean.DataBean.ListBean> OrderLists = new ArrayList<>();
    private List<MyChartData.DataBean> dataLists = new ArrayList<>();
    /**
     * Target pixel height a detail panel grows to when opened.
     */
    private int mHiddenViewMeasuredHeight = 150;
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire only the first time; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_allabnormalorder, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        // A view can have only one parent, so the reused view is detached from its old container
        // before being returned, or adding it again would throw IllegalStateException.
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
        starttime = (LinearLayout) view.findViewById(R.id.starttime);
        choosemach = (LinearLayout) view.findViewById(R.id.choosemach);
        tv_starttime = (TextView) view.findViewById(R.id.tv_starttime);
        tv_selmach = (TextView) view.findViewById(R.id.tv_selmach);
        transdata_order = (PulltoRefreshRecyclerView) view.findViewById(R.id.transdata_order);
        ll_listmode = (MyLinearLayout) view.findViewById(R.id.ll_listmode);
        noorder = (LinearLayout) view.findViewById(R.id.noorder);

        // Must exist before getMyMach and getOrderList are called at the end of this method.
        controller = new BaseController(this);

        Calendar c = Calendar.getInstance();
        curyear = "" + c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        curmonth = "" + (c.get(Calendar.MONTH) + 1);
        curday = "" + c.get(Calendar.DAY_OF_MONTH);

        String time=curyear + "-" + curmonth + "-" + curday;
        // The replace calls remove characters that this dash-joined string does not contain, so
        // the label equals it; this label text is what each order request sends as create_date.
        tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));


        // Binds mlistAbnormalOrder with the item_doneorder layout; it is attached to the
        // RecyclerView only when a first-page response arrives.
        adapter_AbnormalOrder = new BaseRecycleAdapter<OrderBean.DataBean.ListBean>(getActivity(),
                R.layout.item_doneorder, mlistAbnormalOrder) {
            @Override
            public void convert(BaseRecycleHolder helper, final OrderBean.DataBean.ListBean item, int position) {
                final LinearLayout abnormal_info = (LinearLayout) helper.getView(R.id.abnormal_info);
                LinearLayout ll_topmode = (LinearLayout) helper.getView(R.id.ll_topmode);
                LinearLayout abnormal_title = (LinearLayout) helper.getView(R.id.abnormal_title);
                TextView abnormal_orderid = (TextView) helper.getView(R.id.abnormal_orderid);
                TextView abnormal_orderstate = (TextView) helper.getView(R.id.abnormal_orderstate);
                TextView abnormal_proname = (TextView) helper.getView(R.id.abnormal_proname);
                TextView abnormal_paytype = (TextView) helper.getView(R.id.abnormal_paytype);
                TextView abnormal_pronum = (TextView) helper.getView(R.id.abnormal_pronum);
                TextView abnormal_proprice = (TextView) helper.getView(R.id.abnormal_proprice);
                TextView abnormal_paytime = (TextView) helper.getView(R.id.abnormal_paytime);

                // Each bind sets a fresh listener that captures this row's own panel, and the
                // panel's current visibility picks open or close.
                ll_topmode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (abnormal_info.getVisibility() == view.GONE) {
                            // Reset before every animation, so each panel always opens to the same
                            // fixed height.
                            mHiddenViewMeasuredHeight = 150;
                            animateOpen(abnormal_info);
                        } else {
                            mHiddenViewMeasuredHeight = 150;
                            animateClose(abnormal_info);
                        }
                    }
                });

                abnormal_orderid.setText(item.getORDER_NO());
                abnormal_proname.setText(item.getPRODUCT_NAME());
                // Quantity gets a unit suffix and price a currency sign prefix.
                abnormal_pronum.setText(item.getACTUAL_QUANTITY() + "件");
                abnormal_proprice.setText("￥ " + item.getPRODUCT_PRICE());
                abnormal_paytime.setText("" + item.getTRANSACTION_DATE());

                // Status codes 1 to 3 map to fixed labels; any other code blanks the label, so a
                // recycled holder never keeps the previous row's status.
                switch (item.getORDER_STATUS()) {
                    case 1:
                        abnormal_orderstate.setText("支付失败");
                        break;
                    case 2:
                        abnormal_orderstate.setText("出货成功");
                        break;
                    case 3:
                        abnormal_orderstate.setText("出货未完成");
                        break;
                    default:
                        abnormal_orderstate.setText("");
                        break;
                }

                // Payment types 0 to 4 map to fixed labels; unknown values blank the label for the
                // same recycling reason.
                switch(item.getPAYMENT_TYPE()){
                    case 0:
                        abnormal_paytype.setText("现金");
                        break;
                    case 1:
                        abnormal_paytype.setText("支付宝");
                        break;
                    case 2:
                        abnormal_paytype.setText("银联");
                        break;
                    case 3:
                        abnormal_paytype.setText("二维码");
                        break;
                    case 4:
                        abnormal_paytype.setText("微支付");
                        break;
                    default:
                        abnormal_paytype.setText("");
                        break;
                }
            }
        };
        // Both requests go out at once; the order request does not wait for machines, so the first
        // page always covers all machines.
        getMyMach();
        getOrderList();

    }

    @Override
    protected void setListeners() {
        starttime.setOnClickListener(this);
        choosemach.setOnClickListener(this);

        transdata_order.setOnRefreshListener(new PulltoRefreshRecyclerView.onRefreshListener() {
            @Override
            public void onRefresh(RecyclerView swipeView) {
                // Pull-down always restarts at page 1 in replace mode.
                refreshFlag = true;
                page = 1;
                getOrderList();
            }

            @Override
            public void onLoadMore(RecyclerView swipeView) {
                // Cleared before the endPage check, so a response that arrives later is treated as
                // an append.
                refreshFlag = false;
                if (!endPage) {
                    page++;
                    getOrderList();
                } else {
                    // No request is sent at the last page, so the indicator is stopped here, as no
                    // response will arrive to stop it.
                    transdata_order.setTipText(getString(R.string.text_no_data));
                    transdata_order.OnRefreshCompleted();
                }
            }
        });
    }

    /**
     * With either stored credential missing, clears stored data, opens LoginActivity, posts
     * CloseMainPageEvent and shows a toast instead of sending the request.
     */
    private void getMyMach() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if ((usercode == null) || (token == null)) {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        } else {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETMYMACH, params);
        }
    }

    /**
     * Sends the credentials, the date label, rows=pageSize, page, and vmc_no only when a machine
     * is chosen, under the same credential check as getMyMach.
     */
    private void getOrderList() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if ((usercode == null) || (token == null)) {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        } else {
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("create_date", tv_starttime.getText().toString());
            params.put("rows", pageSize);
            params.put("page", page);
            if (hasSelMach) {
                params.put("vmc_no", vmcNo);
            }
            controller.doPostRequest(Constants.EXCEPORDERLIST, params);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Spinner labels: index 0 is the all-machines entry, and index i > 0 is machine i-1 shown as
     * address and VMC number.
     */
    private List<String> mlists = new ArrayList<>();
    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;

    private void showSpinWindow() {
        // The popup is built only by a successful machine response, so it exists whenever
        // machLists is non-empty; an empty or unanswered machine request gets the toast instead.
        if (machLists == null || machLists.size() == 0) {
            Toast.makeText(getActivity(), "暂无机器信息", Toast.LENGTH_SHORT).show();
        } else {
            // The drop-down is as wide as the machine label it hangs from.
            mSpinerPopWindow.setWidth(tv_selmach.getWidth());
            mSpinerPopWindow.showAsDropDown(tv_selmach);
        }
    }

    private void selStartTime() {
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(getActivity());
        // The picker opens at the year captured in initViews and today's month and day, not at the
        // last chosen date.
        mChangeBirthDialog.setDate(curyear, "" + (Calendar.getInstance().get(Calendar.MONTH) + 1), "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        mChangeBirthDialog.showAtLocation(tv_starttime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                String time=year + "-" + month + "-" + day;
                tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
                // A new date always reloads from page 1 in replace mode.
                hasSelStartTime = true;
                refreshFlag = true;
                page = 1;
                getOrderList();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.starttime:
                selStartTime();
                break;
            case R.id.choosemach:
                showSpinWindow();
                break;
            default:
                break;
        }
    }

    private void animateOpen(View v) {
        // Made visible first so the height changes can be seen; its height then grows from 0 to
        // mHiddenViewMeasuredHeight over 200 ms.
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, mHiddenViewMeasuredHeight);
        animator.setDuration(200);
        animator.start();
    }

    private void animateClose(final View view) {
        // Shrinks from the current on-screen height to 0, and GONE is set only at the end, so the
        // next tap sees GONE and opens again.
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

    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        // Each animated int is written into the view's layout height; for example, opening goes 0,
        // then intermediate values, then 150.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                // Reassigning the params is what triggers a new layout; changing the height field
                // alone would not redraw.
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
        if (Constants.EXCEPORDERLIST.equals(url)) {
            // Stopped before parsing, so the indicator ends whether the server accepts or refuses
            // the request.
            transdata_order.OnRefreshCompleted();
            Gson gson = new Gson();
            OrderBean root = gson.fromJson(content, OrderBean.class);
            // A success value of "0" means the request succeeded. Any other value shows the server
            // message and passes it to LoginUtils, and a refused load-more page is asked for again
            // on the next scroll.
            if (!root.getSuccess().equals("0")) {
                if (!refreshFlag) {
                    page--;
                }
                Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                LoginUtils.showUserTip(getActivity(), root.getMessage());
            } else {
                OrderLists = root.getData().getList();
                endPage = root.getData().isEndPage();
                // Page and pageSize follow the server's values, so the next load-more increments
                // from the page the server actually returned.
                page = root.getData().getPageNum();
                pageSize = root.getData().getPageSize();

                // The no-order view appears only when a first page is empty; an empty load-more
                // page leaves the existing list shown.
                if (refreshFlag && (OrderLists == null || OrderLists.size() == 0)) {
                    ll_listmode.setVisibility(View.GONE);
                    noorder.setVisibility(View.VISIBLE);
                } else {
                    ll_listmode.setVisibility(View.VISIBLE);
                    noorder.setVisibility(View.GONE);
                }

                AbTask mAbTask = AbTask.newInstance();
                AbTaskItem item = new AbTaskItem();

                // getList hands the received page to the AbTask, and update gets that same list
                // back as paramList.
                item.setListener(new AbTaskListListener() {

                    @Override
                    public List<?> getList() {
                        return OrderLists;
                    }

                    @Override
                    public void update(List<?> paramList) {
                        List<OrderBean.DataBean.ListBean> OrderLists = (List<OrderBean.DataBean.ListBean>) paramList;
                        if (OrderLists != null && OrderLists.size() > 0) {
                            ll_listmode.showData();
                            if (refreshFlag) {
                                // A first page replaces the rows, and a later page is appended
                                // after them.
                                mlistAbnormalOrder.clear();
                            }
                            mlistAbnormalOrder.addAll(OrderLists);
                            adapter_AbnormalOrder.updateView(mlistAbnormalOrder);
                            // addAll copied the rows into mlistAbnormalOrder, so emptying the page
                            // list here does not remove them from the adapter's list.
                            OrderLists.clear();
                        } else if (refreshFlag) {
                            // An empty first page swaps in an empty layout with its own
                            // SwipeRefreshLayout; pulling it calls getOrderList with the current
                            // page and flags.
                            ll_listmode.showEmpty(R.layout.custom_empty_view);
                            View emptyView = ll_listmode.showEmpty(R.layout.custom_empty_view_fresh);
                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) emptyView.findViewById(R.id.all_swipe);
                            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    getOrderList();
                                }
                            });
                        }

                    }
                });
                mAbTask.execute(item);
                // The adapter is set with a first page; a load-more keeps the list where it is.
                if (refreshFlag) {
                    transdata_order.setAdapter(adapter_AbnormalOrder);
                }
                transdata_order.setVisibility(View.VISIBLE);
            }

        } else if (Constants.GETMYMACH.equals(url)) {
            Gson gson = new Gson();
            MyMach root = gson.fromJson(content, MyMach.class);
            if (root.getSuccess().equals("0")) {
                // The labels are rebuilt from scratch on every machine response, with the
                // all-machines entry always first.
                machLists = root.getData();
                mlists.clear();
                mlists.add("我的所有机器");
                mAdapter = new CustemSpinerAdapter(getActivity());
                for (int i = 0; i < machLists.size(); i++) {
                    mlists.add(machLists.get(i).getADDRESS() + " " + machLists.get(i).getVMC_NO());
                }

                mAdapter.refreshData(mlists, 0);
                mSpinerPopWindow = new SpinerPopWindow(getActivity());
                mSpinerPopWindow.setAdatper(mAdapter);
                mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Spinner position pos maps to machine pos-1 because of the leading entry;
                        // for example, pos 2 selects machLists.get(1).
                        if (pos >= 0 && pos <= mlists.size()) {
                            tv_selmach.setText(mlists.get(pos));
                            // entry 0 stands for all machines
                            if (pos == 0) {
                                hasSelMach = false;
                            } else {
                                hasSelMach = true;
                                vmcNo = machLists.get(pos - 1).getVMC_NO();
                            }

                            // Changing the machine always reloads from page 1 in replace mode.
                            refreshFlag = true;
                            page = 1;
                            getOrderList();
                        }
                    }
                });
                mSpinerPopWindow.setOutsideTouchable(true);

            }
        }

    }

    @Override
    public void showErrorView(String url, String msg) {
        // A failed order request stops the refresh indicator, and a failed load-more page is asked
        // for again on the next scroll.
        if (Constants.EXCEPORDERLIST.equals(url)) {
            transdata_order.OnRefreshCompleted();
            if (!refreshFlag) {
                page--;
            }
            // Only order requests are handled here; a failed machine request leaves machLists as
            // it was.
            Toast.makeText(getActivity(), "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressView(String url, int progress) {

    }
}
