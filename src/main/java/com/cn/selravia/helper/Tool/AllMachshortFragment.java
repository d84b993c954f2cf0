/*
 * Shows a paged list of vending-machine shortage records fetched from the server, filtered by a
 * chosen date and, optionally, by one machine. initViews builds the list adapter and sends two
 * POST requests through BaseController: the user's machines and the first shortage page. Both
 * replies come back through showResultView, which tells them apart by URL. The fields page,
 * pageSize, refreshFlag and endPage carry the paging state. A refresh or a new filter resets it to
 * page 1 and replaces the rows, a load-more appends them, and a failed load-more steps page back.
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
import com.cn.selravia.helper.entity.Machinestoppage;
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
 * Implements IResultView so the BaseController built in initViews can report each request's
 * outcome to showResultView or showErrorView, passing the request URL.
 */
public class AllMachshortFragment extends BaseFragment implements View.OnClickListener,IResultView {
    private LinearLayout starttime;
    private LinearLayout choosemach;
    private TextView tv_starttime;
    private TextView tv_selmach;
    private PulltoRefreshRecyclerView transdata_order;
    private MyLinearLayout ll_listmode;
    private LinearLayout noorder;
    private LinearLayout title_machshort;

    /**
     * Caches the inflated layout so later onCreateView calls reuse it instead of rebuilding views
     * and sending the requests again.
     */
    private View view;
    private boolean isPrepared;


    /**
     * Machines from the last successful GETMYMACH reply; machine i appears at spinner position
     * i+1, because position 0 is the no-filter entry.
     */
    private List<MyMach.DataBean> machLists=new ArrayList<>();
    /**
     * Rows accumulated across pages and bound to the adapter. OrderLists below holds only the
     * batch from the latest reply.
     */
    private List<Machinestoppage.DataBean.ListBean> mlistMachShort=new ArrayList<>();
    private BaseRecycleAdapter<Machinestoppage.DataBean.ListBean> adapter_MachShort;
    private BaseController controller=null;

    /**
     * Only hasSelMach changes a request: when true, vmcNo is sent as vmc_no.
     */
    private boolean hasSelMach=false;
    private boolean hasSelStartTime=false;
    private boolean hasSelEndTime=false;
    private String vmcNo="";

    /**
     * Today's date parts as unpadded strings, so the fifth day of the third month gives "3" and
     * "5".
     */
    private String curyear;
    private String curmonth;
    private String curday;

    /**
     * One-based page number. After each successful list reply it is overwritten with the server's
     * pageNum, and pageSize with the server's page size.
     */
    private int page=1;
    private int pageSize=20;

    /**
     * refreshFlag true means the next list reply replaces the shown rows; false means it appends.
     * endPage is the server's end-of-data flag and stops further load-more requests.
     */
    private boolean refreshFlag=true;
    private boolean endPage=false;

    private List<Machinestoppage.DataBean.ListBean> OrderLists=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null){
            view=inflater.inflate(R.layout.fragment_allmachshort, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned; adding it again while it is still attached would throw
        // IllegalStateException.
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
    protected void initViews(){
        starttime= (LinearLayout) view.findViewById(R.id.starttime);
        choosemach= (LinearLayout) view.findViewById(R.id.choosemach);
        tv_starttime= (TextView) view.findViewById(R.id.tv_starttime);
        tv_selmach=(TextView)view.findViewById(R.id.tv_selmach);
        transdata_order= (PulltoRefreshRecyclerView) view.findViewById(R.id.transdata_order);
        ll_listmode= (MyLinearLayout) view.findViewById(R.id.ll_listmode);
        noorder= (LinearLayout) view.findViewById(R.id.noorder);
        title_machshort= (LinearLayout) view.findViewById(R.id.title_machshort);
        title_machshort.setVisibility(View.GONE);
        controller=new BaseController(this);
        // Calendar.MONTH is zero-based, hence the +1. The resulting "year-month-day" text is what
        // getOrderList later sends as create_date. The marker-character replacements leave this
        // all-numeric string unchanged.
        Calendar c = Calendar.getInstance();
        curyear="" + c.get(Calendar.YEAR);
        curmonth="" + (c.get(Calendar.MONTH) + 1);
        curday="" + c.get(Calendar.DAY_OF_MONTH);
        String time = curyear +"-"+ curmonth +"-"+ curday;
        tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));

        // Binds one shortage row. The second column reads remaining/count(layer path), so
        // remaining 3, count 10 and layer path 12 show as "3/10(12)".
        adapter_MachShort = new BaseRecycleAdapter<Machinestoppage.DataBean.ListBean>(getActivity(),R.layout.item_machineshortage,mlistMachShort) {
            @Override
            public void convert(BaseRecycleHolder helper, Machinestoppage.DataBean.ListBean item,final int position) {
                TextView mach_proname=helper.getView(R.id.mach_proname);
                TextView mach_prosurplus=helper.getView(R.id.mach_prosurplus);
                TextView mach_proneed=helper.getView(R.id.mach_proneed);
                TextView mach_proneedinfo=helper.getView(R.id.mach_proneedinfo);
                TextView mach_proneedtime=helper.getView(R.id.mach_proneedtime);

                mach_proname.setText(item.getPROD_NAME());
                mach_prosurplus.setText(item.getPATH_REMAINING()+"/"+item.getPATH_COUNT()+"("+item.getLAYER_PATH_NO()+")");
                mach_proneed.setText(""+item.getNEED_PROD());
                mach_proneedinfo.setText(item.getCLIENT_NO()+" "+item.getADDRESS());
                mach_proneedtime.setText(item.getCreate_date());

            }
        };

        // Both requests go out from initViews, before setListeners attaches the click and refresh
        // handlers. Their results arrive later through showResultView.
        getMyMach();
        getOrderList();

    }

    @Override
    protected void setListeners() {
        starttime.setOnClickListener(this);
        choosemach.setOnClickListener(this);

        // Pull-to-refresh restarts at page 1 in replace mode. Load-more switches to append mode
        // before checking endPage, so the flag is false even when no request is made.
        transdata_order.setOnRefreshListener(new PulltoRefreshRecyclerView.onRefreshListener() {
            @Override
            public void onRefresh(RecyclerView mRecyclerView) {
                refreshFlag=true;
                page=1;
                getOrderList();
            }

            @Override
            public void onLoadMore(RecyclerView mRecyclerView) {
                refreshFlag = false;
                if(!endPage) {
                    page++;
                    getOrderList();
                }
                else{
                    transdata_order.setTipText(getString(R.string.text_no_data));
                    transdata_order.OnRefreshCompleted();
                }
            }
        });

    }

    //获取个人的所有机器
    private void getMyMach(){

        // Reads the stored user code and token and posts them to GETMYMACH. The reply fills the
        // machine spinner in showResultView.
        OkRequestParams params=new OkRequestParams();
        String usercode= AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token=AbSharedUtil.getString(TheApp.instance,"TOKEN");
        if(usercode!=null&&token!=null){
            params.put("userCode",usercode);
            params.put("token",token);
            controller.doPostRequest(Constants.GETMYMACH,params);
        }
        else{
            // When either stored value reads as null, saved data is cleared, the login screen is
            // opened, a CloseMainPageEvent is posted on EventBus, and a long toast is shown.
            Constants.clearData();
            Intent intent=new Intent();
            intent.setClass(getActivity(),LoginActivity.class);
            getActivity().startActivity(intent);

            EventBus.getDefault().post(new CloseMainPageEvent(true));

            Toast.makeText(getActivity(),"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
        }

    }

    //所有售货机缺货声明
    private void getOrderList(){
        // Builds the list request from the fragment's current state. create_date is read from the
        // date text view, so the date on screen is always the date queried, and rows and page
        // follow the paging fields.
        OkRequestParams params=new OkRequestParams();
        String usercode= AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token=AbSharedUtil.getString(TheApp.instance,"TOKEN");
        if(usercode!=null&&token!=null){
            params.put("userCode",usercode);
            params.put("token",token);
            params.put("create_date",tv_starttime.getText().toString());
            params.put("rows",pageSize);
            params.put("page",page);

            // With no machine chosen, vmc_no is left out, so the server is asked for all of the
            // user's machines.
            if(hasSelMach){
                params.put("vmc_no",vmcNo);
            }
            controller.doPostRequest(Constants.GETMACHSHORTTAGE,params);
        }
        else{
            Constants.clearData();
            Intent intent=new Intent();
            intent.setClass(getActivity(),LoginActivity.class);
            getActivity().startActivity(intent);

            EventBus.getDefault().post(new CloseMainPageEvent(true));

            Toast.makeText(getActivity(),"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * The popup is created only when a GETMYMACH reply succeeds. showSpinWindow's empty check
     * guards it, because machLists only becomes non-empty in that same branch.
     */
    private SpinerPopWindow mSpinerPopWindow;
    private AbstractSpinerAdapter mAdapter;


    /**
     * Target height, in pixels, that animateOpen grows a view to.
     */
    private int mHiddenViewMeasuredHeight=120;


    /**
     * Spinner labels: position 0 holds the all-machines label, followed by one "address vmcNo"
     * entry per machine.
     */
    private List<String> mlists=new ArrayList<>();
    private void showSpinWindow() {
        if (machLists == null || machLists.size() == 0) {
            Toast.makeText(getActivity(), "暂无机器信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Sizes the drop-down to the machine text view's width and anchors it directly below that
        // view.
        mSpinerPopWindow.setWidth(tv_selmach.getWidth());
        mSpinerPopWindow.showAsDropDown(tv_selmach);
    }

    private void selStartTime(){

        // Presets the picker to curyear and to the month and day read again from the current
        // Calendar.
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(getActivity());
        mChangeBirthDialog.setDate(curyear,""+ (Calendar.getInstance().get(Calendar.MONTH) + 1),""+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        mChangeBirthDialog.showAtLocation(tv_starttime, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog
                .setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {
                        // The picked date becomes the new filter text, and the list restarts from
                        // page 1 in replace mode.
                        String time = year + "-" + month + "-" + day;
                        tv_starttime.setText(time.replace("年", "").replace("月", "").replace("日", ""));
                        hasSelStartTime=true;
                        refreshFlag=true;
                        page=1;
                        getOrderList();
                    }
                });

    }

    /**
     * Makes the view visible, then grows its height from 0 to mHiddenViewMeasuredHeight over 200
     * ms.
     */
    private void animateOpen(View v) {
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, mHiddenViewMeasuredHeight);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Shrinks the view from its current height to 0 over 200 ms, then sets it GONE when the
     * animation ends so it leaves the layout.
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
     * Each animation frame writes the animated int into the view's LayoutParams height and sets
     * the params again so the view is laid out at that height.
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


    @Override
    public void onClick(View view) {
        // Date row opens the date picker; machine row opens the machine drop-down.
        switch (view.getId()) {
            case R.id.starttime:

                selStartTime();
                break;
            case R.id.choosemach:

                showSpinWindow();
                break;
        }
    }

    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {
        // Replies are routed by request URL. The loading indicator is stopped before parsing,
        // whether the reply succeeds or fails.
        if(Constants.GETMACHSHORTTAGE.equals(url)){
            transdata_order.OnRefreshCompleted();

            Gson gson=new Gson();
            final Machinestoppage root=gson.fromJson(content, Machinestoppage.class);
            // A success value of "0" means the call worked; any other value shows the server
            // message and passes it to LoginUtils, and a refused load-more page is asked for again
            // on the next scroll.
            if(!root.getSuccess().equals("0")){
                if(!refreshFlag)
                    page--;
                Toast.makeText(getActivity(),root.getMessage(),Toast.LENGTH_SHORT).show();

                LoginUtils.showUserTip(getActivity(),root.getMessage());
            }
            else{

                // Server paging values replace the local ones. With pageNum 3 and endPage false,
                // the next load-more asks for page 4.
                OrderLists=root.getData().getList();
                endPage=root.getData().isEndPage();
                page=root.getData().getPageNum();
                pageSize=root.getData().getPageSize();

                // Switches between the list and the "no orders" layout from this response alone,
                // before the rows are merged; an empty load-more page keeps the rows shown.
                if (refreshFlag && (OrderLists==null||OrderLists.size()==0)) {
                    ll_listmode.setVisibility(View.GONE);
                    noorder.setVisibility(View.VISIBLE);
                    title_machshort.setVisibility(View.GONE);

                }
                else {
                    ll_listmode.setVisibility(View.VISIBLE);
                    title_machshort.setVisibility(View.VISIBLE);
                    noorder.setVisibility(View.GONE);


                }

                // The task item's getList returns the OrderLists field, and update receives that
                // list and applies it to the adapter.
                AbTask mAbTask = AbTask.newInstance();
                final AbTaskItem item = new AbTaskItem();
                item.setListener(new AbTaskListListener() {

                    @Override
                    public List<?> getList() {

                        return OrderLists;
                    }

                    @Override
                    public void update(List<?> paramList) {
                        // This local variable shadows the field with the same batch, cast to the
                        // row type.
                        List<Machinestoppage.DataBean.ListBean> OrderLists=(List<Machinestoppage.DataBean.ListBean>)paramList;

                        if(OrderLists!=null&&OrderLists.size()>0){
                            ll_listmode.showData();
                            // In replace mode the old rows are dropped first; in append mode the
                            // batch is added after them.
                            if(refreshFlag)
                                mlistMachShort.clear();
                            mlistMachShort.addAll(OrderLists);
                            adapter_MachShort.updateView(mlistMachShort);

                            // Clears the received batch only after its rows are copied into
                            // mlistMachShort, so the adapter keeps them.
                            OrderLists.clear();
                        }else if (refreshFlag){
                            // Only a first-page reply with no rows reaches this branch; an empty
                            // load-more page leaves the current rows untouched.
                            ll_listmode.showEmpty(R.layout.custom_empty_view);
                            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ll_listmode.showEmpty(R.layout.custom_empty_view_fresh).findViewById(R.id.all_swipe);
                            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    // Pulling the empty view reloads using the current page,
                                    // refreshFlag and filters, without resetting them.
                                    getOrderList();
                                }
                            });
                        }
                    }
                });

                mAbTask.execute(item);
                // The adapter is set with a first page; a load-more keeps the list where it is.
                if (refreshFlag) {
                    transdata_order.setAdapter(adapter_MachShort);
                }
                transdata_order.setVisibility(View.VISIBLE);

            }

        }
        else if(Constants.GETMYMACH.equals(url)){
            // A successful machine reply rebuilds the spinner labels, its adapter and the popup
            // from scratch.
            Gson gson=new Gson();
            MyMach root=gson.fromJson(content,MyMach.class);
            if(root.getSuccess().equals("0")) {
                machLists = root.getData();
                // The labels are cleared first, so a repeated reply does not duplicate entries.
                mlists.clear();
                mlists.add("我的所有机器");

                // 初始化控件
                mAdapter = new CustemSpinerAdapter(getActivity());
                // 刷新数据
                for(int i=0;i<machLists.size();i++){
                    mlists.add(machLists.get(i).getADDRESS()+" "+machLists.get(i).getVMC_NO());
                }

                mAdapter.refreshData(mlists, 0);
                mSpinerPopWindow = new SpinerPopWindow(getActivity());
                mSpinerPopWindow.setAdatper(mAdapter);
                mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Position 0 removes the machine filter. Position k selects machLists
                        // entry k-1 because of the leading all-machines label; for example,
                        // position 2 selects the second machine's VMC_NO.
                        if (pos >= 0 && pos <= mlists.size()) {
                            tv_selmach.setText(mlists.get(pos));
                            if(pos==0){
                                hasSelMach=false;
                            }
                            else {
                                hasSelMach=true;
                                vmcNo=machLists.get(pos-1).getVMC_NO();
                            }

                            // Any selection, including the no-filter entry, restarts the list at
                            // page 1 in replace mode.
                            refreshFlag=true;
                            page=1;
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
    public void showErrorView(String url, String content) {
        // A failed list request stops the spinner, and a failed load-more page is asked for again
        // on the next scroll.
        if(Constants.GETMACHSHORTTAGE.equals(url)){
            transdata_order.OnRefreshCompleted();
            if(!refreshFlag)
                page--;
            // A failed list request also shows a short toast; other failed URLs get no handling
            // here.
            Toast.makeText(getActivity(),"服务器出错，请稍后重试！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressView(String url, int currentProgress) {

    }


}
