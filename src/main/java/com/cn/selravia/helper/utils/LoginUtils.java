/*
 * Turns a server reply message into user feedback. Two exact token-failure messages clear the
 * stored login state and open a modal re-login prompt; any other message is shown as a toast, and
 * a null message shows a generic error toast. The prompt dialog is kept in a static field so
 * repeat failures on the same screen reuse it. The field is cleared when the dialog is dismissed,
 * and either button opens LoginActivity and posts CloseMainPageEvent through EventBus.
 */
package com.cn.selravia.helper.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.AbToastUtil;

import de.greenrobot.event.EventBus;

public class LoginUtils {

    /**
     * Null means no prompt is currently tracked. The dismiss listener and both button handlers
     * reset it, so only one prompt per context is kept.
     */
    private static Dialog dialog = null;

    public static void showUserTip(final Context context,String msg) {
        if (msg != null) {
            // The match is exact, so any other wording, even a slight variation, takes the toast
            // branch and leaves the login data untouched.
            if ("TOKEN校验失败,可能信息已被篡改，请重新登陆".equals(msg) ||
                    "TOKEN不存在,请重新登陆".equals(msg)) {
                // The login state is cleared before the dialog appears, so the user counts as
                // logged out even if they never tap a button.
                AbSharedUtil.putBoolean(context, "isLogin", false);
                AbSharedUtil.putString(TheApp.instance, "TOKEN", "");
                AbSharedUtil.putString(TheApp.instance, "ACCOUNT", "");
                showDialog(context);

            }else {
                AbToastUtil.showToast(context,msg);
            }
        }else {
            AbToastUtil.showToast(TheApp.instance,"请求出错");
        }
    }

    private static void showDialog(final Context context) {

        // A dialog made for another screen, which may since have been destroyed, is not shown again.
        if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
            dialog = new Dialog(context, R.style.inPutDialog);
            View view = View.inflate(context, R.layout.dialog_show_tip, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            img.setImageResource(R.drawable.ic_warning_amber_56dp);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            final TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_cancel.setText("重新登陆");
            tv_more.setText("忘记密码");
            tv_more.setTextColor(context.getResources().getColor(R.color.v4_text_color_red));
            tv_content.setText("账号已在其他地方登陆");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons do the same thing despite their different labels: each opens
                    // the login screen and asks the main page to close.
                    context.startActivity(new Intent(context, LoginActivity.class));
                    EventBus.getDefault().post(new CloseMainPageEvent(true));
                    if (dialog != null) {
                        dialog.dismiss();
                        // Dismissing also fires the dismiss listener, which nulls the field again.
                        // The null check keeps a second tap from dismissing a dialog that is
                        // already gone.
                        dialog = null;
                    }
                }
            });

            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    EventBus.getDefault().post(new CloseMainPageEvent(true));
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            // The dialog is 80% of the app's stored screen width. For example, 1080 px gives
            // (int)(1080*0.8) = 864 px; the height wraps the content.
            dialog.setContentView(view, new RelativeLayout.LayoutParams((int) (TheApp.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialog = null;
                }
            });
            // A touch outside the dialog dismisses it, and the listener then clears the field, so
            // the next token failure builds a fresh dialog.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            // When the same context is still tracked, the existing dialog is shown again without
            // rebuilding it, so its text and handlers stay the ones created first.
            dialog.show();
        }
    }
}
