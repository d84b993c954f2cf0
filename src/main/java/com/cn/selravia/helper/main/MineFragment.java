/*
 * Shows the signed-in user's profile and wallet totals and sends taps on its rows to other
 * screens. onCreateView builds the view once. initViews then binds the widgets and registers on
 * the EventBus, and initData shows the cached nickname and posts the user-info and wallet requests
 * through a BaseController. Both replies return to showResultView, which fills the text views.
 * Login events from the bus either update the nickname or reload the wallet, and logging out
 * through the avatar resets the stored credentials and clears the push alias.
 */
package com.cn.selravia.helper.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.Tool.CheckHistoryActivity;
import com.cn.selravia.helper.Tool.ReportLossHistoryActivity;
import com.cn.selravia.helper.Tool.SuppleGoodRecordActivity;
import com.cn.selravia.helper.Tool.WarningActivity;
import com.cn.selravia.helper.base.BaseFragment;
import com.cn.selravia.helper.entity.EventLogin;
import com.cn.selravia.helper.entity.UserInfoBean;
import com.cn.selravia.helper.entity.WalletBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.my.MessageActivity;
import com.cn.selravia.helper.my.SettingActivity;
import com.cn.selravia.helper.my.UserinfoActivity;
import com.cn.selravia.helper.my.WithdrawalinfoActivity;
import com.cn.selravia.helper.my.WithdrawalsActivity;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.cn.selravia.helper.utils.MD5Util;
import com.google.gson.Gson;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Set;

/**
 * Acts as the result view for its own controller, so both network replies come back here and are
 * told apart by request URL.
 */
public class MineFragment extends BaseFragment implements  View.OnClickListener ,IResultView
{
    private ImageView mine_setting;
    private View view;
    private LinearLayout mRlCheckRecord;
    private LinearLayout mRlLossReport;
    private LinearLayout mRlMore;
    private LinearLayout line_togetcash ;

    private ImageView iv_login;
    /**
     * Created in initViews; every request goes through it, and its replies arrive at this
     * fragment's IResultView methods.
     */
    private BaseController controller=null;

    private TextView tv_nickname;
    private TextView historytotalmoney;
    private TextView nowtotalmoney;
    private TextView withdrawmoney;
    private LinearLayout done_withdraw;
    private boolean isPrepared;
    /**
     * Snapshot of the stored login flag taken in initData; the avatar click reads the preference
     * again instead of using this field.
     */
    private boolean isLogin=false;

    private LinearLayout rl_waring;
    private LinearLayout rl_supgoodrecord;
    private LinearLayout rl_notice;

    private TextView mine_usercode;
    private TextView mine_username;
    private TextView mine_rolename;
    private TextView mine_company;

    /**
     * Receives the result of clearing the push alias in cleardata. Code 0 means success, and the
     * toast is wrapped because getActivity can return null once the fragment has left its
     * activity.
     */
    private TagAliasCallback callback =new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code==0){
                try {
                    Toast.makeText(getActivity(),"取消别名成功",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    };
    //登录事件处理
    @Subscribe
    public void onEvent(EventLogin event){
        // The Bundle's Type picks the action: login shows the new name, Donewithdraw reloads the
        // wallet totals, and any other or empty type is ignored.
        String type=event.bundle.getString("Type", "");
        if (type!=null&&!"".equals(type)){
            if (type.equals("login")){
                String name=event.bundle.getString("Name", "");

                // An empty name leaves the current nickname on screen.
                if (name!=null&&!"".equals(name)){
                    tv_nickname.setText(name);
                }
            }
            else if (type.equals("Donewithdraw")){
                getWalletInfo();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so binding, bus registration, data loading and
        // listener setup run once per fragment instance. initViews must run first because initData
        // and setListeners use the widgets and the controller it creates.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine,container,false);
            initViews();
            initData();
            setListeners();
            isPrepared = true;
        }
        // A cached view can still be attached to the container from an earlier pass, and returning
        // a view that already has a parent would throw, so it is detached first.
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; because registration happens only on the
        // first onCreateView, the subscription lasts for the fragment's whole life.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        // Created before initData runs, so getUserInfo and getWalletInfo have a controller to post
        // through.
        controller = new BaseController(this);
        mine_setting= (ImageView) view.findViewById(R.id.mine_setting);
        line_togetcash= (LinearLayout) view.findViewById(R.id.line_togetcash);
        iv_login= (ImageView) view.findViewById(R.id.iv_login);
        tv_nickname= (TextView) view.findViewById(R.id.tv_nickname);
        mine_usercode= (TextView) view.findViewById(R.id.mine_usercode);
        mine_username= (TextView) view.findViewById(R.id.mine_username);
        mine_rolename= (TextView) view.findViewById(R.id.mine_rolename);
        mine_company= (TextView) view.findViewById(R.id.mine_company);
        historytotalmoney= (TextView) view.findViewById(R.id.historytotalmoney);
        nowtotalmoney= (TextView) view.findViewById(R.id.nowtotalmoney);
        withdrawmoney= (TextView) view.findViewById(R.id.withdrawmoney);
        done_withdraw= (LinearLayout) view.findViewById(R.id.done_withdraw);
        //初始化注册事件
        EventBus.getDefault().register(this);

        rl_waring= (LinearLayout) view.findViewById(R.id.rl_waring);
        rl_supgoodrecord= (LinearLayout) view.findViewById(R.id.rl_supgoodrecord);
        rl_notice= (LinearLayout) view.findViewById(R.id.rl_notice);

        mRlCheckRecord= (LinearLayout) view.findViewById(R.id.rl_check_record);
        mRlLossReport= (LinearLayout) view.findViewById(R.id.rl_loss_report);
        mRlMore= (LinearLayout) view.findViewById(R.id.rl_more);
    }

    @Override
    protected void setListeners() {

        mine_setting.setOnClickListener(this);
        line_togetcash.setOnClickListener(this);
        iv_login.setOnClickListener(this);
        done_withdraw.setOnClickListener(this);

        rl_waring.setOnClickListener(this);
        rl_supgoodrecord.setOnClickListener(this);
        rl_notice.setOnClickListener(this);

        mRlCheckRecord.setOnClickListener(this);
        mRlLossReport.setOnClickListener(this);
        mRlMore.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Only the cached name is shown at this point; the code, name, role and company fields
        // fill in later, when the user-info reply arrives.
        isLogin=AbSharedUtil.getBoolean(TheApp.instance,"isLogin",false);
        if (isLogin) {
            String name=AbSharedUtil.getString(TheApp.instance,"USERNAME");
            tv_nickname.setText(name);
        }
        // Both requests go out whether or not the flag is set; each one falls back to the login
        // screen itself when credentials are null.
        getUserInfo();
        getWalletInfo();
    }
    //获取用户信息
    private void getUserInfo(){
        OkRequestParams params=new OkRequestParams();
        String usercode=AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token=AbSharedUtil.getString(TheApp.instance,"TOKEN");
        // Only a null user code or token leads to the fallback, which clears data, opens
        // LoginActivity, posts a CloseMainPageEvent with true and shows an expiry toast; empty
        // strings still send the request.
        if (usercode!=null&&token!=null) {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETUSERINFO, params);
        }else {
            Constants.clearData();
            Intent intent=new Intent();
            intent.setClass(TheApp.instance, LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(),"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onClick(View view) {
        // One Intent serves every branch; each case sets its target class before starting it.
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.rl_check_record:
                intent.setClass(getActivity(), CheckHistoryActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.mine_setting:
                intent.setClass(getActivity(),SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_login:
                // Reads the stored flag at tap time, so a login made after this view was built is
                // seen here.
                boolean islogin=AbSharedUtil.getBoolean(getActivity(),"isLogin",false);
                if (islogin) {
                    intent.setClass(getActivity(), UserinfoActivity.class);
                    startActivity(intent);
                 }
                else {
                    //未登录时清空数据并跳转登录页
                    cleardata();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Posted after the login screen starts, as in getUserInfo's fallback.
                    EventBus.getDefault().post(new CloseMainPageEvent(true));
                }
                break;

            case R.id.done_withdraw:
                intent.setClass(getActivity(),WithdrawalinfoActivity.class);
                startActivity(intent);
                break;

            case R.id.line_togetcash:
                String pwd=AbSharedUtil.getString(getActivity(),"payPwd");
                // When the stored payPwd equals this doubly MD5-encoded value, a tips dialog is
                // shown first. Any other value, or none, goes straight to withdrawals.
                String md5Pwd=MD5Util.MD5Encode(MD5Util.MD5Encode("123456",""),"");
                if (md5Pwd.equals(pwd)) {
                    showAler();
                }
                else {
                    intent.setClass(getActivity(), WithdrawalsActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.rl_loss_report:
                intent.setClass(getActivity(),ReportLossHistoryActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.rl_supgoodrecord:
                intent.setClass(getActivity(),SuppleGoodRecordActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.rl_notice:
                intent.setClass(getActivity(),MessageActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.rl_waring:
                intent.setClass(getActivity(),WarningActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.rl_more:
                // This row has no target screen; it only shows a toast.
                Toast.makeText(getActivity(),"敬请期待",Toast.LENGTH_SHORT).show();
                break;
                default:
                    break;


        }
    }
    //清空SharedPreference数据
    private void cleardata(){
        // Values are overwritten with empty strings rather than removed, and isLogin becomes
        // false, so later reads see empty values.
        AbSharedUtil.putString(TheApp.instance, "TOKEN", "");
        AbSharedUtil.putString(TheApp.instance, "UserCode", "");
        AbSharedUtil.putString(TheApp.instance, "IsSet","");
        AbSharedUtil.putString(TheApp.instance,"OrgId","");
        AbSharedUtil.putString(TheApp.instance,"UserId","");
        AbSharedUtil.putString(TheApp.instance,"payPwd","");
        AbSharedUtil.putString(TheApp.instance,"nickname","");
        AbSharedUtil.putBoolean(TheApp.instance, "isLogin", false);
        //别名取消
        JPushInterface.setAlias(getActivity(), "", callback);
    }
    //获取钱包信息 历史
    private void getWalletInfo(){
        OkRequestParams params=new OkRequestParams();
        String usercode=AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token=AbSharedUtil.getString(TheApp.instance,"TOKEN");
        // Same credential check and login fallback as getUserInfo; the reply is matched by the
        // GETWALLET URL in showResultView.
        if (usercode!=null&&token!=null) {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETWALLET, params);
        }else {
            Constants.clearData();
            Intent intent=new Intent();
            intent.setClass(TheApp.instance,LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(),"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Kept in a field so the buttons inside the dialog's own layout can dismiss it; each call to
     * showAler replaces it.
     */
    private AlertDialog alertDialog = null;
    private void showAler(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.alert_withdrawstips,null);
        TextView sure= (TextView) view.findViewById(R.id.sure_withdrawals);
        ImageView close= (ImageView) view.findViewById(R.id.withdrawals_colse);
        // The confirm button opens the withdrawal screen and then dismisses the dialog, while the
        // close button below only dismisses it.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent=new Intent();
                intent.setClass(getActivity(), WithdrawalsActivity.class);
                startActivity(intent);
                if (alertDialog!=null){
                    alertDialog.cancel();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog!=null){
                    alertDialog.cancel();
                }
            }
        });
        builder.setView(view);
        // create runs before show, so the field is already set by the time either button can be
        // tapped.
        alertDialog = builder.create();
        alertDialog.show();
        // With cancel disabled, the back key and outside taps leave the dialog open, so only its
        // two buttons close it.
        alertDialog.setCancelable(false);
    }

    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content)
    {
        // Any exception while parsing or reading a reply lands in the catch and shows a generic
        // user tip. Examples are a null success field or an empty user data list, where get(0)
        // throws.
        try{
            if (Constants.GETUSERINFO.equals(url)){
                Gson gson=new Gson();
                UserInfoBean root=gson.fromJson(content,UserInfoBean.class);
                // A success value of "0" means the call worked, and only the first data entry is
                // shown.
                if (root.getSuccess().equals("0")) {
                    mine_usercode.setText(root.getData().get(0).getUSER_CODE());
                    mine_username.setText(root.getData().get(0).getUSER_NAME());
                    mine_rolename.setText(root.getData().get(0).getROLE_NAME());
                    mine_company.setText(root.getData().get(0).getCOMPANY());
                }
                else {

                    // On failure, the server message is both toasted and passed to
                    // LoginUtils.showUserTip.
                    Toast.makeText(getActivity(), ""+root.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(getActivity(),root.getMessage());
                }
            }

            else if (Constants.GETWALLET.equals(url)){
                Gson gson=new Gson();
                WalletBean root=gson.fromJson(content,WalletBean.class);
                if (root.getSuccess().equals("0")){
                    // An empty data list leaves the three totals as they were.
                    if (root.getData().size()>0){
                        // Each amount is concatenated into a String before the check, so isErpty
                        // always gets a String. An empty amount shows a plain 0, and an amount of
                        // 12.5 shows as ￥12.5; the other two totals follow the same rule.
                        if (isErpty(""+root.getData().get(0).getHISTORY_TOTAL_MONEY()))
                        {
                            historytotalmoney.setText("0");
                        }
                        else
                        {
                            historytotalmoney.setText("￥"+root.getData().get(0).getHISTORY_TOTAL_MONEY());
                        }
                        if (isErpty(""+root.getData().get(0).getNOW_TOTAL_MONEY()))
                        {
                            nowtotalmoney.setText("0");
                        }
                        else
                        {
                            nowtotalmoney.setText("￥"+root.getData().get(0).getNOW_TOTAL_MONEY());
                        }
                        if (isErpty(""+root.getData().get(0).getWITHDRAW_TOTAL_MONEY()))
                        {
                            withdrawmoney.setText("0");
                        }
                        else
                        {
                            withdrawmoney.setText("￥"+root.getData().get(0).getWITHDRAW_TOTAL_MONEY());
                        }

                    }
                }
                else {
                    Toast.makeText(getActivity(),root.getMessage(),Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(getActivity(),root.getMessage());
                }

            }
        }
        catch (Exception e){
            e.printStackTrace();
            // Passes null because no server message is available on this path.
            LoginUtils.showUserTip(getActivity(), null);
        }
    }

    /**
     * 判断对象是否为空
     * 返回true
     * 不为空返回false
     */
    private boolean isErpty(Object object)
    {
        // The cast requires a String or null argument; any other type would throw
        // ClassCastException.
        String str = (String)object;
        if(str==null||str.equals(""))
        {
            return true;
        }
        else
            return false;

    }
    /**
     * Errors and progress from the controller are not acted on, so a failed request leaves the
     * views unchanged.
     */
    @Override
    public void showErrorView(String url, String msg) {

    }

    @Override
    public void showProgressView(String url, int progress) {

    }
}
