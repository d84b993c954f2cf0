/*
 * Lets a logged-in user change the login password with three masked fields, an eye toggle for
 * each, and a confirm button. The confirm button validates the input, sends hashes of the old and
 * new password to the server, and on a success reply wipes the stored session and returns to the
 * login screen. onCreate looks up the views, then attaches listeners, and every click goes through
 * onClick. checkInfo gates ResetPwd, which reads the session from shared preferences and either
 * posts through the BaseController or sends the user back to log in. The controller answers
 * through the IResultView callbacks, where showResultView parses the reply and calls clearData.
 */
package com.cn.selravia.helper.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.ResetLoginpwdBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.MD5Util;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * 修改登录密码的界面
 */

public class ResetpwdActivity extends AbActivity implements View.OnClickListener,IResultView {

    private ImageView resetpwd_back;
    private ClearEditText input_resetpwdold;
    private ClearEditText input_resetpwdone;
    private ClearEditText input_resetpwdtwo;
    private ImageView reset_seepwdold;
    private ImageView reset_seepwdone;
    private ImageView reset_seepwdtwo;
    private TextView sure_reset;
    /**
     * Created in initViews with this activity as its IResultView, so the reply to each
     * doPostRequest arrives in showResultView.
     */
    private BaseController controller=null;

    /**
     * Click counters for the three eye icons. Each starts at 1 (odd, masked), so the first click
     * makes it 2 (even) and reveals the text, and from then on parity alone decides the state.
     */
    private int countold = 1;
    private int countone = 1;
    private int counttwo = 1;

    /**极光推送别名的callback*/
    private  TagAliasCallback callback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_resetpwd );
        // initViews must run before setListeners, because the listeners are attached to the views
        // it looks up.
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        resetpwd_back= (ImageView) findViewById( R.id.resetpwd_back );
        input_resetpwdold= (ClearEditText) findViewById( R.id.input_resetpwdold );
        input_resetpwdone= (ClearEditText) findViewById( R.id.input_resetpwdone );
        input_resetpwdtwo= (ClearEditText) findViewById( R.id.input_resetpwdtwo );
        reset_seepwdold= (ImageView) findViewById( R.id.reset_seepwdold );
        reset_seepwdone= (ImageView) findViewById( R.id.reset_seepwdone );
        reset_seepwdtwo= (ImageView) findViewById( R.id.reset_seepwdtwo );
        sure_reset= (TextView) findViewById( R.id.sure_reset );
        controller = new BaseController(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
        resetpwd_back.setOnClickListener( this );
        reset_seepwdold.setOnClickListener( this );
        reset_seepwdone.setOnClickListener( this );
        reset_seepwdtwo.setOnClickListener( this );
        sure_reset.setOnClickListener( this );
    }

    @Override
    public void onClick(View v) {
        // The five clickable views share this handler and are told apart by view id; the back
        // arrow closes the screen without sending anything.
        switch (v.getId()){
            case R.id.resetpwd_back:
                finish();
                break;
            case R.id.reset_seepwdold:
                seeOld();
                break;
            case R.id.reset_seepwdone:
                seeOne();
                break;
            case R.id.reset_seepwdtwo:
                seeTwo();
                break;
            case R.id.sure_reset:
                checkInfo();
                break;
            default:
                break;
        }

    }

    /**
     * Validates in order: any empty field shows one toast, a mismatch between the two new entries
     * shows another, and only when both checks pass is the request sent. For example, old "a" with
     * new entries "b" and "c" stops at the mismatch.
     */
    private void checkInfo() {
        String old = input_resetpwdold.getText().toString();
        String newone = input_resetpwdone.getText().toString();
        String newtwo = input_resetpwdtwo.getText().toString();
      if ((old==null||"".equals( old ))||(newone==null||"".equals( newone ))||(newtwo==null||"".equals( newtwo ))){
          Toast.makeText( this,"输入不能为空",Toast.LENGTH_SHORT ).show();
      }else if (!input_resetpwdone.getText().toString().equals( input_resetpwdtwo.getText().toString() )){
          Toast.makeText( this,"新密码输入不一致",Toast.LENGTH_SHORT ).show();
      }else{
          // Only the first new entry is sent, since the equality check above has already made the
          // second one identical.
          ResetPwd(input_resetpwdold.getText().toString(),input_resetpwdone.getText().toString());
      }
    }

    /**
     * 修改密码的请求
     */
    private void ResetPwd(String oldpwd,String newPwd) {
        //封装用户信息
        OkRequestParams params = new OkRequestParams();
        // Session values saved at login; when the user code or token is null in the store, the
        // session is treated as gone.
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        String UserId = AbSharedUtil.getString(TheApp.instance,"UserId");
        String nickname = AbSharedUtil.getString(TheApp.instance, "nickname");
        //判断信息是否失效
        if (usercode == null || token == null) {
            // Expired session: local data is cleared, the login screen opens, and
            // CloseMainPageEvent is posted so the main page closes too; no request is sent.
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }else{
            params.put( "userCode",usercode );
            params.put( "token",token );
            // Both passwords are hashed with MD5Util.MD5Encode before they go into the form, so
            // the typed text itself is not placed in the request.
            params.put( "USER_PWD",MD5Util.MD5Encode(newPwd,"") );
            params.put( "USER_ID",UserId );
            params.put( "OLDPWD",MD5Util.MD5Encode(oldpwd,"") );
            params.put("userName",nickname);
            // Asynchronous; the reply comes back through showResultView with
            // Constants.RESETLOGINPWD as its path.
            controller.doPostRequest( Constants.RESETLOGINPWD,params );
        }

    }

    private boolean isErpty(ClearEditText input){
        boolean result = false;
        String in = input.getText().toString();
        if (in!=null&&!"".equals( in )){
            result= true;
        }
        return result;
    }

    private void seeOld(){
        countold++;
        // An even count reveals the field: HideReturnsTransformationMethod shows the characters
        // and the icon switches to btn_pwd_close. An odd count masks it again with
        // PasswordTransformationMethod and btn_pwd_see.
        if (countold % 2 == 0) {
            // The image is cleared so that only the background drawable shows the current state.
            reset_seepwdold.setImageDrawable( null );
            reset_seepwdold.setBackgroundDrawable( getResources().getDrawable( R.drawable.btn_pwd_close) );
            input_resetpwdold.setTransformationMethod( HideReturnsTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the transformation changes.
            input_resetpwdold.setSelection(input_resetpwdold.getText().length());
        }else{
            reset_seepwdold.setImageDrawable( null );
            reset_seepwdold.setBackgroundDrawable( getResources().getDrawable(R.drawable.btn_pwd_see) );
            input_resetpwdold.setTransformationMethod(PasswordTransformationMethod.getInstance());
            input_resetpwdold.setSelection(input_resetpwdold.getText().length());
        }

    }
    /**
     * Same toggle as seeOld, applied to the first new-password field with its own counter.
     */
    private void seeOne(){
        countone++;
        if (countone % 2 == 0) {
            reset_seepwdone.setImageDrawable( null );
            reset_seepwdone.setBackgroundDrawable( getResources().getDrawable( R.drawable.btn_pwd_close ) );
            input_resetpwdone.setTransformationMethod( HideReturnsTransformationMethod.getInstance());
            input_resetpwdone.setSelection(input_resetpwdone.getText().length());
        }else{
            reset_seepwdone.setImageDrawable( null );
            reset_seepwdone.setBackgroundDrawable( getResources().getDrawable(R.drawable.btn_pwd_see ) );
            input_resetpwdone.setTransformationMethod(PasswordTransformationMethod.getInstance());
            input_resetpwdone.setSelection(input_resetpwdone.getText().length());
        }
    }
    /**
     * Same toggle again, for the confirmation field and counttwo.
     */
    private void seeTwo(){
        counttwo++;
        if (counttwo % 2 == 0) {
            reset_seepwdtwo.setImageDrawable( null );
            reset_seepwdtwo.setBackgroundDrawable( getResources().getDrawable( R.drawable.btn_pwd_close ) );
            input_resetpwdtwo.setTransformationMethod( HideReturnsTransformationMethod.getInstance());
            input_resetpwdtwo.setSelection(input_resetpwdtwo.getText().length());
        }else{
            reset_seepwdtwo.setImageDrawable( null );
            reset_seepwdtwo.setBackgroundDrawable( getResources().getDrawable(R.drawable.btn_pwd_see ));
            input_resetpwdtwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
            input_resetpwdtwo.setSelection(input_resetpwdtwo.getText().length());
        }
        }

    @Override
    public void showLoadView(String path) {

    }

    @Override
    public void showResultView(String path, String content) {
        // Only the password-change path is handled here; replies for other paths are ignored.
        if (Constants.RESETLOGINPWD.equals( path )){
            Gson gson = new Gson();
            ResetLoginpwdBean root = gson.fromJson( content, ResetLoginpwdBean.class );
            // The success field is a string in which "0" means the change went through. Any other
            // value, for example "1", shows the server's message and keeps the user on this screen
            // to try again.
            if (!root.getSuccess().equals( "0" )){
                Toast.makeText( this,root.getMessage(),Toast.LENGTH_SHORT ).show();
            }else {
                Toast.makeText( this,"修改密码成功，请重新登录",Toast.LENGTH_SHORT ).show();
                // The toast asks for a fresh login, so the stored session is wiped straight away.
                clearData();
            }
        }

    }
    /**
     * 清除登录数据并跳转到登录界面
     */
    private void clearData() {
        // Each of these session keys is overwritten with an empty string rather than removed, and
        // isLogin is set to false.
        AbSharedUtil.putString( TheApp.instance, "TOKEN", "" );
        AbSharedUtil.putString( TheApp.instance, "UserCode", "" );
        AbSharedUtil.putString( TheApp.instance, "IsSet", "" );
        AbSharedUtil.putString( TheApp.instance, "OrgId", "" );
        AbSharedUtil.putString( TheApp.instance, "UserId", "" );
        AbSharedUtil.putString( TheApp.instance, "payPwd", "" );
        AbSharedUtil.putString( TheApp.instance, "nickname", "" );
        AbSharedUtil.putBoolean( TheApp.instance, "isLogin", false );
        Intent intent = new Intent();
        intent.setClass( this, LoginActivity.class );
        startActivity( intent );
        // Sets this device's push alias to an empty string.
        JPushInterface.setAlias( this, "", callback );
        // The main page closes through the event bus and then this screen finishes, leaving the
        // login screen that was just started in front.
        EventBus.getDefault().post( new CloseMainPageEvent( true ) );
        finish();
    }

    @Override
    public void showErrorView(String path, String content) {

    }

    @Override
    public void showProgressView(String path, int load) {

    }
}
