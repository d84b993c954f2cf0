/*
 * Login screen that first asks the server for the latest app version. Depending on the reply, it
 * either shows an update dialog or, when a previous login flag is stored, jumps straight to
 * MainActivity. Sign-in sends the user name, an MD5 of the password and the installed version name
 * through a BaseController. The controller's replies arrive in showResultView, which routes them
 * by request URL. A successful login writes the token and user fields to shared preferences, opens
 * MainActivity and posts an EventLogin on EventBus.
 */
package com.cn.selravia.helper.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.MainActivity;
import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.EventLogin;
import com.cn.selravia.helper.entity.LoginBean;
import com.cn.selravia.helper.entity.VersionBean;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.cn.selravia.helper.utils.MD5Util;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbJsonUtil;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.ClearEditText;

import de.greenrobot.event.EventBus;

public class LoginActivity extends AbActivity implements View.OnClickListener,IResultView{

    private ImageView login_back;         //返回
    private ImageView iv_seepwd;          //查看密码
    private TextView forgetpwd;           //忘记密码
    private TextView tv_login;            //登录
    private ClearEditText input_name;
    private ClearEditText input_pwd;
    /**
     * Number of taps on the password-visibility icon; an odd count means the password is currently
     * shown as plain text.
     */
    private int count=0;
    private BaseController controller=null;
    /**
     * Installed versionName string, for example "1.2.9"; it is sent with the login request and
     * compared against the server's version.
     */
    private String mVersionCode;   //当前版本信息
    /**
     * Copy of the stored "isLogin" flag, re-read from shared preferences each time a navigation
     * decision is made.
     */
    private boolean LoginFlag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initViews must run before initData because it creates the controller that initData uses
        // to send the version request.
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        // Passing this activity makes it the IResultView that receives the load, result and error
        // callbacks for every request sent here.
        controller=new BaseController(this);
        input_name=(ClearEditText)findViewById(R.id.input_name);
        input_pwd=(ClearEditText)findViewById(R.id.input_pwd);
        forgetpwd=(TextView)findViewById(R.id.forgetpwd);
        iv_seepwd=(ImageView)findViewById(R.id.iv_seepwd);
        tv_login=(TextView)findViewById(R.id.tv_login);
        login_back=(ImageView)findViewById(R.id.login_back);
    }

    @Override
    public void initData() {
        // Read before the version request goes out, so the reply handler has the installed version
        // to compare against.
        mVersionCode=getVersionCode();//获取版本号
        getVersionFromServer();      //版本检测

    }

    @Override
    public void setListeners() {
        iv_seepwd.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        login_back.setOnClickListener(this);
        forgetpwd.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.login_back:
                finish();
                break;
            case R.id.iv_seepwd:
                Seepwd();
                break;
            case R.id.forgetpwd:
                intent.setClass(this,ResetpwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login:
                Login();
                break;
        }
    }

    //登录
    private void Login(){
        // An empty user name is checked before the password, so with both fields empty only the
        // user-name prompt appears.
        String name=input_name.getText().toString();
        String pwd=input_pwd.getText().toString();
        if(name!=null&&!name.equals("")){
            if(pwd!=null&&!pwd.equals("")){
                MemberLogin(name,pwd);
            }else{
                Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"请输入用户名",Toast.LENGTH_SHORT).show();
        }
    }

    //会员登录
    private void MemberLogin(String name,String pwd){
        // The raw password is hashed with MD5Util before going into the request; the plain text is
        // never added to params.
        String password=MD5Util.MD5Encode(pwd,"");
        OkRequestParams params=new OkRequestParams();
        params.put("userName",name);
        params.put("password",password);
        params.put("platform","android");
        params.put("version",mVersionCode);
        // The reply comes back to showResultView with Constants.LOGIN as its url, which is how it
        // is told apart from the version check.
        controller.doPostRequest(Constants.LOGIN,params);
    }

    //查看密码
    private void Seepwd(){
        // Odd counts show the password and even counts mask it again: the first tap shows it, the
        // second hides it, the third shows it.
        count++;
        if(count%2!=0){
            iv_seepwd.setImageDrawable(null);
            iv_seepwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pwd_close));
            input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
            // Keeps the cursor at the end of the text after the display mode changes.
            input_pwd.setSelection(input_pwd.getText().length());
        }else{
            iv_seepwd.setImageDrawable(null);
            iv_seepwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pwd_see));
            input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
            input_pwd.setSelection(input_pwd.getText().length());
        }

    }

    /**
     * 获取服务器版本代码
     */
    private void getVersionFromServer() {
        OkRequestParams params=new OkRequestParams();
        params.put("platform","android");
        // The reply arrives in showResultView under Constants.VERSION_CODE and decides whether the
        // update dialog or MainActivity comes next.
        controller.doPostRequest(Constants.VERSION_CODE,params);
    }

    /**
     * 获取软件版本号
     * @return
     */
    private String getVersionCode() {
        String versionName;
        try {
            //获取软件版本名，对应AndroidManifest.xml下android:versionName
            PackageManager pm = getPackageManager();
            // Returns the manifest versionName rather than the numeric versionCode. If the package
            // lookup fails, it falls back to "1.0.0", which then takes part in the version
            // comparison.
            PackageInfo packageInfo =pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = (packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName="1.0.0";
        }
        return versionName;
    }

    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {
        // Any exception in either branch, such as a null success field or null data, is caught
        // here and only printed, leaving the user on this screen.
        try {
            if (Constants.LOGIN.equals(url)) {
                Gson gson=new Gson();
                LoginBean root=gson.fromJson(content,LoginBean.class);
                // The server marks success with "0"; any other value shows the server message both
                // as a toast and through LoginUtils.showUserTip.
                if(!root.getSuccess().equals("0")){
                    Toast.makeText(this,root.getMessage(),Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(LoginActivity.this,root.getMessage());
                }else{
                    // Other screens read the session from these keys; MessageActivity, for
                    // instance, needs UserCode and TOKEN to fetch messages. Numeric fields are
                    // stored as strings by appending an empty string.
                    AbSharedUtil.putString(TheApp.instance,"TOKEN",root.getData().getToken());
                    AbSharedUtil.putString(TheApp.instance,"UserCode",root.getData().getUserCode());
                    AbSharedUtil.putString(TheApp.instance,"IsSet",root.getData().getIsSet()+"");
                    AbSharedUtil.putString(TheApp.instance,"OrgId",root.getData().getOrgId()+"");
                    AbSharedUtil.putString(TheApp.instance,"UserId",root.getData().getUserId()+"");
                    AbSharedUtil.putString(TheApp.instance,"payPwd",root.getData().getPayPwd());
                    AbSharedUtil.putString(TheApp.instance,"nickname",root.getData().getNickname());
                    // With isLogin set, a later launch whose version check passes skips the form
                    // and goes to MainActivity.
                    AbSharedUtil.putBoolean(TheApp.instance,"isLogin",true);
                    Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent();
                    intent.setClass(LoginActivity.this,MainActivity.class);
                    Toast.makeText(LoginActivity.this,"跳转中",Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                    // finish() only schedules the close, so the rest of this block still runs and
                    // the EventLogin below is still posted.
                    finish();
                    Bundle bundle=new Bundle();
                    // The display name falls back to the typed user name when the server returns
                    // no nickname, and the same value is saved as USERNAME.
                    if(root.getData().getNickname()!=null&&!"".equals(root.getData().getNickname())){
                        bundle.putString("Name",root.getData().getNickname());
                        AbSharedUtil.putString(TheApp.instance,"USERNAME",root.getData().getNickname());
                    }else{
                        bundle.putString("Name",input_name.getText().toString());
                        AbSharedUtil.putString(TheApp.instance,"USERNAME",input_name.getText().toString());
                    }
                    bundle.putString("Type","login");
                    EventLogin eventLogin=new EventLogin(bundle);
                    // Subscribers receive the display name and the type "login" in the event's
                    // bundle.
                    EventBus.getDefault().post(eventLogin);
                }
            }else if(Constants.VERSION_CODE.equals(url)){
                Log.d("dev", "showResultView: 服务器返回结果："+content);
                // A null reply does nothing, leaving the login form visible.
                if(content != null){
                    try {
                        VersionBean versionBean = AbJsonUtil.fromJson(content, VersionBean.class);
                        String newVersionCode =  versionBean.getAppVersionInfo().getVERSION_CODE();
                        // A leading v or V is dropped, so "v1.2.10" is compared as "1.2.10"; the
                        // dialog title adds its own v back.
                        if(newVersionCode.startsWith("v") || newVersionCode.startsWith("V")){
                            newVersionCode = newVersionCode.substring(1);
                        }
                        //逐段比较版本号，缺少的段按0算
                        String[] newParts = newVersionCode.trim().split("\\.");
                        String[] curParts = mVersionCode.trim().split("\\.");
                        int newVersion = 0, curVersion = 0;
                        // Segments are compared left to right until one differs, and a missing
                        // segment counts as 0. Server "1.2.10" against installed "1.2.9" gives
                        // 1/1, then 2/2, then 10/9, so the loop stops and 10 > 9 shows the dialog.
                        // "1.2" against "1.2.0" ends with 0/0, so there is no update.
                        for (int i = 0; newVersion == curVersion && i < Math.max(newParts.length, curParts.length); i++) {
                            // A non-numeric segment makes Integer.valueOf throw
                            // NumberFormatException, which lands in the catch below and is handled
                            // like an up-to-date version.
                            newVersion = i < newParts.length ? Integer.valueOf(newParts[i]) : 0;
                            curVersion = i < curParts.length ? Integer.valueOf(curParts[i]) : 0;
                        }
                        Log.e("dev", "showResultView: newVersion="+newVersion+" curVersion="+curVersion );
                        // Only a newer server version triggers the dialog; an equal or older one
                        // continues as if up to date.
                        if(newVersion > curVersion){
                            //显示发现新版本，更新
                            showUpdateDialog(newVersionCode,versionBean.getAppVersionInfo().getSTATUS(),versionBean.getAppVersionInfo().getVERSION_DESC(),versionBean.getAppVersionInfo().getVERSION_PATH());
                        }else{
                            //进入首页
                            LoginFlag=AbSharedUtil.getBoolean(TheApp.instance,"isLogin",false);
                            // Without a stored login the user simply stays on this screen to sign
                            // in.
                            if(LoginFlag){
                                Intent intent=new Intent();
                                intent.setClass(LoginActivity.this,MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure, including a null version-info object, falls back to
                        // the same path as an up-to-date version.
                        e.printStackTrace();
                        Log.d("dev", "异常进入主页");
                        LoginFlag=AbSharedUtil.getBoolean(TheApp.instance,"isLogin",false);
                        if(LoginFlag){
                            Intent intent=new Intent();
                            intent.setClass(LoginActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. With STATUS 0 it has only the 确定
     * button, which closes this activity. Any other STATUS adds 取消, which dismisses the dialog and
     * opens MainActivity when a login is stored; otherwise the login form stays usable.
     */
    private void showUpdateDialog(String VERSION_CODE,int STATUS,String VERSION_DESC,final String VERSION_PATH) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("发现新版本：v"+VERSION_CODE);
        builder.setMessage("当前版本不是最新版本，请去应用宝更新后再使用，谢谢！！！");
        builder.setIcon(R.drawable.smallicon);
        builder.setCancelable(false);
        if(STATUS!=0){
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LoginFlag=AbSharedUtil.getBoolean(TheApp.instance,"isLogin",false);
                    if(LoginFlag){
                        Intent intent=new Intent();
                        intent.setClass(LoginActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void showErrorView(String url, String msg) {
        // The same toast is shown for any failed request, login or version check; nothing else
        // changes, so a failed version check leaves even a logged-in user on this screen.
        Toast.makeText(this,"真不巧,服务器离家出走啦",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressView(String url, int progress) {

    }
}
