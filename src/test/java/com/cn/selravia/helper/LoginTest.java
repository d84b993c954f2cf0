/*
 * Robolectric tests that drive the app through Phone against HelperServer, covering log-in, the
 * stored session, version prompts, token expiry, the push alias and log-out. Each test taps and
 * types by view id and asserts on the screen dump that show, click and back return, where lines
 * read "id : text" or "toast: ...". They also read the shared preferences the app wrote. Some
 * tests edit the server's data or reset it so that the session is refused.
 */
package com.cn.selravia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.LoginUtils;
import com.google.gson.JsonObject;
import com.ugiant.global.AbAppConfig;
import com.ugiant.util.AbSharedUtil;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Phone;
import server.HelperServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A dump equals this plus a newline once the last activity has finished.
     */
    private static final String CLOSED = "(the app is closed)";

    /**
     * Simple class name of the foreground activity, such as LoginActivity.
     */
    private static String top(Phone phone) {
        return phone.top().getClass().getSimpleName();
    }

    /**
     * Cleared keys read back as the empty string.
     */
    private static String pref(String key) {
        return AbSharedUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Edits the version entry in the server data in place, so the next relaunch sees it. STATUS
     * decides whether the prompt offers 取消.
     */
    private static void offer(String version, int status) {
        JsonObject v = HelperServer.get().data().getAsJsonObject("version");
        v.addProperty("VERSION_CODE", version);
        v.addProperty("STATUS", status);
    }

    @Test
    public void startUpShowsTheLogInForm() {
        Phone phone = Phone.open();
        assertEquals("LoginActivity", top(phone));
        assertTrue(phone.show().contains("tv_login : 登录"));
        // Start-up also fills the application's static fields and the 720x1280 design size in
        // AbAppConfig.
        assertNotNull(TheApp.instance);
        assertTrue(TheApp.screenWidth > 0 && TheApp.screenHeight > 0);
        assertNotNull(TheApp.mAbImageLoader);
        assertNotNull(TheApp.mAbHttpUtil);
        assertEquals(720, AbAppConfig.UI_WIDTH);
        assertEquals(1280, AbAppConfig.UI_HEIGHT);
    }

    @Test
    public void logInOpensTheFourTabs() {
        Phone phone = Phone.login("admin", "123456");
        String screen = phone.show();
        assertEquals("MainActivity", top(phone));
        assertTrue(screen, screen.contains("tv_machnum"));
        // Each bottom tab is checked by a text only its page shows, and returning to the monitor
        // tab leaves the pager on page 0.
        assertTrue(phone.click("ll_operate").contains("请选择需要报损的网点"));
        assertTrue(phone.click("ll_tool").contains("tabLayoutdataforms"));
        assertTrue(phone.click("ll_mine").contains("mine_usercode : admin"));
        assertTrue(phone.click("ll_monitor").contains("tv_machnum"));
        assertEquals(0, ((ViewPager) phone.find("viewPager")).getCurrentItem());
    }

    @Test
    public void logInChecksItsFieldsAndStoresTheSession() {
        Phone phone = Phone.open();
        // The checks run in order: an empty name, then an empty password, then the server's
        // refusal of a wrong password, which leaves isLogin false.
        assertTrue(phone.click("tv_login").contains("toast: 请输入用户名"));
        phone.type("input_name", "admin");
        assertTrue(phone.click("tv_login").contains("toast: 请输入密码"));
        phone.type("input_pwd", "654321");
        String screen = phone.click("tv_login");
        assertTrue(screen, screen.contains("toast: 用户名或密码错误"));
        assertEquals("LoginActivity", top(phone));
        assertFalse(AbSharedUtil.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", false));

        phone.type("input_pwd", "123456");
        screen = phone.click("tv_login");
        assertTrue(screen, screen.contains("toast: 登录成功\ntoast: 跳转中"));
        assertTrue(AbSharedUtil.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", false));
        assertEquals("admin", pref("UserCode"));
        // The token is checked only by its length of 32 characters.
        assertEquals(32, pref("TOKEN").length());
        assertEquals("0", pref("IsSet"));
        assertEquals("10", pref("OrgId"));
        assertEquals("1", pref("UserId"));
        assertEquals("14e1b600b1fd579f47433b88e8d85291", pref("payPwd"));
        assertEquals("张明", pref("USERNAME"));
        assertTrue(phone.click("ll_mine").contains("tv_nickname : 张明"));
    }

    @Test
    public void aStoredLogInGoesStraightToTheMainPage() {
        // Only the second back closes the app, as backTwiceLeavesTheApp shows; the relaunch then
        // skips the form because isLogin was kept.
        Phone phone = Phone.login("operator", "abc123");
        phone.back();
        assertEquals(CLOSED + "\n", phone.back());
        phone.relaunch();
        assertEquals("MainActivity", top(phone));
        assertTrue(phone.click("ll_mine").contains("mine_usercode : operator"));
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() {
        Phone phone = Phone.open();
        phone.back();
        // STATUS 0: the update is required, only 确定, which closes the app
        offer("V1.0.1", 0);
        String screen = phone.relaunch();
        // The title shows a lowercase v whatever the server sends: V1.0.1 here, and 1.1 later,
        // becomes v1.1.
        assertTrue(screen, screen.contains("alertTitle : 发现新版本：v1.0.1"));
        assertTrue(screen, screen.contains("当前版本不是最新版本，请去应用宝更新后再使用，谢谢！！！"));
        assertTrue(screen, screen.contains("button2 : 确定") && !screen.contains("取消"));
        assertEquals(CLOSED + "\n", phone.click("button2"));

        // STATUS 1: 取消 too, which stays on the log-in form, or goes on to the main page when logged in
        offer("v2.0.0", 1);
        screen = phone.relaunch();
        assertTrue(screen, screen.contains("button1 : 取消") && screen.contains("button2 : 确定"));
        screen = phone.click("button1");
        assertFalse(screen, screen.contains("发现新版本"));
        assertEquals("LoginActivity", top(phone));
        phone.type("input_name", "admin");
        phone.type("input_pwd", "123456");
        // This log-in stores the session, so after the next relaunch, 取消 leads to MainActivity.
        phone.click("tv_login");
        phone.relaunch();
        phone.click("button1");
        assertEquals("MainActivity", top(phone));

        // versions compare segment by segment: 1.1 is newer than 1.0.0
        offer("1.1", 1);
        // Comparing 1.1 with 1.0.0: the first segments are equal and the second is 1 against 0, so
        // the prompt shows although 1.1 has fewer segments.
        assertTrue(phone.relaunch().contains("alertTitle : 发现新版本：v1.1"));
        phone.click("button1");

        // the same version asks nothing
        offer("1.0.0", 1);
        // The app reports v1.0.0, so an equal offer raises no dialog and the stored log-in goes
        // straight to MainActivity.
        screen = phone.relaunch();
        assertEquals("MainActivity", top(phone));
        assertFalse(screen, screen.contains("发现新版本"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        Phone phone = Phone.login("admin", "123456");
        String screen = phone.back();
        // The first back only toasts and keeps the page; the second closes the app.
        assertTrue(screen, screen.contains("toast: 再按一次退出程序"));
        assertEquals("MainActivity", top(phone));
        assertEquals(CLOSED + "\n", phone.back());
    }

    @Test
    public void theMainPageRegistersForPushUnderTheUsersAlias() {
        Phone.login("admin", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // The alias is the user code with a developed_ prefix, and a 32-character registration id
        // is stored beside it in the jpush preferences.
        assertEquals("developed_admin", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertEquals(32, app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registration_id", "").length());
    }

    @Test
    public void anExpiredTokenAsksToLogInAgain() {
        Phone phone = Phone.login("admin", "123456");
        // After reset, the server no longer knows the session, so the next request with the stored
        // token is refused.
        HelperServer.get().reset();
        String screen = phone.click("ll_mine");
        assertTrue(screen, screen.contains("toast: TOKEN不存在,请重新登陆"));
        assertTrue(screen, screen.contains("tv_content : 账号已在其他地方登陆"));
        assertTrue(screen, screen.contains("tv_cancel : 重新登陆") && screen.contains("tv_more : 忘记密码"));
        // The refusal clears isLogin and the token before the dialog is even answered.
        assertFalse(AbSharedUtil.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", true));
        assertEquals("", pref("TOKEN"));
        // tv_more leads to the log-in form and closes the dialog. A single back then closes the
        // app, so the main page is gone.
        screen = phone.click("tv_more");
        assertEquals("LoginActivity", top(phone));
        assertFalse(screen, screen.contains("账号已在其他地方登陆"));
        assertEquals(CLOSED + "\n", phone.back());
    }

    @Test
    public void theTokenDialogKnowsItsTwoMessages() {
        Phone phone = Phone.login("admin", "123456");
        // showUserTip opens the session dialog only for the two token messages. Any other text is
        // toasted, and null is toasted as 请求出错.
        LoginUtils.showUserTip(phone.top(), "TOKEN校验失败,可能信息已被篡改，请重新登陆");
        assertTrue(phone.show().contains("tv_content : 账号已在其他地方登陆"));
        phone.click("tv_cancel");
        assertEquals("LoginActivity", top(phone));
        LoginUtils.showUserTip(phone.top(), "原密码错误");
        assertTrue(phone.show().contains("toast: 原密码错误"));
        LoginUtils.showUserTip(phone.top(), null);
        String screen = phone.show();
        assertTrue(screen, screen.contains("toast: 请求出错") && !screen.contains("账号已在其他地方登陆"));
    }

    @Test
    public void aMissingSessionGoesBackToTheLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        // isLogin is true but nothing else of the session is stored, so start-up treats it as
        // lost: it clears the flag and shows the form.
        AbSharedUtil.putBoolean(app, "isLogin", true);
        Phone phone = Phone.open();
        String screen = phone.show();
        assertEquals("LoginActivity", top(phone));
        assertTrue(screen, screen.contains("toast: 登录信息已经失效,请重新登录"));
        assertFalse(AbSharedUtil.getBoolean(app, "isLogin", true));
        assertEquals(CLOSED + "\n", phone.back());
    }

    @Test
    public void theTokenDialogLeftOnAClosedPageIsNotShownAgain() {
        AbSharedUtil.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        Phone phone = Phone.open();
        phone.show(); // the main page opens, and closes under the token dialog that its lists raise
        phone.type("input_name", "admin");
        phone.type("input_pwd", "123456");
        phone.click("tv_login");
        HelperServer.get().reset();
        phone.click("ll_mine");
        // The dialog must belong to the current activity, not to the main page that was closed
        // earlier.
        assertSame(phone.top(), phone.find("tv_content").getContext());
    }

    @Test
    public void theCloseEventClosesTheMainPage() {
        Phone phone = Phone.login("admin", "123456");
        // Only an event carrying true closes the main page; false is ignored.
        EventBus.getDefault().post(new CloseMainPageEvent(false));
        assertEquals("MainActivity", top(phone));
        EventBus.getDefault().post(new CloseMainPageEvent(true));
        assertEquals(CLOSED + "\n", phone.show());
    }

    @Test
    public void loggingOutClearsTheSession() {
        Phone phone = Phone.login("admin", "123456");
        phone.click("ll_mine");
        // The tab fragments are taken before log-out, so their event bus registration can still be
        // checked after the main page closes.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) phone.find("viewPager")).getAdapter();
        phone.click("mine_setting");
        phone.click("rl_quit");
        String screen = phone.click("button2");
        // Confirming removes the push alias, reported by this toast, and empties every session key
        // checked below.
        assertTrue(screen, screen.contains("toast: 取消别名成功"));
        // the closed main page's monitor and mine tabs hear no more events
        assertFalse(EventBus.getDefault().isRegistered(tabs.getItem(0)) || EventBus.getDefault().isRegistered(tabs.getItem(3)));
        Context app = RuntimeEnvironment.getApplication();
        for (String key : new String[]{"TOKEN", "UserCode", "IsSet", "OrgId", "UserId", "payPwd", "nickname"}) {
            assertEquals(key, "", pref(key));
        }
        assertEquals("", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        // With isLogin cleared, a relaunch stops at the log-in form.
        phone.relaunch();
        assertEquals("LoginActivity", top(phone));
    }
}
