/*
 * Shows sales statistics as a filter bar (start date, end date, machine site), a paged
 * pull-to-refresh list of per-site sales totals, and a collapsible line chart of order counts.
 * Every filter change sets refreshFlag, resets page to 1 and sends the list and chart POST
 * requests through a BaseController. Each response comes back to showResultView keyed by its URL,
 * and is parsed with Gson into the list, the site picker or the chart. Each request first reads
 * the stored user code and token; if either is null, it clears login data, opens the login screen
 * and posts CloseMainPageEvent instead of sending.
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
import com.cn.selravia.helper.entity.SalesData;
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

//销售数据统计页面
public class SalesTatisticsFragment extends BaseFragment implements View.OnClickListener, IResultView
{

    /**
     * Set true after the first inflation, just before lazyLoad runs.
     */
    private boolean isPrepared;
    private LinearLayout starttime,endtime,choosemach;
    private TextView tv_starttime,tv_endtime,tv_selmach,tv_expandorfold;
    private RelativeLayout expandorfold;
    private LinearLayout mode_linechart;
    private LineChart mChart;
    private ImageView iv_expandorfold;

    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    private List<MyMach.DataBean> machLists = new ArrayList<MyMach.DataBean>();

    private PulltoRefreshRecyclerView transdata_order;
    private MyLinearLayout ll_listmode;
    private LinearLayout noorder;
    private Spinner seltypedayorhour;
    private TextView nochartdate;

    /**
     * Root view kept across onCreateView calls so widgets, adapters and filter state survive the
     * fragment's view being recreated.
     */
    private View view;
    private float mDensity;
    private boolean isExpand = false;
    /**
     * Starting value only; ExpandorFold overwrites it with a fresh measurement on every toggle
     * before opening.
     */
    private int mHiddenViewMeasuredHeight = 400;
    /**
     * Rows are bound from mlistSalesData, the accumulated list across loaded pages.
     */
    private BaseRecycleAdapter<SalesData.DataBean.ListBean> adapter_SalesData;
    private List<SalesData.DataBean.ListBean> mlistSalesData = new ArrayList<>();
    private BaseController controller = null;

    private int chartType=0;//0的时候按日生成，1的时候按时生成
    private boolean hasSelMach = false;//判断筛选是否有选择网点，默认没有
    private boolean hasSelStartTime = false;//判断是否选择了开始时间
    private boolean hasSelEndTime = false;//判断是否选择了结束时间

    /**
     * Machine number of the chosen site; sent only while hasSelMach is true, so a stale value
     * after choosing "all sites" is ignored.
     */
    private String vmcNo = "";
    /**
     * Page requested next; after each list response it is replaced by the server's pageNum, so
     * load-more increments from what the server reports.
     */
    private int page = 1;
    /**
     * Sent as the rows parameter and overwritten by the server's pageSize on each successful list
     * response.
     */
    private int pageSize = 20 ;//请求条目数
    /**
     * True for first-page loads (pull refresh, date or site change), false for load-more; the list
     * response uses it to decide between replacing and appending rows and between showing the
     * empty view or keeping existing rows.
     */
    private boolean refreshFlag = true;
    private boolean endPage = false;//判断是否到底部

    /**
     * Today's date parts as strings without zero padding, so a single-digit month stays one digit.
     */
    private String curyear,curmonth,curday;

    /**
     * Latest page of rows from the server; it is cleared once its rows have been appended to
     * mlistSalesData.
     */
    private List<SalesData.DataBean.ListBean> OrderLists = new ArrayList<SalesData.DataBean.ListBean>();
    /**
     * Chart points from the latest chart response, read by setMyData.
     */
    private List<MyChartData.DataBean> dataLists = new ArrayList<>();
    private List<String> TypeLists = new ArrayList<String>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate and wire everything only once; later calls reuse the cached view and its state.
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_sale_statistics, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }

        // A view can have only one parent, so the cached view is detached from its previous
        // container before being returned; otherwise the framework would throw when attaching it
        // again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
        {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    protected void lazyLoad()
    {

    }

    @Override
    protected void initViews()
    {
        //获取各个点击控件
        starttime = (LinearLayout)view.findViewById(R.id.starttime);
        endtime = (LinearLayout)view.findViewById(R.id.endtime);
        choosemach = (LinearLayout)view.findViewById(R.id.choosemach);
        tv_starttime = (TextView)view.findViewById(R.id.tv_starttime);
        tv_endtime = (TextView)view.findViewById(R.id.tv_endtime);
        tv_selmach = (TextView)view.findViewById(R.id.tv_selmach);
        expandorfold = (RelativeLayout)view.findViewById(R.id.expandorfold);
        mode_linechart = (LinearLayout) view.findViewById(R.id.mode_linechart);
        iv_expandorfold = (ImageView)view.findViewById(R.id.iv_expandorfold);
        tv_expandorfold = (TextView)view.findViewById(R.id.tv_expandorfold);
        transdata_order = (PulltoRefreshRecyclerView)view.findViewById(R.id.transdata_order);
        ll_listmode = (MyLinearLayout) view.findViewById(R.id.ll_listmode);
        noorder = (LinearLayout)view.findViewById(R.id.noorder);
        seltypedayorhour=(Spinner)view.findViewById(R.id.seltypedayorhour);
        nochartdate=(TextView)view.findViewById(R.id.nochartdate);
        // Spinner position 0 maps to chartType 0 (by day) and position 1 to chartType 1 (by hour)
        // in the selection listener.
        TypeLists.add("按日生成表");
        TypeLists.add("按时生成表");
        TypeAdapter adapter=new TypeAdapter(getActivity(),TypeLists);
        // Spinners normally report their initial selection once laid out, so the listener may send
        // one more chart request with chartType 0 after the one from initViews.
        seltypedayorhour.setAdapter(adapter);

        initMyChart();
        mChart.invalidate();

        mDensity = getResources().getDisplayMetrics().density;
        controller = new BaseController(this);

        // Both date labels start at today, built as year-month-day with dashes; these label texts
        // are what the requests send as START_DATE and END_DATE.
        Calendar c = Calendar.getInstance();
        curyear = c.get(Calendar.YEAR)+"";
        curmonth = (c.get(Calendar.MONTH) + 1)+"";
        curday = c.get(Calendar.DAY_OF_MONTH)+"";
        String time = curyear+"-"+curmonth+"-"+curday;
        // The same year/month/day character strip is applied to picked dates, so labels always
        // hold the dash form.
        tv_starttime.setText(time.replace("年","").replace("月","").replace("日",""));
        tv_endtime.setText(time.replace("年","").replace("月","").replace("日",""));


        // Row binder: site address, amount prefixed with the yuan sign, and count followed by the
        // item unit.
        adapter_SalesData =new BaseRecycleAdapter<SalesData.DataBean.ListBean>(getActivity(),R.layout.item_sale_datas,mlistSalesData)
        {
            @Override
            public void convert(BaseRecycleHolder helper, SalesData.DataBean.ListBean item, int position)
            {
                TextView item_dotname = helper.getView(R.id.item_dotname);
                TextView item_salemoney = helper.getView(R.id.item_salemoney);
                TextView item_salesnum = helper.getView(R.id.item_salesnum);

                item_dotname.setText(""+item.getADDRESS());//网点名
                item_salemoney.setText("￥"+item.getTOTALMONEY());//销售额
                item_salesnum.setText(item.getTOTALNUMBER()+"件");//销售件数
            }
        };

        // Three independent requests; each response is handled separately in showResultView by its
        // URL, so the site picker, list and chart fill in on their own.
        getMyMach();//每次进入页面,先获取用户名下机器
        getOrderList();//获取订单列表
        getChartData();//获取数据图标数据
    }

    private void initMyChart()
    {
        // Static chart setup: zero-based Y axis, values drawn at points, bottom border only, touch
        // drag and pinch zoom enabled.
        mChart = (LineChart) view.findViewById(R.id.chart1);
        mChart.setStartAtZero(true);//是否从0开始
        mChart.setDrawYValues(true);//是否显示Y值
        mChart.setDrawBorder(true);//是否绘制边线

        // 边线位置
        mChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.BOTTOM});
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

        // The marker is offset by half its width left and its full height up so it sits centred
        // above the touched point.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
        mChart.setMarkerView(mv);

        mChart.setHighlightIndicatorEnabled(false);
        // Loads a font from the app assets for values and axis labels; a missing asset makes
        // createFromAsset throw here during initViews.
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
        // Asks for up to 30 Y axis labels.
        yl.setLabelCount(30);

        mChart.animateX(4000);
        mChart.animateY(3000);
        mChart.animateXY(3000, 3000);
        // Minimum scale of 0.5 on X and 1 on Y limits how far the chart can be zoomed out.
        mChart.setScaleMinima(0.5f, 1f);
    }

    /**
     * Converts dataLists into chart data: X labels are each point's DATE, Y values are each
     * point's TOTAL, plotted as a single series named for order count. For example two points with
     * DATE a, b and TOTAL 3, 5 give labels [a, b] and entries (3 at 0), (5 at 1).
     */
    private void setMyData()
    {
        List<String> dates = new ArrayList<>();
        List<String> orderNum = new ArrayList<>();
        List<String> moneySum = new ArrayList<>();

        for (int pos = 0; pos < dataLists.size(); pos++)
        {
            dates.add(dataLists.get(pos).getDATE() + "");
            orderNum.add(dataLists.get(pos).getTOTAL() + "");
            moneySum.add(dataLists.get(pos).getTOTALMONEY() + "");
        }

        // X labels and Y values come from the same loop, so their counts always match index for
        // index.
        String[] arr=dates.toArray(new String[dates.size()]);
        // Flag 1 selects the light green line colour in setLine.
        LineData data = new LineData(arr, setLine(dates, orderNum, 1, "订单数量"));
        mChart.setData(data);
    }



    @Override
    protected void setListeners()
    {
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        choosemach.setOnClickListener(this);
        expandorfold.setOnClickListener(this);

        //刷新控件监听事件，进行刷新。
        transdata_order.setOnRefreshListener(new PulltoRefreshRecyclerView.onRefreshListener()
        {
            @Override
            public void onRefresh(RecyclerView recyclerView)
            {
                // Pull refresh starts over from page 1 and marks the load as a replacement of the
                // current rows.
                refreshFlag = true;
                page = 1;
                getOrderList();//下拉刷新，获取第一页数据
            }

            @Override
            public void onLoadMore(RecyclerView recyclerView)
            {
                // Load-more appends, so refreshFlag is cleared before the request; the response
                // then keeps existing rows even if the new page is empty.
                refreshFlag = false;
                if (!endPage)//如果不是最后一页
                {
                    page++;
                    getOrderList();//加载更多，获取数据
                }
                else
                {
                    // At the last page no request is sent; the tip is shown and the loading
                    // indicator stopped so it does not spin forever.
                    transdata_order.setTipText(getString(R.string.text_no_data));
                    transdata_order.OnRefreshCompleted();
                }
            }
        });

        //点击按日、按时，请求获取生产图表数据
        seltypedayorhour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Any position other than 0 or 1 leaves chartType unchanged; the chart is
                // re-requested after every selection.
                if(position==0)
                {
                    chartType=0;
                }
                if(position==1)
                {
                    chartType=1;
                }

                getChartData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    private void getMyMach()//获取网点接口
    {
        // Requests the sites (machines) under the logged-in user; the response builds the site
        // picker.
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // Both stored credentials must be non-null; otherwise the user is sent back to login.
        if (usercode != null&&token != null)
        {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETMYMACH, params);
        }
        else
        {
            // Clears stored login data, opens the login screen and asks the main page to close via
            // the event bus.
            Constants.clearData();
            Intent intent=new Intent();
            intent.setClass(getActivity(),LoginActivity.class);
            getActivity().startActivity(intent);

            //关闭当前页面
            EventBus.getDefault().post(new CloseMainPageEvent(true));

            Toast.makeText(getActivity(),"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
        }
    }

    private void getOrderList()
    {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode != null&&token != null)
        {
            params.put("userCode", usercode);
            params.put("token", token);
            // The dates are sent exactly as shown in the labels.
            params.put("START_DATE", tv_starttime.getText().toString());//开始时间
            params.put("END_DATE", tv_endtime.getText().toString());//结束时间
            // Pagination parameters; page and pageSize reflect the latest server response or the
            // refresh/load-more handlers.
            params.put("rows", pageSize);//每页条数
            params.put("page", page);//请求页码

            //如果选择了网点，就传机器编号
            if(hasSelMach)
            {
                params.put("VMCNO", vmcNo);
            }

            // The response arrives in showResultView under GETSALEDATAS.
            controller.doPostRequest(Constants.GETSALEDATAS, params);
        }
        else
        {
            Constants.clearData();
            Intent intent=new Intent();
            intent.setClass(getActivity(),LoginActivity.class);
            getActivity().startActivity(intent);

            //关闭当前页面
            EventBus.getDefault().post(new CloseMainPageEvent(true));

            Toast.makeText(getActivity(),"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests chart points for the same date range and site filter as the list, plus the
     * granularity.
     */
    private void getChartData()
    {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode != null&&token != null)
        {
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("START_DATE", tv_starttime.getText().toString());//开始时间
            params.put("END_DATE", tv_endtime.getText().toString());//结束时间

            //如果选择了网点，就传机器编号
            if(hasSelMach)
            {
                params.put("VMCNO", vmcNo);
            }

            // chartType 0 sends Day, 1 sends Hour; any other value omits dayOrHour.
            if(chartType ==0)//0的时候按日生成，1的时候按时生成
            {
                params.put("dayOrHour", "Day");
            }
            else if( chartType ==1)
            {
                params.put("dayOrHour", "Hour");
            }

            controller.doPostRequest(Constants.GETCHARTDATA, params);
        }
        else
        {
            Constants.clearData();
            Intent intent=new Intent();
            intent.setClass(getActivity(),LoginActivity.class);
            getActivity().startActivity(intent);

            //关闭当前页面
            EventBus.getDefault().post(new CloseMainPageEvent(true));

            Toast.makeText(getActivity(),"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void initData()
    {

    }

    private void showSpinWindow()
    {
        // The popup is only created by a successful site response that fills machLists; until then
        // machLists is empty and only the toast appears.
        if(machLists==null||machLists.size()==0)//没有网点时提示
        {
            Toast.makeText(getActivity(),"暂无机器信息",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Matches the popup width to the site label and drops it below that label.
            mSpinerPopWindow.setWidth(tv_selmach.getWidth());
            mSpinerPopWindow.showAsDropDown(tv_selmach);
        }
    }


    private void selStartTime()
    {
        // The picker opens at the current year and today's month and day, not at the date already
        // in the label.
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(getActivity());
        mChangeBirthDialog.setDate("" + curyear, "" + (Calendar.getInstance().get(Calendar.MONTH) + 1), "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        mChangeBirthDialog.showAtLocation(tv_starttime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener()
        {

            @Override
            public void onClick(String year, String month, String day)
            {
                // Picked values are joined with dashes, as in the initial labels.
                String time = year+"-"+month+"-"+day;
                tv_starttime.setText(time.replace("年","").replace("月","").replace("日",""));
                hasSelStartTime = true;
                // A new start date reloads the list and the chart at once.
                refreshFlag = true;
                page = 1;
                getOrderList();
                getChartData();
            }
        });
    }

    private void selEndTime()
    {
        // Same picker as the start date, writing to the end label; no ordering between start and
        // end is enforced here.
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(getActivity());
        mChangeBirthDialog.setDate("" + curyear, "" + (Calendar.getInstance().get(Calendar.MONTH) + 1), "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        mChangeBirthDialog.showAtLocation(tv_endtime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener()
        {

            @Override
            public void onClick(String year, String month, String day)
            {
                // A new end date reloads the first list page and the chart, as for the start date.
                String time = year+"-"+month+"-"+day;
                tv_endtime.setText(time.replace("年","").replace("月","").replace("日",""));
                hasSelEndTime = true;
                refreshFlag = true;
                page = 1;
                getOrderList();
                getChartData();
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        // Dispatches taps on the filter bar and the chart toggle by view id.
        switch (v.getId())
        {
            //选择开始时间
            case R.id.starttime:
                selStartTime();
                break;

            //选择机器编号
            case R.id.choosemach:
                showSpinWindow();
                break;

            //选择结束时间
            case R.id.endtime:
                selEndTime();
                break;

            //展开收起数据图表
            case R.id.expandorfold:
                ExpandorFold();
                break;
            default:
                break;
        }
    }

    /**
     * Picker labels: index 0 is the all-sites entry, index i from 1 up is machLists entry i-1
     * shown as address, space, machine number.
     */
    private List<String> mlists = new ArrayList<>();//记录机器名称
    @Override
    public void showLoadView(String url)
    {

    }

    /**
     * Every branch runs inside one try; any parse failure, null field or exception while updating
     * views is printed and otherwise ignored, leaving the screen as it was.
     */
    @Override
    public void showResultView(String url, String content)
    {
        try
        {
            if (Constants.GETSALEDATAS.equals(url))
            {
                //结束刷新
                transdata_order.OnRefreshCompleted();

                //解析返回结果
                Gson gson = new Gson();
                SalesData root = gson.fromJson(content, SalesData.class);
                // A success value of "0" means the data is usable; any other value shows the
                // server message as a toast and through LoginUtils.
                if (!root.getSuccess().equals("0"))
                {
                    Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(getActivity(), root.getMessage());
                }
                else
                {
                    // Paging state is taken from the server: endPage blocks further load-more and
                    // page becomes the server's page number.
                    OrderLists = root.getData().getList();
                    endPage = root.getData().isEndPage();
                    page = root.getData().getPageNum();
                    pageSize = root.getData().getPageSize();
                    // An empty first page swaps the list area for the no-order view; an empty
                    // load-more page keeps the rows. Non-empty results show the list again.
                    if (refreshFlag && (OrderLists==null||OrderLists.size()==0))
                    {
                        ll_listmode.setVisibility(View.GONE);
                        noorder.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ll_listmode.setVisibility(View.VISIBLE);
                        noorder.setVisibility(View.GONE);
                    }
                    //异步加载相应数据
                    AbTask mAbTask = AbTask.newInstance();
                    AbTaskItem item = new AbTaskItem();
                    item.setListener(new AbTaskListListener() {
                        @Override
                        public List<?> getList() {
                            return OrderLists;
                        }

                        @Override
                        public void update(List<?> paramList) {
                            // Local variable shadows the field of the same name and holds the list
                            // passed in by the task.
                            List<SalesData.DataBean.ListBean> OrderLists = (List<SalesData.DataBean.ListBean>) paramList;
                            if (OrderLists != null && OrderLists.size() > 0) {
                                ll_listmode.showData();
                                // First-page loads replace the rows; load-more pages are appended
                                // after the existing ones.
                                if (refreshFlag) {
                                    mlistSalesData.clear();
                                }

                                mlistSalesData.addAll(OrderLists);
                                adapter_SalesData.updateView(mlistSalesData);
                                // Empties the page list after its rows were copied into
                                // mlistSalesData.
                                OrderLists.clear();
                            }
                            else if (refreshFlag)
                            {
                                //盖上空view，隐藏数据view
                                ll_listmode.showEmpty(R.layout.custom_empty_view);
                                // The second showEmpty call returns the refreshable empty layout,
                                // whose swipe layout gets colours and a refresh handler.
                                View showView = ll_listmode.showEmpty(R.layout.custom_empty_view_fresh);
                                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) showView.findViewById(R.id.all_swipe);
                                swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                                        android.R.color.holo_red_light, android.R.color.holo_orange_light,
                                        android.R.color.holo_green_light);
                                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                    @Override
                                    public void onRefresh() {
                                        // Re-requests with the current page and refreshFlag
                                        // values, which are unchanged from the load that came back
                                        // empty.
                                        getOrderList();//刷新时重新请求列表
                                    }
                                });
                            }
                        }
                    });
                    mAbTask.execute(item);
                    // The adapter is set with a first page; a load-more keeps the list where it is.
                    if (refreshFlag) {
                        // The list is set on the first page only.
                        transdata_order.setAdapter(adapter_SalesData);
                    }
                    transdata_order.setVisibility(View.VISIBLE);
                }
            }
            else if (Constants.GETMYMACH.equals(url))//获取用户名下机器接口
            {
                Gson gson = new Gson();
                MyMach root = gson.fromJson(content, MyMach.class);


                if (root.getSuccess().equals("0"))
                {
                    // If data is null, the size call below throws and the catch leaves the picker
                    // uncreated.
                    machLists = root.getData();

                    mlists.clear();
                    mlists.add("我的所有网点");
                    mAdapter = new CustemSpinerAdapter(getActivity());
                    for (int i = 0; i < machLists.size(); i++)
                    {
                        mlists.add(machLists.get(i).getADDRESS()+" "+machLists.get(i).getVMC_NO());
                    }
                    // Fills the picker with the labels and marks index 0 as selected.
                    mAdapter.refreshData(mlists, 0);
                    mSpinerPopWindow = new SpinerPopWindow(getActivity());
                    mSpinerPopWindow.setAdatper(mAdapter);
                    mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener()
                    {
                        @Override
                        public void onItemClick(int pos)
                        {
                            // Index 0 clears the site filter; any other index selects machLists
                            // entry pos-1, so pos 2 gives machLists index 1.
                            if (pos >= 0 && pos <= mlists.size())
                            {
                                tv_selmach.setText(mlists.get(pos));
                                if(pos==0)
                                {
                                    hasSelMach = false;
                                }
                                else
                                {
                                    hasSelMach = true;
                                    // Stores that machine's number for the VMCNO parameter.
                                    vmcNo = machLists.get(pos-1).getVMC_NO();
                                }
                                // A site change reloads the first page and the chart with the new
                                // filter.
                                refreshFlag = true;
                                page = 1;
                                getOrderList();
                                getChartData();
                            }
                        }
                    });

                    mSpinerPopWindow.setOutsideTouchable(true);
                }
            }
            else if (Constants.GETCHARTDATA.equals(url))
            {
                Gson gson = new Gson();
                MyChartData root = gson.fromJson(content, MyChartData.class);

                if (root.getSuccess().equals("0"))
                {
                    dataLists = root.getData();
                    if(dataLists.size()==0)
                    {
                        nochartdate.setVisibility(View.VISIBLE);
                        mChart.setVisibility(View.GONE);
                    }
                    else
                    {
                        // setMyData replaces the chart data and invalidate redraws it before it is
                        // made visible.
                        setMyData();
                        mChart.invalidate();
                        nochartdate.setVisibility(View.GONE);
                        mChart.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showErrorView(String url, String msg)
    {

    }

    @Override
    public void showProgressView(String url, int progress)
    {

    }



    /**
     * Builds one chart series from string values: each value is parsed as a float and placed at
     * its index. For example ["3","5"] gives entries (3 at 0) and (5 at 1).
     */
    private LineDataSet setLine(List<String> listDate,List<String> listData,int flag,String name)
    {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < listDate.size(); i++)
        {
            xVals.add(listDate.get(i));
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < listData.size(); i++)
        {
            // A value that is not a number throws NumberFormatException here; when called from a
            // chart response, the catch in showResultView swallows it and the chart keeps its
            // previous data.
            float val =Float.parseFloat(listData.get(i));
            yVals.add(new Entry(val, i));
        }

        LineDataSet setData = new LineDataSet(yVals, name);
        // Draws the series as a smoothed curve with intensity 0.2 instead of straight segments.
        setData.setDrawCubic(true);//设置折现为弧形
        setData.setCubicIntensity(0.2f);
        setData.setDrawFilled(false);//填充背景
        setData.setDrawCircles(true);
        setData.setLineWidth(2f);
        setData.setCircleSize(3f);
        setData.setHighLightColor(Color.rgb(244, 117, 117));

        // Flag selects the line colour: 1 light green, 2 dark green, any other value keeps the
        // library default.
        if (flag == 1)
        {
            setData.setColor(Color.rgb(104, 241, 175));
        }
        else if(flag == 2)
        {
            setData.setColor(Color.parseColor("#1AA36A"));

        }
        return setData;

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void ExpandorFold()
    {
        // Measuring with UNSPECIFIED specs gives the chart block's full natural height even while
        // it is hidden; that height becomes the target when opening.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mode_linechart.measure(widthSpec, heightSpec);
        mHiddenViewMeasuredHeight = mode_linechart.getMeasuredHeight();
        // Flips the expanded state, then opens or closes to match the new value.
        if (isExpand)
        {
            isExpand = false;
        }
        else
        {
            isExpand = true;
        }

        if (isExpand)
        {
            // Opening updates the label, the day/hour spinner and the arrow icon at once; closing
            // updates them only when the animation ends.
            animateOpen(mode_linechart);
            tv_expandorfold.setText("折叠数据图表");
            seltypedayorhour.setVisibility(View.VISIBLE);

            expandorfold.setBackgroundColor(Color.WHITE);
            iv_expandorfold.setImageBitmap(null);
            iv_expandorfold.setBackgroundDrawable(this.view.getResources().getDrawable(R.drawable.up));
        }
        else
        {
            animateClose(mode_linechart);
        }
    }

    /**
     * The view is made visible first so the height changes are laid out, then grows from 0 to the
     * measured height over 200 ms.
     */
    private void animateOpen(View v) {
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, mHiddenViewMeasuredHeight);
        animator.setDuration(200);
        animator.start();
    }

    private void animateClose(final View view)
    {
        // Collapses from the current on-screen height to 0 over 200 ms.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // After the collapse the view is hidden and the label, spinner and icon return to
                // the folded state.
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
     * Builds an int animator that writes each animated value into the view's layout height; the
     * height stays at the end value afterwards, so a closed view is left at 0 and the next open
     * starts from 0.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

}
