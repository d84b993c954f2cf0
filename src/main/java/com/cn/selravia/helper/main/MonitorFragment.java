/*
 * Shows a monitoring screen with three short lists (abnormal orders, stock shortages on machine
 * paths and machine network drops) and six sales and machine totals, first loaded from the server
 * and then kept current by pushed events. The first time the view is built, initData sends four
 * POST requests through a BaseController. The controller reports back to showResultView, which
 * picks a branch by request URL, fills the matching list field and builds a fresh adapter for that
 * list. Pushed EventMessage objects arrive through EventBus at onEvent and become entries added at
 * the front of the same list fields. The EventBus registration made in initViews is removed only
 * in onDestroy. The two title bar buttons open the message screen or, after a camera and storage
 * permission check, the scanner.
 */
package com.cn.selravia.helper.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.base.BaseFragment;
import com.cn.selravia.helper.entity.AbnormalOrder;
import com.cn.selravia.helper.entity.EventMessage;
import com.cn.selravia.helper.entity.JpushmsgAbormalorder;
import com.cn.selravia.helper.entity.Jpushmsgmachproblem;
import com.cn.selravia.helper.entity.Jpushmsgmachshort;
import com.cn.selravia.helper.entity.MachProblem;
import com.cn.selravia.helper.entity.Machinestoppage;
import com.cn.selravia.helper.entity.TranData;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.my.MessageActivity;
import com.cn.selravia.helper.my.ScanCodeActivity;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.EasyPermissions;
import com.cn.selravia.helper.utils.LoginUtils;
import com.google.gson.Gson;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbAdapter;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.AbViewHolder;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LinearListView;
import com.ugiant.widget.controlview.MyLinearLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, as the result view for the BaseController and as the permission
 * callback for EasyPermissions, so all three kinds of callback arrive in methods of this class.
 */
public class MonitorFragment extends BaseFragment implements View.OnClickListener,
        IResultView, EasyPermissions.PermissionCallback {

    /**
     * Inflated once and then kept across onCreateView calls, so initViews, initData, setListeners
     * and the EventBus registration run only the first time the view is built.
     */
    private View view;

    private boolean isPrepared;                                             //页面初始化标志
    private LinearListView lv_abnormalorder, lv_machineshortage, lv_machinestoppage;//机器异常单,机器缺货,机器故障
    /**
     * Sends every POST request; it is created in initViews with this fragment as its IResultView,
     * so each answer comes back to showResultView tagged with its URL.
     */
    private BaseController controller = null;

    private MyLinearLayout ll_abnormalorderstatus;                          //异常单状态
    private TextView tv_machnum, tv_daymoney, tv_monthmoney,
            tv_runnumber, tv_daysalenum, tv_salenumber;

    /**
     * Built anew in showResultView for each successful abnormal order response and null before
     * that; the push handler checks for null before using it.
     */
    private AbAdapter<AbnormalOrder.DataBean.ListBean> adapter_AbnormalOrder;
    /**
     * Replaced wholesale by each successful server response and added to at the front by pushes of
     * type 8.
     */
    private List<AbnormalOrder.DataBean.ListBean> mlistAbnormalOrder;
    private AbAdapter<Machinestoppage.DataBean.ListBean> adapter_Machineshortage;
    /**
     * Shortage entries, held in the Machinestoppage bean type that both the server response and
     * the pushed shortage messages are copied into.
     */
    private List<Machinestoppage.DataBean.ListBean> mlistMachineshortage;

    private AbAdapter<MachProblem.DataBean.ListBean> adapter_MachProblem;
    /**
     * Network problem entries; the server response replaces this list and pushes of type 9 add to
     * its front.
     */
    private List<MachProblem.DataBean.ListBean> mlistMachProblem;

    /**
     * Placeholders shown in place of a list while that list is empty; ll_abnormalmode is shown and
     * hidden together with the shortage list.
     */
    private LinearLayout noabnormalorder, nomach, nomachproblem, ll_abnormalmode;   //没有异常单,机器故障显示，机器异常显示
    private float mDensity;                                                 //屏幕密度
    private TextView monitor_mymsg, mTvScanCode;                            //铃声信息，扫码

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // Inflated with attachToRoot false, because the framework attaches the returned view
            // to the container itself.
            view = inflater.inflate(R.layout.fragment_monitor, container, false);
            initViews();
            initData();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        // On later calls the cached view can still be attached to the container of the previous
        // view hierarchy, and adding a view that already has a parent throws, so it is detached
        // before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initViews. Because it happens here and not in
        // onDestroyView, pushes keep updating the lists and the cached views while the view is
        // detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initViews() {
        // Must exist before initData runs, since every request method calls
        // controller.doPostRequest.
        controller = new BaseController(this);
        lv_abnormalorder = (LinearListView) view.findViewById(R.id.lv_abnormalorder);
        lv_machineshortage = (LinearListView) view.findViewById(R.id.lv_machineshortage);
        lv_machinestoppage = (LinearListView) view.findViewById(R.id.lv_machinestoppage);
        ll_abnormalorderstatus = (MyLinearLayout) view.findViewById(R.id.ll_abnormalorderstatus);
        tv_machnum = (TextView) view.findViewById(R.id.tv_machnum);
        tv_daymoney = (TextView) view.findViewById(R.id.tv_daymoney);
        tv_monthmoney = (TextView) view.findViewById(R.id.tv_monthmoney);
        tv_runnumber = (TextView) view.findViewById(R.id.tv_runnumber);
        tv_daysalenum = (TextView) view.findViewById(R.id.tv_daysalenum);
        tv_salenumber = (TextView) view.findViewById(R.id.tv_salenumber);
        noabnormalorder = (LinearLayout) view.findViewById(R.id.noabnormalorder);
        nomach = (LinearLayout) view.findViewById(R.id.nomach);
        nomachproblem = (LinearLayout) view.findViewById(R.id.nomachproblem);
        ll_abnormalmode = (LinearLayout) view.findViewById(R.id.ll_abnormalmode);
        mDensity = getResources().getDisplayMetrics().density;
        monitor_mymsg = (TextView) view.findViewById(R.id.monitor_mymsg);
        mTvScanCode = (TextView) view.findViewById(R.id.tv_title_left);
        // Runs only when the cached view is first inflated, so this fragment is registered once
        // for its whole life.
        EventBus.getDefault().register(this);
    }

    /*--------------------------------------------接收更新信息-----------------------------------------------------*/
    @Subscribe
    public void onEvent(EventMessage event) {
        // The bundle carries the push type code and a JSON body; a missing key yields an empty
        // string, which ends the handler at the check below.
        String type = event.bundle.getString("Type", "");
        String message = event.bundle.getString("Message", "");

        // Backslashes are stripped before parsing, so an escaped body such as {\"a\":1} becomes
        // {"a":1}, which Gson can read.
        message = message.replace("\\", "");

        if (type == null || "".equals(type) || message == null
                || "".equals(message)) {
            return;
        }

        // Each type code selects one handler, and any other code is ignored.
        switch (type) {
            case "8":                   //异常单
                UpdateAbnormalOrder(message);
                break;
            case "7":                   //缺货
                UpdateMachshort(message);
                break;
            case "9":                   //故障
                UpdateMachproblem(message);
                break;
            case "6":                   //我的信息
                ShowNewMsgView();
                break;
            default:
                break;
        }
    }

    private void UpdateAbnormalOrder(String message) {
        Gson gson = new Gson();
        // Gson maps the pushed JSON onto the push bean, and its data fields are then copied one by
        // one into the list bean that the abnormal order rows render.
        JpushmsgAbormalorder pushMsg = gson.fromJson(message, JpushmsgAbormalorder.class);
        AbnormalOrder.DataBean.ListBean jorder = new AbnormalOrder.DataBean.ListBean();
        jorder.setORDER_NO(pushMsg.getData().getORDER_NO());
        jorder.setACTUAL_QUANTITY(pushMsg.getData().getACTUAL_QUANTITY());
        jorder.setORDER_STATUS(pushMsg.getData().getORDER_STATUS());
        jorder.setPAYMENT_TYPE(pushMsg.getData().getPAYMENT_TYPE());
        jorder.setPRODUCT_NAME(pushMsg.getData().getPRODUCT_NAME());
        // Concatenating with an empty string gives the text form that this setter takes, whatever
        // type the pushed price has.
        jorder.setPRODUCT_PRICE(pushMsg.getData().getPRODUCT_PRICE()+"");
        jorder.setTRANSACTION_DATE(pushMsg.getData().getTRANSACTION_DATE());
        jorder.setCreate_date(pushMsg.getData().getCreate_date());
        jorder.setVMC_NO(pushMsg.getData().getVMC_NO());
        jorder.setADDRESS(pushMsg.getData().getADDRESS());
        jorder.setCOUNT(pushMsg.getData().getCOUNT());
        jorder.setCLIENT_NO(pushMsg.getData().getCLIENT_NO());
        jorder.setDATE(pushMsg.getData().getDATE());

        // Newest entries go first, and at most five are kept to match the rows=5 page. With five
        // entries, the new one goes to index 0 and the old index 4 entry (now last) is removed,
        // leaving five. Below five, the list simply grows by one. A null list from the server is
        // replaced by a new one that takes the pushed order.
        if (mlistAbnormalOrder == null)
            mlistAbnormalOrder = new ArrayList<>();
        if (mlistAbnormalOrder.size() < 5){
            mlistAbnormalOrder.add(0, jorder);
        }else {
            mlistAbnormalOrder.add(0, jorder);
            mlistAbnormalOrder.remove(mlistAbnormalOrder.size()-1);
        }
        // The adapter exists only once the list response has been handled without an error, and
        // is handed the list again in case the line above replaced it.
        if (adapter_AbnormalOrder != null){
            adapter_AbnormalOrder.updateView(mlistAbnormalOrder);
        }
        // The placeholder is hidden without a check because the list now holds at least the pushed
        // entry.
        noabnormalorder.setVisibility(View.GONE);
        ll_abnormalorderstatus.setVisibility(View.VISIBLE);
    }

    private void UpdateMachshort(String message) {
        Gson gson = new Gson();
        Jpushmsgmachshort pushMsg = gson.fromJson(message, Jpushmsgmachshort.class);
        // The pushed shortage fields are copied into the same bean type that the server list uses,
        // so the shortage row binding renders both kinds of entry in the same way.
        Machinestoppage.DataBean.ListBean shortage = new Machinestoppage.DataBean.ListBean();
        shortage.setADDRESS(pushMsg.getData().getADDRESS());
        shortage.setCLIENT_NO(pushMsg.getData().getCLIENT_NO());
        shortage.setPATH_REMAINING(pushMsg.getData().getPATH_REMAINING());
        shortage.setNEED_PROD(pushMsg.getData().getNEED_PROD());
        shortage.setPATH_COUNT(pushMsg.getData().getPATH_COUNT());
        shortage.setPROD_NAME(pushMsg.getData().getPROD_NAME());
        shortage.setREMAINING_PER(pushMsg.getData().getREMAINING_PER());
        shortage.setPRODUCT_NO(pushMsg.getData().getPRODUCT_NO());
        shortage.setLAYER_PATH_NO(pushMsg.getData().getLAYER_PATH_NO());
        shortage.setCreate_date(pushMsg.getData().getCreate_date());
        shortage.setDATE(pushMsg.getData().getDATE());
        if (mlistMachineshortage == null)
            mlistMachineshortage = new ArrayList<>();
        else if (mlistMachineshortage.size() < 5){
            // Below five entries the list grows by one, for example from 3 to 4, with the new
            // entry at index 0.
            mlistMachineshortage.add(0, shortage);
        }else {
            // At five or more entries, adding at index 0 and then removing the last index keeps
            // the size unchanged, for example 5 stays 5 and the entry that was last is dropped.
            mlistMachineshortage.add(0, shortage);
            mlistMachineshortage.remove(mlistMachineshortage.size()-1);
        }
        if (adapter_Machineshortage != null){
            // Unlike the abnormal order handler, this one does not give the adapter the list
            // again; it only asks the adapter to redraw.
            adapter_Machineshortage.notifyDataSetChanged();
        }
        // Shows the shortage list and its companion layout, matching the non-empty branch of the
        // shortage response handling.
        if (nomach != null){
            nomach.setVisibility(View.GONE);
            lv_machineshortage.setVisibility(View.VISIBLE);
            ll_abnormalmode.setVisibility(View.VISIBLE);
        }
    }

    private void UpdateMachproblem(String message) {
        Gson gson = new Gson();
        Jpushmsgmachproblem pushMsg = gson.fromJson(message, Jpushmsgmachproblem.class);
        MachProblem.DataBean.ListBean problem = new MachProblem.DataBean.ListBean();
        problem.setADDRESS(pushMsg.getData().getADDRESS());
        problem.setSUM(pushMsg.getData().getSUM());
        problem.setVMC_NO(pushMsg.getData().getVMC_NO());
        // The pushed last upload time is stored as the create date, so the problem row shortens it
        // the same way it shortens the server's create dates.
        problem.setCreate_date(pushMsg.getData().getLAST_UPLOAD_TIME());

        if (mlistMachProblem == null)
            mlistMachProblem = new ArrayList<>();
        else if (mlistMachProblem.size() < 5){
            mlistMachProblem.add(0, problem);
        }else {
            mlistMachProblem.add(0, problem);
            mlistMachProblem.remove(mlistMachProblem.size()-1);
        }
        // The adapter exists only once the problem list response has been handled.
        if (adapter_MachProblem != null){
            adapter_MachProblem.notifyDataSetChanged();
        }
        // Shows the problem list, matching the non-empty branch of the problem response handling.
        nomachproblem.setVisibility(View.GONE);
        lv_machinestoppage.setVisibility(View.VISIBLE);
    }

    private void ShowNewMsgView() {
        // Swaps in the has-message background; ClearNewMsgbg restores the no-message background
        // when the button is tapped.
        monitor_mymsg.setBackgroundDrawable(getResources().getDrawable(R.drawable.notice_hasmsg));
    }
    private void ClearNewMsgbg() {
        monitor_mymsg.setBackgroundDrawable(getResources().getDrawable(R.drawable.notice_nomsg));
    }
    /*--------------------------------------------接收更新信息-----------------------------------------------------*/

    @Override
    protected void setListeners() {
        lv_abnormalorder.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                LinearLayout platformInfo = (LinearLayout) view.findViewById(R.id.abnormal_info);
                LinearLayout title = (LinearLayout) view.findViewById(R.id.abnormal_title);
            }
        });

        // The request for the problem list has only just been sent from initData at this point, so
        // this adapter may still be null; showResultView sets the adapter again once the response
        // is handled.
        lv_machinestoppage.setAdapter(adapter_MachProblem);
        // Both title bar buttons are handled by the shared onClick below, which tells them apart
        // by view id.
        monitor_mymsg.setOnClickListener(this);
        mTvScanCode.setOnClickListener(this);
    }
    /*------------------------------------异常单动画--------------------------*/
    private int mHiddenViewMeasuredHeight = 170;
    private void animateOpen(View v) {
        // The view is made visible before the animation starts, so its growth from 0 up to 170
        // pixels is drawn.
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, mHiddenViewMeasuredHeight);
        animator.start();
    }

    private void animateClose(final View view) {
        // Starts from the current laid-out height; the view becomes GONE only when the animation
        // ends, so it visibly shrinks before leaving the layout.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        // On each frame the animated int is written into the view's layout height and the params
        // are set again so a new layout pass uses it; for example, ofInt(0, 170) runs through the
        // values between 0 and 170.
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

    /**
     * Reads the saved user code and token. If either is absent, the session is treated as ended:
     * stored data is cleared, the login screen starts, a CloseMainPageEvent is posted and a toast
     * explains why. Otherwise the method asks for the first page of five abnormal orders.
     */
    private void getExcepOrder(){
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if(usercode==null||token==null)
        {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(TheApp.instance, LoginActivity.class);
            getActivity().startActivity(intent);
            // Posted through EventBus so that whichever subscriber handles CloseMainPageEvent can
            // close the main page now that the login screen has been started.
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
        else {
            params.put("userCode",usercode);
            params.put("token",token);
            params.put("rows", 5);
            params.put("page", 1);
            controller.doPostRequest(Constants.EXCEPORDERLIST, params);
        }
    }

    /**
     * Same login check as getExcepOrder. Because initData calls all four request methods back to
     * back, a missing login runs the logout steps once for each of them.
     */
    private void getMachshortage(){
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if(usercode==null||token==null)
        {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(TheApp.instance, LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
        else {
            params.put("userCode",usercode);
            params.put("token",token);
            params.put("rows", 5);
            params.put("page", 1);
            // Asks for the first page of five shortage entries; the answer is matched by this URL
            // in showResultView.
            controller.doPostRequest(Constants.GETMACHSHORTTAGE, params);
        }
    }

    private void getMachProblem(){
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if(usercode==null||token==null)
        {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(TheApp.instance, LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
        else {
            params.put("userCode",usercode);
            params.put("token",token);
            params.put("rows", 5);
            params.put("page", 1);
            // Asks for the first page of five problem entries; the answer is matched by this URL
            // in showResultView.
            controller.doPostRequest(Constants.GETMACHPROBLEM, params);
        }
    }

    /**
     * Same login check as the other request methods. This request carries no rows or page
     * parameters because its answer is a single object of totals.
     */
    private void getTraData(){
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if(usercode==null||token==null)
        {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(TheApp.instance, LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
        else {
            params.put("userCode",usercode);
            params.put("token",token);
            controller.doPostRequest(Constants.GETTRADATA, params);
        }
    }
    @Override
    protected void initData() {
        // Empty lists are set before any request is sent, so a push that arrives before the server
        // responses still finds a list to add to.
        mlistAbnormalOrder = new ArrayList<>();
        mlistMachineshortage = new ArrayList<>();
        mlistMachProblem = new ArrayList<>();
        // The four requests go out one after another, and each answer is handled on its own in
        // showResultView by its URL, so none of them depends on another arriving first.
        getExcepOrder();
        getMachshortage();
        getMachProblem();
        getTraData();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.monitor_mymsg:
                // The badge is cleared as the message screen opens, so only a later type 6 push
                // sets it again.
                ClearNewMsgbg();
                intent.setClass(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_title_left:            //扫码
                // Both permissions must already be held to open the scanner; otherwise they are
                // requested under RC_CAMERA and the outcome comes back through
                // onRequestPermissionsResult.
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    intent.setClass(getActivity(), ScanCodeActivity.class);
                    startActivity(intent);
                } else {
                    EasyPermissions.requestPermissions(this, "拍照需要摄像头权限和读写SDCard权限",
                            RC_CAMERA, perms);
                }
                break;
        }
    }
    /**
     * Request code passed with the scanner permission request; the callbacks below do not check
     * it.
     */
    private static final int RC_CAMERA = 111;
    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {
        Log.e("zjx", "showResultView: url:" + url + "   ===>   content:" + content);
        try {
            // Each branch parses the body into its own bean and treats any success value other
            // than "0" as an error, showing the server message both as a toast and through
            // LoginUtils.showUserTip.
            if(Constants.EXCEPORDERLIST.equals(url)){
                Gson gson = new Gson();
                AbnormalOrder root = gson.fromJson(content,AbnormalOrder.class);
                if (!root.getSuccess().equals("0")) {
                    //请求错误
                    Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(getActivity(), root.getMessage());
                    return;
                }
                // The field is replaced by the server list, so any entries pushed before this
                // response arrived are dropped.
                mlistAbnormalOrder = root.getData().getList();
                if ((mlistAbnormalOrder == null) || (mlistAbnormalOrder.size() == 0)) {
                    noabnormalorder.setVisibility(View.VISIBLE);
                    ll_abnormalorderstatus.setVisibility(View.GONE);
                }else {
                    noabnormalorder.setVisibility(View.GONE);
                    ll_abnormalorderstatus.setVisibility(View.VISIBLE);
                }
                // A new adapter is built over the new list on every successful response; later
                // pushes add to this list and hand it to this adapter.
                adapter_AbnormalOrder = new AbAdapter<AbnormalOrder.DataBean.ListBean>(getActivity(),
                        mlistAbnormalOrder, R.layout.item_abnormalorder) {
                    @Override
                    public void convert(AbViewHolder viewHolder, AbnormalOrder.DataBean.ListBean item, int position) {
                        TextView abnormal_adress = viewHolder.getView(R.id.abnormal_adress);
                        TextView abnormal_count = viewHolder.getView(R.id.abnormal_count);
                        TextView abnormal_date = viewHolder.getView(R.id.abnormal_date);
                        abnormal_adress.setText(item.getADDRESS());
                        // The order count is shown with the 单 suffix added.
                        abnormal_count.setText(item.getCOUNT()+"单");
                        abnormal_date.setText(item.getDATE());
                    }
                };
                lv_abnormalorder.setAdapter(adapter_AbnormalOrder);

            }else if(Constants.GETMACHSHORTTAGE.equals(url)){
                Gson gson = new Gson();
                Machinestoppage root = gson.fromJson(content,Machinestoppage.class);
                if (!root.getSuccess().equals("0")) {
                    //请求错误
                    Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(getActivity(), root.getMessage());
                    return;
                }
                // As with abnormal orders, the server list replaces the field and any earlier
                // pushed shortages are lost.
                mlistMachineshortage = root.getData().getList();
                if (mlistMachineshortage.size()==0){
                    nomach.setVisibility(View.VISIBLE);
                    lv_machineshortage.setVisibility(View.GONE);
                    ll_abnormalmode.setVisibility(View.GONE);
                }else{
                    nomach.setVisibility(View.GONE);
                    lv_machineshortage.setVisibility(View.VISIBLE);
                    ll_abnormalmode.setVisibility(View.VISIBLE);
                }
                adapter_Machineshortage = new AbAdapter<Machinestoppage.DataBean.ListBean>(getActivity(),
                        mlistMachineshortage, R.layout.item_machineshortage) {
                    @Override
                    public void convert(AbViewHolder viewHolder,Machinestoppage.DataBean.ListBean item, int position) {
                        TextView mach_proname = viewHolder.getView(R.id.mach_proname);
                        TextView mach_prosurplus = viewHolder.getView(R.id.mach_prosurplus);
                        TextView mach_proneed = viewHolder.getView(R.id.mach_proneed);
                        mach_proname.setText(item.getADDRESS());
                        // The subtraction runs before the suffix is added, so a PATH_COUNT of 10
                        // and a PATH_REMAINING of 3 show as 7件.
                        mach_prosurplus.setText(item.getPATH_COUNT() - item.getPATH_REMAINING() + "件");
                        mach_proneed.setText(item.getDATE());
                    }
                };
                lv_machineshortage.setAdapter(adapter_Machineshortage);
            }else if (Constants.GETMACHPROBLEM.equals(url)){
                Gson gson = new Gson();
                MachProblem root = gson.fromJson(content,MachProblem.class);
                // This branch does not return on an error, so the adapter below is still rebuilt
                // over the current list, which keeps whatever it held before.
                if (!root.getSuccess().equals("0")) {
                    //请求错误
                    Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(getActivity(), root.getMessage());
                } else {
                    mlistMachProblem = root.getData().getList();
                    if (mlistMachProblem.size()==0){
                        nomachproblem.setVisibility(View.VISIBLE);
                        lv_machinestoppage.setVisibility(View.GONE);
                    }else{
                        nomachproblem.setVisibility(View.GONE);
                        lv_machinestoppage.setVisibility(View.VISIBLE);
                    }
                }
                adapter_MachProblem = new AbAdapter<MachProblem.DataBean.ListBean>(getActivity(), mlistMachProblem, R.layout.item_machproblem) {
                    @Override
                    public void convert(AbViewHolder viewHolder, MachProblem.DataBean.ListBean item, int position) {
                        TextView mach_address = viewHolder.getView(R.id.mach_address);
                        TextView mach_num = viewHolder.getView(R.id.mach_num);
                        TextView mach_type = viewHolder.getView(R.id.mach_type);
                        TextView createtime = viewHolder.getView(R.id.createtime);
                        // The machine number is appended directly after the address, with no
                        // separator.
                        mach_address.setText(item.getADDRESS()+item.getVMC_NO());
                        mach_type.setText("断网"+item.getSUM()+"次");
                        // Dates longer than 11 characters lose their first five and last three
                        // characters, so a 19-character yyyy-MM-dd HH:mm:ss value becomes MM-dd
                        // HH:mm; shorter values are shown whole.
                        if (item.getCreate_date().length()>11){
                            createtime.setText(item.getCreate_date().substring(5, item.getCreate_date().length()-3));
                        }else{
                            createtime.setText(item.getCreate_date());
                        }
                    }
                };
                lv_machinestoppage.setAdapter(adapter_MachProblem);
            }else if (Constants.GETTRADATA.equals(url)){

                Gson gson = new Gson();
                TranData root = gson.fromJson(content,TranData.class);
                if (!root.getSuccess().equals("0")) {
                    //请求错误
                    Toast.makeText(getActivity(), root.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(getActivity(), root.getMessage());
                    return;
                }
                // Each of the six totals falls back to "0" when the server sends null or an empty
                // string, so no field is left blank.
                if (isErpty(root.getData().getCLIENTRUNSUM())){
                    tv_machnum.setText("0");
                }else{
                    tv_machnum.setText(root.getData().getCLIENTRUNSUM());
                }
                if (isErpty(root.getData().getCURDAYTOTAL())){
                    tv_daymoney.setText("0");
                }else{
                    tv_daymoney.setText(root.getData().getCURDAYTOTAL());
                }
                if (isErpty(root.getData().getCURMONTHTOTAL())){
                    tv_monthmoney.setText("0");
                }else{
                    tv_monthmoney.setText(root.getData().getCURMONTHTOTAL());
                }
                if (isErpty(root.getData().getCLIENTAWAITSUM())){
                    tv_runnumber.setText("0");
                }else{
                    tv_runnumber.setText(root.getData().getCLIENTAWAITSUM());
                }
                if (isErpty(root.getData().getCURDAYCOUNT())){
                    tv_daysalenum.setText("0");
                }else{
                    tv_daysalenum.setText(root.getData().getCURDAYCOUNT());
                }
                if (isErpty(root.getData().getCURMONTHCOUNT())){
                    tv_salenumber.setText("0");
                }else{
                    tv_salenumber.setText(root.getData().getCURMONTHCOUNT());
                }

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    private boolean isErpty(Object object){
        // The cast expects a String; any other type throws ClassCastException, which the catch in
        // showResultView handles because this is only called from there.
        String str = (String)object;
        return str==null||str.equals("");
    }
    @Override
    public void showErrorView(String url, String msg) {

    }

    @Override
    public void showProgressView(String url, int progress) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is passed on to EasyPermissions with this fragment as the PermissionCallback
        // that receives the outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把申请权限的回调交由EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 当权限被成功申请的时候执行回调
     *
     * @param requestCode 权限请求的识别码
     * @param perms       申请的权限的名字
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a toast is shown and the scanner is not opened here; tapping the scan button again
        // then passes the permission check.
        Toast.makeText(getActivity(), "授予权限成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 当权限申请失败的时候执行的回调
     *
     * @param requestCode     权限请求的识别码
     * @param perms           申请的权限的名字
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast that points the user to the system settings; no further
        // request is made.
        Toast.makeText(getActivity(), "权限授予不成功,请前去系统设置授予应用相应的权限！", Toast.LENGTH_SHORT).show();
    }
}
