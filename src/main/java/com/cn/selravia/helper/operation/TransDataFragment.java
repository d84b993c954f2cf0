/*
 * Fragment that shows sales orders and a line chart for a chosen date range and, optionally, one
 * machine. onCreateView inflates the layout once; initViews builds the widgets, the chart and the
 * row adapter, fills both date fields with today, and fires three POST requests through a
 * BaseController. Every response comes back to showResultView, which tells them apart by URL and
 * fills the machine drop-down, the paged order list or the chart. The date text fields,
 * hasSelMach/vmcNo, chartType and the paging fields page, refreshFlag and endPage are shared by
 * all requests. Each filter change resets paging to page 1 with refreshFlag true before asking
 * again.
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
import com.cn.selravia.helper.entity.TransData;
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
 * Acts as the IResultView handed to the BaseController built in initViews; the request results for
 * all three URLs land in showResultView.
 */
public class TransDataFragment extends BaseFragment implements View.OnClickListener, IResultView {


    /**
     * Today's date as unpadded strings with a 1-based month, so March 5 gives "3" and "5"; curyear
     * also presets both date pickers.
     */
    private String curyear;
    private String curmonth;
    private String curday;
private LinearLayout starttime, endtime, choosemach;
    private TextView tv_starttime, tv_endtime, tv_selmach;
    private View view;

    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    private List<MyMach.DataBean> machLists = new ArrayList<>();

    private LinearLayout mode_linechart;
    private RelativeLayout expandorfold;
    private ImageView iv_expandorfold;
    private TextView tv_expandorfold;
    private boolean isExpand = false;
    /**
     * Target height used by animateOpen, shared by the chart panel and the order rows; whoever
     * opens a view must set it first (ExpandorFold measures the chart panel, a row tap uses 120).
     */
    private int mHiddenViewMeasuredHeight = 400;

    private PulltoRefreshRecyclerView transdata_order;
    private MyLinearLayout ll_listmode;
    private LinearLayout noorder;

    private LineChart mChart;

    private float mDensity;

    /**
     * Built over mlistTransData, so rows shown always come from that list.
     */
    private BaseRecycleAdapter<TransData.DataBean.ListBean> adapter_TransData;

    private List<TransData.DataBean.ListBean> mlistTransData = new ArrayList<>();

    private BaseController controller = null;

    private Spinner seltypedayorhour;

    /**
     * 0 for the per-day chart and 1 for the per-hour chart, matching spinner positions; sent as
     * dayOrHour.
     */
    private int chartType = 0;

    /**
     * When true, vmcNo is added as VMCNO to the order and chart requests; false means all
     * machines.
     */
    private boolean hasSelMach = false;

    private boolean hasSelStartTime = false;

    private boolean hasSelEndTime = false;

    private String vmcNo = "";

    /**
     * Paging state: page and pageSize are sent as page/rows and then overwritten from each
     * response, refreshFlag marks a replace rather than an append, and endPage blocks further
     * load-more requests.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean refreshFlag = true;
    private boolean endPage = false;

    /**
     * The page most recently parsed from the order response, read back by the AbTask listener.
     */
    private List<TransData.DataBean.ListBean> OrderLists = new ArrayList<>();
    private TextView nochartdate;

    private List<MyChartData.DataBean> dataLists = new ArrayList<>();

    private List<String >TypeLists=new ArrayList<>();
    private boolean isPrepared;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so inflation, listeners and the first requests happen only on the
        // first call even if the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trans_data, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        // A view can have one parent only; detaching it from the old container lets the new
        // container add it without an IllegalStateException.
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
     * Labels for the machine drop-down: index 0 is the all-machines entry and index n describes
     * machLists entry n-1.
     */
    private List<String> mlists=new ArrayList<>();

//设置曲线图内容
    private void setMyData(){

        List<String> listDate=new ArrayList<>();
        List<String> listData=new ArrayList<>();
        List<String> listDataMoney = new ArrayList<>();

        for (int j=0;j<dataLists.size();j++){
            listDate.add(""+dataLists.get(j).getDATE());
            listData.add(""+dataLists.get(j).getTOTAL());
            listDataMoney.add(""+dataLists.get(j).getTOTALMONEY());
        }

        int count = listDate.size();
        String[] strDate = new String[count];
        // toArray fills and returns the array when it is big enough, which it is because it was
        // sized from listDate.
        strDate = listDate.toArray(strDate);
        LineData data = new LineData(strDate,
                setLine(listDate,listData,1,"订单数量"));
        data.addDataSet(setLine(listDate,listDataMoney,2,"订单金额"));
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
        // The order of these two entries must stay aligned with the chartType values set in the
        // spinner listener.
        TypeLists.add("按日生成表");
        TypeLists.add("按时生成表");
        TypeAdapter adapter=new TypeAdapter(getActivity(),TypeLists);
        seltypedayorhour.setAdapter(adapter);
        // mChart is assigned inside initMyChart, so this must run before mChart.invalidate.
        initMyChart();
        mChart.invalidate();
        mDensity = getResources().getDisplayMetrics().density;
        controller = new BaseController(this);
        Calendar c = Calendar.getInstance();
        curyear = "" + c.get(Calendar.YEAR);
        curmonth = "" + (c.get(Calendar.MONTH) + 1);
        curday = "" + c.get(Calendar.DAY_OF_MONTH);
        // For March 5 this gives the year followed by -3-5, with no zero padding; this text is
        // what the requests send as START_DATE and END_DATE.
        String time = curyear + "-" + curmonth + "-" + curday;
        // The replace calls strip year, month and day unit characters if present; here the string
        // is built from plain numbers.
        tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
        tv_endtime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
        // The same adapter instance is kept; showResultView fills mlistTransData and only
        // re-attaches the adapter on a first-page load.
        adapter_TransData = new BaseRecycleAdapter<TransData.DataBean.ListBean>(getActivity(), R.layout.item_doneorder, mlistTransData) {
            @Override
            public void convert(BaseRecycleHolder helper, final TransData.DataBean.ListBean item, int position) {

                final LinearLayout abnormal_info = (LinearLayout) helper.getView(R.id.abnormal_info);
                LinearLayout ll_topmode = (LinearLayout) helper.getView(R.id.ll_topmode);
                LinearLayout view1 = (LinearLayout) helper.getView(R.id.abnormal_title);
                TextView abnormal_orderid = (TextView) helper.getView(R.id.abnormal_orderid);
                TextView abnormal_orderstate = (TextView) helper.getView(R.id.abnormal_orderstate);
                TextView abnormal_proname = (TextView) helper.getView(R.id.abnormal_proname);
                TextView abnormal_paytype = (TextView) helper.getView(R.id.abnormal_paytype);
                TextView abnormal_pronum = (TextView) helper.getView(R.id.abnormal_pronum);
                TextView abnormal_proprice = (TextView) helper.getView(R.id.abnormal_proprice);
                TextView abnormal_paytime = (TextView) helper.getView(R.id.abnormal_paytime);

                // Tapping a row header toggles that row's detail block; the shared height is set
                // to 120 right before each animation because the chart panel may have changed it.
                ll_topmode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (abnormal_info.getVisibility() == View.GONE) {
                            mHiddenViewMeasuredHeight = 120;
                            animateOpen(abnormal_info);
                        } else {
                            mHiddenViewMeasuredHeight = 120;
                            animateClose(abnormal_info);
                        }
                    }
                });
                abnormal_orderid.setText(item.getORDER_NO());
                abnormal_proname.setText(item.getPRODUCT_NAME());
                abnormal_pronum.setText(item.getPRODUCT_COUNT()+"件");
                abnormal_proprice.setText("￥ "+item.getACTUAL_TOTAL());
                abnormal_paytime.setText(item.getTRANSACTION_DATE()+"");
                // Status codes 1 to 3 get a label; any other code leaves the field blank so a
                // recycled row shows no stale text.
                switch (item.getORDER_STATUS()){
                    case 1:abnormal_orderstate.setText("支付失败");break;
                    case 2:abnormal_orderstate.setText("出货成功");break;
                    case 3:abnormal_orderstate.setText("出货未完成");break;
                    default: abnormal_orderstate.setText("");
                }
                // Payment codes 0 to 4 get a label; unknown codes blank the field for the same
                // reason.
                switch (item.getPAYMENT_TYPE()){
                    case 0:abnormal_paytype.setText("现金");break;
                    case 1: abnormal_paytype.setText("支付宝");break;
                    case 2: abnormal_paytype.setText("银联");break;
                    case 3: abnormal_paytype.setText("二维码");break;
                    case 4: abnormal_paytype.setText("微支付");break;
                    default: abnormal_paytype.setText("");

                }

            }
        };

        // The three requests run together and may answer in any order; the date fields are already
        // filled above, so the order and chart requests carry today as both bounds.
        getMyMach();
        getOrderList();
        getChartData();

    }


//    初始化图表
    private void initMyChart(){
        mChart = (LineChart) view.findViewById(R.id.chart1);
        mChart.setStartAtZero(true);
        mChart.setDrawYValues(true);
        mChart.setDrawBorder(true);
        mChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.BOTTOM});
        mChart.setDescription("曲线图");
        mChart.setUnit("");
        mChart.setAlpha(0.8f);
        mChart.setBorderColor(Color.rgb(213, 216, 214));
        mChart.setInvertYAxisEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightEnabled(true);
        // enable/disable interactions
        // if disabled, all touch interactions disabled
        // 设置是否可以触摸
        mChart.setTouchEnabled(true);
        // 设置是否可拖拽
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);// 设置x轴和y轴能否同时缩放。默认是否
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(getActivity(),
                R.layout.custom_marker_view);
        // 设置marker宽高和位置
        mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());

        mChart.setMarkerView(mv);
        mChart.setHighlightIndicatorEnabled(false);
        // 通过创建字体转换x和y标签。
        Typeface tf = Typeface.createFromAsset(getActivity()
                .getAssets(), "OpenSans-Regular.ttf");
        mChart.setValueTypeface(tf);
// 获取X轴线
        XLabels xl = mChart.getXLabels();
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);// X轴标签的位置
        xl.setTypeface(tf);// 为X轴标签设置的“类型”
        xl.setTextSize(10f); // X坐标轴刻度的大小
        xl.setAvoidFirstLastClipping(false);// 设置为true时将避免第一个和最后的标签条目相交。图的边缘。默认情况下这是错误的，因为对于一个轴在左边，这意味着从y轴的轴线更能适应公共轴分裂。
        xl.setSpaceBetweenLabels(2);// 设置x轴刻度之间的间距e.g.
        YLabels yl = mChart.getYLabels();
        yl.setTypeface(tf);
        yl.setTextSize(10f);
        yl.setLabelCount(30);
        mChart.animateX(4000);
        mChart.animateY(3000);
        mChart.animateXY(3000, 3000);
        mChart.setScaleMinima(0.5f, 1f);
    }

    @Override
    protected void setListeners() {
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        choosemach.setOnClickListener(this);
        expandorfold.setOnClickListener(this);
        // Pull-to-refresh restarts at page 1 so the response replaces the rows; load-more advances
        // the page only while the server has not reported the last page, otherwise it shows the
        // no-data tip and ends the spinner itself since no response will arrive.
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
                    page++;
                    getOrderList();
                } else {
                    transdata_order.setTipText(getString(R.string.text_no_data));
                    transdata_order.OnRefreshCompleted();
                }
            }
        });
        // Android also reports the spinner's initial selection, so a chart request is usually sent
        // again just after setup; each later choice re-requests the chart with the new chartType.
        seltypedayorhour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position==0){
                    chartType= 0;
                }else if (position==1){
                    chartType=1;
                }
                getChartData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }



//    获取我的机器
private void getMyMach(){

        OkRequestParams params=new OkRequestParams();

    String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");

    String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
    if (usercode != null && token != null) {
        params.put("userCode", usercode);
        params.put("token", token);

        controller.doPostRequest(Constants.GETMYMACH, params);
    } else {
        Constants.clearData();

        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
        EventBus.getDefault().post(new CloseMainPageEvent(true));
        Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
    }

}

//    获取利润订单数据


    private void getOrderList(){
        OkRequestParams params=new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");

        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            // Requests status code 2 only, one of the codes the row adapter's status switch
            // labels.
            params.put("ORDER_STATUS",2);
            // The displayed date text is itself the filter, so the picker callbacks only need to
            // update the TextViews before re-requesting.
            params.put("START_DATE",tv_starttime.getText().toString());
            params.put("END_DATE",tv_endtime.getText().toString());
            params.put("rows",pageSize);
            params.put("page",page);

            // VMCNO is left out entirely when the all-machines entry is chosen.
            if(hasSelMach){
                params.put("VMCNO",vmcNo);
            }
            controller.doPostRequest(Constants.GETORDERLISTDATA, params);
        } else {
            Constants.clearData();

            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

//    获取图表数据
private void getChartData(){
    OkRequestParams params=new OkRequestParams();
    String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");

    String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
    if (usercode != null && token != null) {
        params.put("userCode", usercode);
        params.put("token", token);
        params.put("START_DATE",tv_starttime.getText().toString());
        params.put("END_DATE",tv_endtime.getText().toString());
        if(hasSelMach){
            params.put("VMCNO",vmcNo);
        }

        // Any chartType other than 0 or 1 would send no dayOrHour parameter.
        if(chartType==0){
            params.put("dayOrHour","Day");
        }else  if(chartType==1){
            params.put("dayOrHour","Hour");
        }
        controller.doPostRequest(Constants.GETCHARTDATA, params);
    } else {
        Constants.clearData();

    Intent intent = new Intent();
    intent.setClass(getActivity(), LoginActivity.class);
    getActivity().startActivity(intent);
    EventBus.getDefault().post(new CloseMainPageEvent(true));
    Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
}
}



    @Override
    protected void initData() {

    }



    //设置下拉框
    private void showSpinWindow() {

        // machLists only becomes non-empty after a successful machine response, which is also
        // where mSpinerPopWindow is created, so the empty check keeps the popup from being used
        // before it exists.
        if (machLists == null || machLists.size() == 0) {
            Toast.makeText(getActivity(),"暂无机器信息",Toast.LENGTH_SHORT).show();
        } else {
            // The popup takes the width of the machine label it drops below.
            mSpinerPopWindow.setWidth(tv_selmach.getWidth());
            mSpinerPopWindow.showAsDropDown(tv_selmach);
        }

    }


    /**
     * Opens a date picker preset to today; confirming writes the start date, resets paging to page
     * 1 and reloads both the order list and the chart.
     */
    private void selStartTime() {
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(getActivity());

        // The year comes from curyear, captured in initViews, while month and day are read fresh
        // from the clock.
        mChangeBirthDialog.setDate(curyear, "" + (Calendar.getInstance().get(Calendar.MONTH) + 1), "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));//设置为当前日期
        mChangeBirthDialog.showAtLocation(tv_starttime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                String time = year + "-" + month + "-" + day;
                tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
                hasSelStartTime=true;
                refreshFlag = true;
                page = 1;
                getOrderList();
                getChartData();
            }
        });

    }



    /**
     * Same as selStartTime but writes the end date.
     */
    private void selEndTime() {
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(getActivity());

        mChangeBirthDialog.setDate(curyear, "" + (Calendar.getInstance().get(Calendar.MONTH) + 1), "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));//设置为当前日期
        mChangeBirthDialog.showAtLocation(tv_endtime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                String time = year + "-" + month + "-" + day;
                tv_endtime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
                hasSelEndTime=true;
                refreshFlag = true;
                page = 1;
                getOrderList();
                getChartData();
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
            case R.id.endtime:
                selEndTime();
                break;
            case R.id.expandorfold:
                ExpandorFold();
                break;
            default:
                break;
        }
    }

    //底部视图展开或折叠
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void ExpandorFold() {
        mode_linechart.measure(0, 0);
        mHiddenViewMeasuredHeight = mode_linechart.getMeasuredHeight();
        if (isExpand == true) {
            isExpand = false;
        } else {
            isExpand = true;
        }
        // Opening updates the label, icon and spinner right away; closing leaves them to the end
        // listener in animateClose, so they change only after the panel has shrunk.
        if (isExpand == true) {
            animateOpen(mode_linechart);
            tv_expandorfold.setText("折叠数据图表");
            seltypedayorhour.setVisibility(View.VISIBLE);
            expandorfold.setBackgroundColor(Color.WHITE);
            iv_expandorfold.setImageBitmap(null);
            iv_expandorfold.setBackgroundDrawable(view
                    .getResources().getDrawable(
                            R.drawable.up));

        } else {

            animateClose(mode_linechart);
        }
    }

    //展开view
    private void animateOpen(View v) {

        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0,
                mHiddenViewMeasuredHeight);
        animator.setDuration(200);
        animator.start();
    }

    //关闭数据图表
    private void animateClose(final View view) {
        // Shrinks from the current on-screen height, so closing mid-way through an opening starts
        // from where the view is.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is set GONE only at the end, so it stays visible while shrinking. When
                // the chart panel closed, this listener also resets the chart toggle's text, icon
                // and day/hour spinner.
                view.setVisibility(View.GONE);
                // The identity check separates the chart panel from order-row detail blocks, which
                // share this method but have no toggle to reset.
                if (view == mode_linechart) {
                    tv_expandorfold.setText("展开生成数据图表");
                    iv_expandorfold.setImageBitmap(null);
                    seltypedayorhour.setVisibility(View.GONE);
                    iv_expandorfold.setBackgroundDrawable(view
                            .getResources().getDrawable(
                                    R.drawable.expand));
                }
            }
        });
        animator.start();
    }

    //选种实现动画效果
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast is exact.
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


    /**
     * Routes each response by request URL; any parsing or null error inside is caught and printed,
     * which leaves the screen as it was.
     */
    @Override
    public void showResultView(String url, String content) {

        try {
            if (Constants.GETORDERLISTDATA.equals(url)) {
                // The refresh or load-more indicator is stopped first, whatever the outcome.
                transdata_order.OnRefreshCompleted();
                Gson gson = new Gson();
                TransData root = gson.fromJson(content, TransData.class);
                // A success value of "0" means the data fields are filled; anything else shows the
                // server message.
                if (root.getSuccess().equals("0")) {
                    OrderLists = root.getData().getList();
                    endPage = root.getData().isEndPage();
                    // The server's page number and size replace the local ones, so the next
                    // load-more continues from the server's numbering.
                    page = root.getData().getPageNum();
                    pageSize = root.getData().getPageSize();
                    // An empty load-more page keeps the rows already shown.
                    if (refreshFlag && (OrderLists == null || OrderLists.size() == 0)) {
                        ll_listmode.setVisibility(View.GONE);
                        noorder.setVisibility(View.VISIBLE);

                    } else {
                        ll_listmode.setVisibility(View.VISIBLE);
                        noorder.setVisibility(View.GONE);
                    }

                    // The task item gets a listener whose getList returns the page just parsed and
                    // whose update applies a list to the screen.
                    AbTask mAbTask = AbTask.newInstance();
                    AbTaskItem item = new AbTaskItem();
                        item.setListener(new AbTaskListListener() {
                            @Override
                            public List<?> getList() {
                                return OrderLists;
                            }

                            @Override
                            public void update(List<?> paramList) {
                                // This local list shadows the field of the same name.
                                List<TransData.DataBean.ListBean> OrderLists = (List<TransData.DataBean.ListBean>) paramList;
                                if (OrderLists == null || OrderLists.size() <= 0) {
                                    // An empty page during load-more returns without touching the
                                    // rows; only a refresh swaps in the empty view with its own
                                    // swipe-to-reload.
                                    if (!refreshFlag) return;
                                    ll_listmode.showEmpty(R.layout.custom_empty_view);
                                    View view=ll_listmode.showEmpty(R.layout.custom_empty_view_fresh);
                                    SwipeRefreshLayout all_swipe = (SwipeRefreshLayout) view.findViewById(R.id.all_swipe);
                                    all_swipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                                            android.R.color.holo_orange_light, android.R.color.holo_green_light);
                                    all_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                            // Reloads without resetting page, so it asks again for
                                            // the page the last response reported.
                                            getOrderList();
                                        }
                                    });
                                } else {
                                    ll_listmode.showData();
                                    // A refresh replaces the shown rows; a load-more appends to
                                    // them.
                                    if (refreshFlag) {
                                        mlistTransData.clear();
                                    }

                                    mlistTransData.addAll(OrderLists);
                                    adapter_TransData.updateView(mlistTransData);
                                    // The received list is emptied after its items are copied; the
                                    // adapter works on mlistTransData, not on this list.
                                    OrderLists.clear();
                                }


                            }
                        });

                    mAbTask.execute(item);
                    // The adapter is set with a first page; a load-more keeps the list where it is.
                    if (refreshFlag) {
                        transdata_order.setAdapter(adapter_TransData);
                    }
                    transdata_order.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(getActivity(),root.getMessage());
                }
            } else if (Constants.GETMYMACH.equals(url)) {
                Gson gson = new Gson();
                MyMach root = gson.fromJson(content, MyMach.class);
                if (root.getSuccess().equals("0")) {
                    // machLists keeps the server order, which the drop-down's index mapping relies
                    // on.
                    machLists = root.getData();
                    mlists.clear();
                    // The all-machines entry is added first, shifting every machine label one
                    // place down.
                    mlists.add("我的所有网点");
                    mAdapter = new CustemSpinerAdapter(getActivity());
                    for (int i=0;i<machLists.size();i++){
                        mlists.add(machLists.get(i).getADDRESS()+" "+machLists.get(i).getVMC_NO());
                    }
                    mAdapter.refreshData(mlists, 0);
                    mSpinerPopWindow = new SpinerPopWindow(getActivity());
                    mSpinerPopWindow.setAdatper(mAdapter);
                    mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                        @Override
                        public void onItemClick(int pos) {
                            // Position 0 clears the machine filter; position n selects machLists
                            // entry n-1 because of the leading all-machines label, and both cases
                            // reload page 1 of orders and the chart.
                            if (pos >= 0 && pos <= mlists.size()) {
                                tv_selmach.setText(mlists.get(pos));
                                if(pos==0){
                                    hasSelMach=false;
                                }else {
                                    hasSelMach=true;
                                    vmcNo = machLists.get(pos - 1).getVMC_NO();
                                }
                                refreshFlag = true;
                                page = 1;
                                getOrderList();
                                getChartData();
                            }
                        }
                    });
                    mSpinerPopWindow.setOutsideTouchable(true);

                }
            } else if (Constants.GETCHARTDATA.equals(url)) {
                Gson gson = new Gson();
                MyChartData root = gson.fromJson(content, MyChartData.class);
                if (root.getSuccess().equals("0")) {
                    dataLists=root.getData();
                    // With no points the chart is hidden and the no-data text is shown instead.
                    if (dataLists.size() == 0) {
                        nochartdate.setVisibility(View.VISIBLE);
                        mChart.setVisibility(View.GONE);
                    } else {

                        setMyData();
                        mChart.invalidate();
                        nochartdate.setVisibility(View.GONE);
                        mChart.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showErrorView(String url, String msg) {

    }

    @Override
    public void showProgressView(String url, int progress) {

    }




    /**
     * Turns one list of numeric strings into a cubic line data set, each value becoming
     * Entry(value, index); text that is not a number makes parseFloat throw NumberFormatException,
     * which reaches showResultView's catch and leaves the chart unchanged.
     */
    private LineDataSet setLine(List<String> listDate,List<String> listData,int style,String labelString){
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < listDate.size(); i++) {
            xVals.add(listDate.get(i));
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < listData.size(); i++) {
            yVals.add(new Entry(Float.parseFloat(listData.get(i)), i));
        }

        LineDataSet setData = new LineDataSet(yVals, labelString);
        setData.setDrawCubic(true);// 设置显示曲线样式
        setData.setCubicIntensity(0.2f);// 这里应该是设置曲率的意思
        setData.setDrawFilled(false);// 设置是否填充
        setData.setDrawCircles(true);// 这里是画圆点部分
        setData.setLineWidth(2f);// 线宽以Dp为单位
        setData.setCircleSize(3f);// 圆点的大小
        setData.setHighLightColor(Color.rgb(244, 117, 117));// 被选择时的颜色
        // Style 1 colors the order-count line and style 2 the order-money line; any other style
        // keeps the library's default color.
        if(style==1){
            setData.setColor(Color.rgb(104, 241, 175));// 设置折线显示的颜色
        }else if(style==2){
            setData.setColor(Color.parseColor("#1AA36A"));// 设置折线显示的颜色
        }

        return setData;
    }

}
