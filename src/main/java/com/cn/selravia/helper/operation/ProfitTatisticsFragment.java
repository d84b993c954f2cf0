/*
 * Shows a profit statistics screen in which a date range and an optional machine filter drive two
 * POST requests. One request fetches a paged list of per-product profit rows and the other fetches
 * line chart points of profit by day or by hour. When the view is first inflated, views are looked
 * up, the chart, list adapter and default dates (today at both ends) are set up, and then the
 * machine list, the first list page and the chart data are all requested. Every request goes
 * through a BaseController, and each reply comes back to showResultView, which tells the three
 * replies apart by URL. The shared fields page, refreshFlag, hasSelMach, vmcNo and chartType are
 * set by the click and selection handlers before the request methods read them, and a collapsible
 * panel holding the chart opens and closes by animating its height.
 */
package com.cn.selravia.helper.operation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.base.BaseFragment;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.base.BaseRecycleHolder;
import com.cn.selravia.helper.entity.MyChartData;
import com.cn.selravia.helper.entity.MyMach;
import com.cn.selravia.helper.entity.ProfitData;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.myview.AbstractSpinerAdapter;
import com.cn.selravia.helper.myview.CustemSpinerAdapter;
import com.cn.selravia.helper.myview.MyMarkerView;
import com.cn.selravia.helper.myview.SpinerPopWindow;
import com.cn.selravia.helper.myview.TypeAdapter;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.cn.selravia.helper.wheelview.ChangeDatePopwindow;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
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
 * Implements IResultView and passes itself to BaseController, so replies for all three endpoints
 * arrive in showResultView.
 */
public class ProfitTatisticsFragment extends BaseFragment implements View.OnClickListener, IResultView {

    /**
     * Inflated once and kept; later onCreateView calls return this same instance after detaching
     * it from its old parent.
     */
    private View view;
    private boolean isPrepared;
    private LinearLayout starttime;
    private LinearLayout endtime;
    private LinearLayout choosemach;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_selmach;
    /**
     * Machines from the GETMYMACH reply; machLists index i matches mlists index i + 1, because
     * mlists holds an extra "all" entry at 0.
     */
    private List<MyMach.DataBean> machLists = new ArrayList<>();
    private RelativeLayout expandorfold;
    private LinearLayout mode_linechart;
    private ImageView iv_expandorfold;
    private TextView tv_expandorfold;
    private boolean isExpand = false;
    /**
     * Target height for the open animation; ExpandorFold overwrites it with a fresh measurement
     * before each toggle, so 400 is only a starting value.
     */
    private int mHiddenViewMeasuredHeight = 400;
    private PulltoRefreshRecyclerView transdata_order;
    private MyLinearLayout ll_listmode;
    private BaseRecycleAdapter<ProfitData.DataBean.ListBean> adapter_ProfitData;
    /**
     * Backing list of the adapter; a refresh clears it before adding, while a load-more only
     * appends.
     */
    private List<ProfitData.DataBean.ListBean> mlistProfitData = new ArrayList<>();
    private BaseController controller = null;
    /**
     * 0 sends dayOrHour "Day" and 1 sends "Hour"; set from the spinner position.
     */
    private int chartType = 0;
    private LinearLayout noorder;
    private Spinner seltypedayorhour;
    private TextView nochartdate;

    /**
     * hasSelMach decides whether VMCNO is sent at all; false means the request covers every
     * machine of the user.
     */
    private boolean hasSelMach = false, hasSelStartTime = false, hasSelEndTime = false;
    private String vmcNo = "";

    /**
     * Sent as "page" and "rows", then overwritten from the reply's pageNum and pageSize, so the
     * next load-more adds one to the server's page number.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True means the next list reply replaces the rows and may show the empty state; false means
     * it appends.
     */
    private boolean refreshFlag = true;
    /**
     * Taken from the reply's isEndPage; while true, load-more sends no request.
     */
    private boolean endPage = false;
    /**
     * Latest page of rows from the reply; the AbTaskItem's getList hands this list to update.
     */
    private List<ProfitData.DataBean.ListBean> OrderLists = new ArrayList<>();

    private LineChart mChart;
    private List<MyChartData.DataBean> dataLists = new ArrayList<>();
    private float mDensity;
    private List<String> TypeLists = new ArrayList<>();

    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Labels shown in the machine popup; entry 0 is the "all outlets" choice and entry k belongs
     * to machLists.get(k - 1).
     */
    private List<String> mlists=new ArrayList<>();
    private AbstractSpinerAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and initializes, and isPrepared is set before lazyLoad
        // runs.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_profit_statistics, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        // A reused view can still be attached to the container of an earlier call, and adding a
        // view that already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Turns dataLists into parallel string lists and feeds the dates and PROFITMONEY values to
     * setLine with flag 1; for example, two points with profit 12.5 and 30 become entries (12.5,
     * 0) and (30, 1) under their two date labels.
     */
    private void setMyData( ) {
        List<String> dates = new ArrayList<String>();
        List<String> orderNum = new ArrayList<String>();
        List<String> moneySum = new ArrayList<String>();

        for (int pos = 0; pos < dataLists.size(); pos++) {
            dates.add("" + dataLists.get(pos).getDATE());
            orderNum.add("" + dataLists.get(pos).getTOTAL());
            moneySum.add("" + dataLists.get(pos).getPROFITMONEY());
        }

        // The LineData constructor used here takes the x labels as a String array, so the list is
        // converted.
        String[] arr = dates.toArray(new String[dates.size()]);
        LineData data = new LineData(arr, setLine(dates, moneySum, 1, "订单金额"));
        mChart.setData(data);

    }

    @Override
    protected void initViews() {
        starttime = (LinearLayout) view.findViewById(R.id.starttime);
        endtime = (LinearLayout) view.findViewById(R.id.endtime);
        choosemach = (LinearLayout) view.findViewById(R.id.choosemach);
        tv_starttime = (TextView) view.findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) view.findViewById(R.id.tv_endtime);
        tv_selmach = (TextView) view.findViewById(R.id.tv_selmach);
        expandorfold = (RelativeLayout) view.findViewById(R.id.expandorfold);
        mode_linechart = (LinearLayout) view.findViewById(R.id.mode_linechart);
        iv_expandorfold = (ImageView) view.findViewById(R.id.iv_expandorfold);
        tv_expandorfold = (TextView) view.findViewById(R.id.tv_expandorfold);
        transdata_order = (PulltoRefreshRecyclerView) view.findViewById(R.id.transdata_order);
        ll_listmode = (MyLinearLayout) view.findViewById(R.id.ll_listmode);
        noorder = (LinearLayout) view.findViewById(R.id.noorder);
        seltypedayorhour = (Spinner) view.findViewById(R.id.seltypedayorhour);
        nochartdate = (TextView) view.findViewById(R.id.nochartdate);

        // Spinner position 0 is the by-day chart and position 1 the by-hour chart, matching the
        // chartType values set in setListeners.
        TypeLists.add("按日生成表");
        TypeLists.add("按时生成表");
        TypeAdapter adapter = new TypeAdapter(getActivity(), TypeLists);
        seltypedayorhour.setAdapter(adapter);

        // The chart is configured before any data exists; its first data set is built in
        // showResultView when the chart reply arrives.
        initMyChart();
        mChart.invalidate();
        mDensity = getResources().getDisplayMetrics().density;

        controller = new BaseController(this);
        // Calendar.MONTH counts from zero, hence the + 1; March gives 2 and becomes "3", and the
        // parts are not zero-padded, so the text reads year-3-5.
        final Calendar c = Calendar.getInstance();
        curyear = c.get(Calendar.YEAR) + "";
        curmonth = c.get(Calendar.MONTH) + 1 + "";
        curday = c.get(Calendar.DAY_OF_MONTH) + "";
        String time = curyear + "-" + curmonth + "-" + curday;
        // The replace calls strip any 年, 月 or 日 characters, the same cleanup the date picker
        // callbacks use; Calendar digits contain none, so the string passes through unchanged.
        tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
        tv_endtime.setText(time.replace("年", "").replace("月", "").replace("日", ""));


        // Renders one ListBean per row as product name, sales amount and profit prefixed with ￥,
        // and quantity followed by 件.
        adapter_ProfitData = new BaseRecycleAdapter<ProfitData.DataBean.ListBean>(getActivity(), R.layout.item_profit_data, mlistProfitData) {
            @Override
            public void convert(BaseRecycleHolder helper, ProfitData.DataBean.ListBean item, int position) {
                TextView item_proname = helper.getView(R.id.item_proname);
                TextView item_salesmoney = helper.getView(R.id.item_salesmoney);
                TextView item_salesnum = helper.getView(R.id.item_salesnum);
                TextView item_profit = helper.getView(R.id.item_profit);
                item_proname.setText(item.getPRODUCT_NAME());
                item_salesmoney.setText("￥" + item.getTOTALMONEY());
                item_salesnum.setText(item.getTOTALNUMBER() + "件");
                item_profit.setText("￥" + item.getPROFITMONEY());
            }
        };
        // Each of the three replies is handled separately by URL in showResultView, so none of
        // these calls depends on another's result.
        getMyMach();
        getOrderList();
        getChartData();
    }

    /**
     * 生成表
     */
    private void initMyChart() {
        // The y axis starts at zero, and only a bottom border is drawn in a light grey.
        mChart = (LineChart) view.findViewById(R.id.chart1);
        mChart.setStartAtZero(true);
        mChart.setDrawYValues(true);
        mChart.setDrawBorder(true);
        mChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.BOTTOM
        });
        mChart.setDescription("曲线图");
        mChart.setUnit("");
        mChart.setAlpha(.8f);
        mChart.setBorderColor(Color.rgb(213, 216, 214));
        mChart.setInvertYAxisEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightEnabled(true);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);

        // The offsets shift the marker left by half its measured width and up by its full height,
        // so it sits centered above the touched point.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
        mChart.setMarkerView(mv);

        mChart.setHighlightIndicatorEnabled(false);


        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        mChart.setValueTypeface(tf);

        XLabels xl = mChart.getXLabels();
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setTypeface(tf);
        xl.setTextSize(10f);
        xl.setAvoidFirstLastClipping(false);
        xl.setSpaceBetweenLabels(2);

        YLabels yl = mChart.getYLabels();
        yl.setTypeface(tf);
        yl.setTextSize(10f);
        yl.setLabelCount(30);

        mChart.animateX(4000);
        mChart.animateY(3000);
        mChart.animateXY(3000, 3000);
        mChart.setScaleMinima(.5f, 1f);
    }

    @Override
    protected void setListeners() {
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        choosemach.setOnClickListener(this);
        expandorfold.setOnClickListener(this);
        // A pull-down starts again from page 1 with refreshFlag set, so the reply replaces the
        // rows; a pull-up asks for the next page unless endPage is set.
        transdata_order.setOnRefreshListener(new PulltoRefreshRecyclerView.onRefreshListener() {
            @Override
            public void onRefresh(RecyclerView recyclerView) {
                refreshFlag = true;
                page = 1;
                getOrderList();
            }

            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                refreshFlag = false;
                if (!endPage) {
                    page += 1;
                    getOrderList();
                } else {
                    // No request is sent here, so the refresh indicator must be ended directly;
                    // showResultView never runs to end it.
                    transdata_order.setTipText(getString(R.string.text_no_data));
                    transdata_order.OnRefreshCompleted();
                }
            }
        });

        seltypedayorhour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any other position leaves chartType unchanged, but the chart is still requested
                // again.
                if (i==0)
                {
                    chartType=0;
                }
                else if (i==1)
                {
                    chartType=1;
                }
                getChartData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 获取机器列表
     */
    private void getMyMach() {
        // Reads UserCode and TOKEN from shared preferences; if either is missing it clears stored
        // data, opens LoginActivity, posts CloseMainPageEvent and shows a toast without sending
        // any request, and getOrderList and getChartData use the same guard.
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode == null || token == null) {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return;
        } else {
            params.put("userCode", usercode);
            params.put("token", token);
        }
        controller.doPostRequest(Constants.GETMYMACH, params);
    }

    /**
     * 获取订单列表数据
     */
    private void getOrderList() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode == null || token == null) {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return;
        } else {
            params.put("userCode", usercode);
            params.put("token", token);
            // The dates are read back from the text views, so whatever text is shown is the filter
            // sent, in unpadded year-month-day form.
            params.put("START_DATE", tv_starttime.getText().toString());
            params.put("END_DATE", tv_endtime.getText().toString());
            params.put("rows", pageSize);
            params.put("page", page);
            // VMCNO is added only when a specific machine was picked in the popup.
            if (hasSelMach) {
                params.put("VMCNO", vmcNo);
            }
        }

        controller.doPostRequest(Constants.GETPROFITDATAS, params);
    }

    /**
     * 获取图表数据
     */
    private void getChartData() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode == null || token == null) {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return;
        } else {
            params.put("userCode", usercode);
            params.put("token", token);
            // ORDER_STATUS 2 is sent only with the chart request; the list request does not
            // include it.
            params.put("ORDER_STATUS", 2);
            params.put("START_DATE", tv_starttime.getText().toString());
            params.put("END_DATE", tv_endtime.getText().toString());
            if (hasSelMach) {
                params.put("VMCNO", vmcNo);
            }//如果选择选择了网点
            if (chartType == 0) {
                params.put("dayOrHour", "Day");
            } else if (chartType == 1) {

                params.put("dayOrHour", "Hour");
            }
        }

        controller.doPostRequest(Constants.GETCHARTDATA, params);
    }

    @Override
    protected void initData() {

    }

    /**
     * 显示下拉列表
     */
    private void showSpinWindow() {
        // Before the machine reply arrives machLists is empty, so this guard also keeps the popup,
        // which does not exist yet, from being used.
        if (machLists == null || machLists.size() == 0) {
            Toast.makeText(getActivity(), "暂无机器信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // 设置宽度
        mSpinerPopWindow.setWidth(tv_selmach.getWidth());
        // 设置弹出效果
        mSpinerPopWindow.showAsDropDown(tv_selmach);
    }

    /**
     * Set in initViews; the pickers open on curyear but take the current month and day from a
     * fresh Calendar.
     */
    private String curyear, curmonth, curday;

    /**
     * Opens a date picker at the bottom of the screen, and on confirm writes the date to
     * tv_starttime, resets to page 1 with refreshFlag so the list is replaced, and refetches both
     * the list and the chart.
     */
    private void selStartTime() {
        final ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(getActivity());
        mChangeBirthDialog.setDate(curyear, Calendar.getInstance().get(Calendar.MONTH) + 1 + "", Calendar.getInstance().get(Calendar.DATE) + "");
        mChangeBirthDialog.showAtLocation(tv_starttime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The picker's pieces may carry 年, 月 or 日 suffixes, which are removed so the text
                // matches the year-month-day form that initViews writes.
                String time = year + "-" + month + "-" + day;
                tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
                hasSelStartTime = true;
                refreshFlag = true;
                page = 1;
                getOrderList();
                getChartData();
            }
        });
    }

    /**
     * Works the same way as selStartTime but writes tv_endtime, so both ends of the range are
     * chosen independently.
     */
    private void selEndTime() {
        final ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(getActivity());
        mChangeBirthDialog.setDate(curyear, Calendar.getInstance().get(Calendar.MONTH) + 1 + "", Calendar.getInstance().get(Calendar.DATE) + "");

        mChangeBirthDialog.showAtLocation(tv_endtime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                String time = year + "-" + month + "-" + day;
                tv_endtime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
                hasSelEndTime = true;
                refreshFlag = true;
                page = 1;
                getOrderList();
                getChartData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches the four views registered in setListeners by their ids.
        switch (view.getId()) {
            case R.id.starttime:
                selStartTime();
                break;
            case R.id.choosemach:
                showSpinWindow();
                break;
            case R.id.endtime:
                selEndTime();
                break;
            case R.id.expandorfold:
                ExpandorFold();
                break;
        }
    }

    /**
     * Toggles the chart panel, measuring it first so the open animation knows what height to grow
     * to.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void ExpandorFold() {
        // 先测量View的高度
        mode_linechart.measure(0, 0);
        // 拿到测量后的高度
        mHiddenViewMeasuredHeight = mode_linechart.getMeasuredHeight();

        if (isExpand) {
            isExpand = false;
        } else {
            isExpand = true;
        }
        // Opening updates the label, spinner and icon at once, whereas closing updates them only
        // when the animation ends, after the panel is hidden.
        if (isExpand) {
            animateOpen(mode_linechart);
            tv_expandorfold.setText("折叠数据图表");
            seltypedayorhour.setVisibility(View.VISIBLE);
            expandorfold.setBackgroundColor(Color.WHITE);
            iv_expandorfold.setImageBitmap(null);
            iv_expandorfold.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.up));
        } else {
            animateClose(mode_linechart);
        }
    }

    /**
     * 展开动画
     *
     * @param v 需要展开的View
     */
    private void animateOpen(View v){
        // The panel is made visible before its height grows from 0, otherwise the height changes
        // would not be seen.
        v.setVisibility(View.VISIBLE);
        final ValueAnimator animator = createDropAnimator(v, 0, mHiddenViewMeasuredHeight);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 折叠动画
     *
     * @param view 需要折叠的View
     */
    private void animateClose(final View view) {
        // The close animation starts from the current on-screen height, so it shrinks from
        // wherever the panel is.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.setDuration(200);
        // At the end the panel becomes GONE so it takes no space, and the toggle label, spinner
        // and icon switch back to the collapsed state.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                tv_expandorfold.setText("展开生成数据图表");
                iv_expandorfold.setImageBitmap(null);
                seltypedayorhour.setVisibility(View.GONE);
                iv_expandorfold.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.expand));
            }
        });
        animator.start();
    }

    /**
     * ofInt interpolates whole pixel heights from start to end, and each frame writes the value
     * into the layout params and reapplies them to trigger a relayout; with the default
     * accelerate-decelerate interpolator, 0 to 600 over 200 ms reaches 300 at 100 ms.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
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
        // The list reply first ends the pull-to-refresh indicator, whatever its content.
        if (Constants.GETPROFITDATAS.equals(url)) {
            transdata_order.OnRefreshCompleted();
            Gson gson = new Gson();
            ProfitData root = gson.fromJson(content, ProfitData.class);
            // A success value of "0" means the reply carries data; any other value shows the
            // server message as a toast and through LoginUtils.showUserTip.
            if (root.getSuccess().equals("0")) {
                OrderLists = root.getData().getList();
                endPage = root.getData().isEndPage();
                // Paging state follows the server, so the next load-more adds one to pageNum as
                // returned rather than to the locally sent page.
                page = root.getData().getPageNum();
                pageSize = root.getData().getPageSize();
                // The no-orders view appears only for an empty first page, while an empty
                // load-more keeps the rows already shown.
                if (refreshFlag && (OrderLists == null || OrderLists.size() == 0)) {
                    ll_listmode.setVisibility(View.GONE);
                    noorder.setVisibility(View.VISIBLE);
                } else {
                    ll_listmode.setVisibility(View.VISIBLE);
                    noorder.setVisibility(View.GONE);
                }

                // The rows reach the adapter through an AbTaskItem, whose getList supplies the
                // field OrderLists and whose update receives that list.
                AbTask mAbTask = AbTask.newInstance();
                AbTaskItem item = new AbTaskItem();
                item.setListener(new AbTaskListListener() {
                    @Override
                    public void update(List<?> paramList) {
                        List<ProfitData.DataBean.ListBean> OrderLists = (List<ProfitData.DataBean.ListBean>) paramList;
                        if (OrderLists != null && OrderLists.size() > 0) {
                            ll_listmode.showData();
                            // A refresh replaces the old rows, while a load-more appends to them.
                            if (refreshFlag) {
                                mlistProfitData.clear();
                            }
                            mlistProfitData.addAll(OrderLists);
                            adapter_ProfitData.updateView(mlistProfitData);
                            // addAll has already copied the element references into
                            // mlistProfitData, so clearing the received list leaves the adapter
                            // data intact.
                            OrderLists.clear();
                        } else if (refreshFlag) {
                            // On an empty refresh the list shows an empty layout with its own
                            // swipe-to-refresh, and pulling it calls getOrderList again with the
                            // current page and refreshFlag.
                            ll_listmode.showEmpty(R.layout.custom_empty_view);
                            View view = ll_listmode.showEmpty(R.layout.custom_empty_view_fresh);
                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.all_swipe);
                            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                                    android.R.color.holo_green_light);
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    getOrderList();
                                }
                            });
                        }
                    }

                    @Override
                    public List<?> getList() {
                        return OrderLists;
                    }
                });

                mAbTask.execute(item);
                // The adapter is set with a first page; a load-more keeps the list where it is.
                if (refreshFlag) {
                    transdata_order.setAdapter(adapter_ProfitData);
                }
                transdata_order.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                LoginUtils.showUserTip(getActivity(), root.getMessage());
            }
        } else if (Constants.GETMYMACH.equals(url)) {
            Gson gson = new Gson();
            MyMach root = gson.fromJson(content, MyMach.class);
            if (root.getSuccess().equals("0")) {
                machLists = root.getData();

                // The labels are rebuilt from scratch on each reply, with "all outlets" first and
                // then "ADDRESS VMC_NO" per machine, so two machines give three entries.
                mlists.clear();
                mlists.add("我的所有网点");

                // A new adapter and popup are created for each machine reply, with position 0
                // initially selected.
                mAdapter = new CustemSpinerAdapter(getActivity());

                for (int i=0;i<machLists.size();i++)
                {
                    mlists.add(machLists.get(i).getADDRESS()+" "+machLists.get(i).getVMC_NO());
                }
                mAdapter.refreshData(mlists, 0);

                mSpinerPopWindow = new SpinerPopWindow(getActivity());
                mSpinerPopWindow.setAdatper(mAdapter);

                mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

                    @Override
                    public void onItemClick(int pos) {
                        // Position 0 clears the machine filter, and position k picks
                        // machLists.get(k - 1); for example, position 2 sends the second machine's
                        // VMC_NO.
                        if (pos >= 0 && pos <= mlists.size()) {
                            String value = mlists.get(pos);
                            tv_selmach.setText(value);
                            if (pos==0)
                            {
                                hasSelMach=false;
                            }
                            else {
                                hasSelMach=true;
                                vmcNo=machLists.get(pos-1).getVMC_NO();
                            }
                            // A new machine resets paging so the list reply replaces the rows, and
                            // then both the list and the chart are fetched again.
                            refreshFlag = true;
                            page = 1;
                            getOrderList();
                            getChartData();
                        }
                    }

                });
                mSpinerPopWindow.setOutsideTouchable(true);
            }
        }else if (Constants.GETCHARTDATA.equals(url)) {
            Gson gson = new Gson();
            MyChartData root = gson.fromJson(content, MyChartData.class);
            if (root.getSuccess().equals("0")) {
                // An empty point list hides the chart and shows the no-data text; otherwise the
                // data set is rebuilt and invalidate redraws the chart.
                dataLists = root.getData();
                if (dataLists.size()==0)
                {
                    nochartdate.setVisibility(View.VISIBLE);
                    mChart.setVisibility(View.GONE);
                }
                else {
                    setMyData();
                    mChart.invalidate();
                    nochartdate.setVisibility(View.GONE);
                    mChart.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showErrorView(String url, String msg) {

    }

    @Override
    public void showProgressView(String url, int progress) {

    }

    /**
     * Builds one LineDataSet in which each string in listData is parsed as a float and paired with
     * its index as the x position; flag 1 colors the line light green, flag 2 colors it dark
     * green, and any other flag keeps the library's default color.
     */
    private LineDataSet setLine(List<String> listDate, List<String> listData, int flag, String name) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < listDate.size(); i++) {
            xVals.add(listDate.get(i));
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < listData.size(); i++) {
            yVals.add(new Entry(Float.parseFloat(listData.get(i)), i));
        }

        LineDataSet setData = new LineDataSet(yVals, name);
        // The line is drawn as a smoothed cubic curve with intensity 0.2, with circles at each
        // point and no fill beneath it.
        setData.setDrawCubic(true);
        setData.setCubicIntensity(0.2f);
        setData.setDrawFilled(false);
        setData.setDrawCircles(true);
        setData.setLineWidth(2f);
        setData.setCircleSize(3f);
        setData.setHighLightColor(Color.rgb(244, 117, 117));

        if (flag == 1) {
            setData.setColor(Color.rgb(104, 241, 175));
        } else if (flag == 2) {
            setData.setColor(Color.parseColor("#1AA36A"));
        }
        return setData;

    }
}
