/*
 * Covers the mine tab and the screens behind it: profile and wallet, settings, password change,
 * the cache, feedback, withdrawals, bank cards and paged withdrawal records. Helpers log in and
 * open the tab or the settings first. Each test then taps and types by view id and asserts on the
 * screen dump. HelperServer's JSON data is read or edited to set up a case or to check what the
 * server stored. Some tests swap in an offline HTTP client from MonitorTest.offline and put back
 * the client it returns.
 */
package com.cn.selravia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.selravia.helper.my.ChoosebankcardActivity;
import com.cn.selravia.helper.utils.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.widget.PulltoRefreshRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import host.Phone;
import okhttp3.OkHttpClient;
import server.HelperServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * It is typed with spaces around it, so its own length is the trimmed count the counter must
     * show and the server must store.
     */
    private static final String FEEDBACK = "机器运行很稳定，补货提醒也及时，谢谢";

    /**
     * Logs in and taps the mine tab; settings goes one step further as admin.
     */
    private static Phone mine(String user, String password) {
        Phone phone = Phone.login(user, password);
        phone.click("ll_mine");
        return phone;
    }

    private static Phone settings() {
        Phone phone = mine("admin", "123456");
        phone.click("mine_setting");
        return phone;
    }

    private static String top(Phone phone) {
        return phone.top().getClass().getSimpleName();
    }

    private static void assertShows(String screen, String... texts) {
        for (String t : texts) assertTrue(t + " in\n" + screen, screen.contains(t));
    }

    /** Mine -> 提现 (for admin, the default pay password first shows its tip). */
    private static Phone withdrawals(String user, String password) {
        Phone phone = mine(user, password);
        phone.click("line_togetcash");
        return phone;
    }

    /** The add-card screen's steps up to the form, with the pay password and the bank type row. */
    private static void addCard(Phone phone, String payPassword, int bank, String name, String card, String tel) {
        phone.type("input_paypwd", payPassword);
        phone.click("next_checkpaypwd");
        // bank is the row in the card-type list, which only appears once the pay password passes.
        phone.item("lv_bankcardtype", bank);
        phone.type("input_name", name);
        phone.type("input_bankcard", card);
        phone.type("input_cardtel", tel);
        phone.click("next_addbankcard");
    }

    @Test
    public void theMineTabShowsTheProfileAndWallet() {
        // Amounts show with a ￥ sign and one decimal, for example 1280.5 and 2280.0.
        String screen = mine("admin", "123456").show();
        assertShows(screen, "tv_nickname : 张明", "mine_usercode : admin", "mine_username : 张明", "mine_rolename : 运营主管",
                "mine_company : 星辰自助售货有限公司", "historytotalmoney : ￥3560.5", "nowtotalmoney : ￥1280.5", "withdrawmoney : ￥2280.0");
    }

    @Test
    public void theAvatarOpensTheAccountOrTheLogIn() {
        Phone phone = mine("admin", "123456");
        phone.click("iv_login");
        assertEquals("UserinfoActivity", top(phone));
        phone.back();
        // once the server has dropped the session (and its dialog was put away), the avatar leads to the log-in
        HelperServer.get().reset();
        // The stale session is found on this tap, so the avatar first raises the session dialog.
        assertShows(phone.click("iv_login"), "tv_content : 账号已在其他地方登陆");
        phone.back();
        phone.back();
        // After two backs, the avatar leads to the log-in form, which is then the only activity
        // left.
        phone.click("iv_login");
        assertEquals("LoginActivity", top(phone));
        assertEquals("(the app is closed)\n", phone.back());
        // The refusal also cleared the stored user code.
        assertEquals("", AbSharedUtil.getString(RuntimeEnvironment.getApplication(), "UserCode"));
    }

    @Test
    public void accountInfoShowsTheUser() {
        Phone phone = settings();
        assertShows(phone.click("rl_userinfo"), "tv_userloginname : admin", "tv_username : 张明", "tv_userjuese : 运营主管",
                "tv_usercompany : 星辰自助售货有限公司");
    }

    @Test
    public void logOutAsksThenShowsTheLogIn() {
        Phone phone = settings();
        // Here button1 is 取消, which stays on SettingActivity, and button2 is 确定.
        assertShows(phone.click("rl_quit"), "alertTitle : 提示:", "message : 确定要退出吗？", "button1 : 取消", "button2 : 确定");
        phone.click("button1");
        assertEquals("SettingActivity", top(phone));
        phone.click("rl_quit");
        assertShows(phone.click("button2"), "toast: 你已退出登录");
        assertEquals("LoginActivity", top(phone));
        assertEquals("(the app is closed)\n", phone.back());
    }

    @Test
    public void changingThePasswordNeedsLoggingInWithTheNewOne() {
        Phone phone = settings();
        phone.click("rl_resetpwd");
        phone.type("input_resetpwdold", "123456");
        phone.type("input_resetpwdone", "abcdef");
        phone.type("input_resetpwdtwo", "abcdef");
        // A successful change ends the session: the old password is refused afterwards and only
        // the new one logs in.
        assertShows(phone.click("sure_reset"), "toast: 修改密码成功，请重新登录");
        assertEquals("LoginActivity", top(phone));
        phone.type("input_name", "admin");
        phone.type("input_pwd", "123456");
        assertShows(phone.click("tv_login"), "toast: 用户名或密码错误");
        phone.type("input_pwd", "abcdef");
        phone.click("tv_login");
        assertEquals("MainActivity", top(phone));
    }

    @Test
    public void aPasswordChangeIsCheckedHereAndByTheServer() {
        Phone phone = settings();
        phone.click("rl_resetpwd");
        phone.type("input_resetpwdone", "abcdef");
        phone.type("input_resetpwdtwo", "abcdef");
        // The checks run locally first, an empty old password and then mismatched new ones; only
        // after those does the server check the old password.
        assertShows(phone.click("sure_reset"), "toast: 输入不能为空");
        phone.type("input_resetpwdold", "111111");
        phone.type("input_resetpwdtwo", "abcdeg");
        assertShows(phone.click("sure_reset"), "toast: 新密码输入不一致");
        phone.type("input_resetpwdtwo", "abcdef");
        assertShows(phone.click("sure_reset"), "toast: 原密码错误");
        assertEquals("ResetpwdActivity", top(phone));
    }

    @Test
    public void aboutShowsTheVersionAndTheHelpPage() throws Exception {
        Phone phone = settings();
        assertShows(phone.click("rl_about"), "tv_version : 当前版本：v1.0.0");
        // The help page loads Help.html from the assets, and opening the asset below fails if it
        // is not packaged.
        assertEquals("file:///android_asset/Help.html", shadowOf((WebView) phone.find("Wv_service")).getLastLoadedUrl());
        RuntimeEnvironment.getApplication().getAssets().open("Help.html").close();
    }

    @Test
    public void theCacheIsMeasuredAndCleared() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        new File(cache, "pics").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "pics/a.jpg"))) {
            // 3 * 1024 bytes under cache/pics is measured as 3072 / 1024 = 3.00K.
            out.write(new byte[3 * 1024]);
        }
        Phone phone = settings();
        assertShows(phone.click("rl_commonuse"), "tv_size : 3.00K");
        // In this dialog button2 is 稍后, which leaves the cache alone; button1 clears it and the
        // size drops to 0.00B.
        assertShows(phone.click("ll_clear_cache"), "message : 确定要清除？", "button2 : 稍后");
        assertShows(phone.click("button2"), "tv_size : 3.00K");
        phone.click("ll_clear_cache");
        assertShows(phone.click("button1"), "toast: 清除成功", "tv_size : 0.00B");
        assertFalse(new File(cache, "pics/a.jpg").exists());
    }

    @Test
    public void feedbackIsSent() {
        Phone phone = settings();
        phone.click("rl_advice");
        // The two spaces on each side are not counted, so the counter shows the trimmed length.
        assertShows(phone.type("et_content", "  " + FEEDBACK + "  "), "tv_num : " + FEEDBACK.length());
        assertShows(phone.click("btn_commit"), "toast: 非常感谢您的反馈！祝您生活愉快！");
        assertEquals("SettingActivity", top(phone));
        JsonArray feedback = HelperServer.get().data().getAsJsonArray("feedback");
        assertEquals(FEEDBACK, feedback.get(0).getAsJsonObject().get("CONTENT").getAsString());
    }

    @Test
    public void feedbackMustBeTenTo250Characters() {
        Phone phone = settings();
        phone.click("rl_advice");
        assertShows(phone.click("btn_commit"), "toast: 请输入您的建议！！");
        // 太短了123456 has 9 characters, one under the minimum.
        phone.type("et_content", "太短了123456");
        assertShows(phone.click("btn_commit"), "toast: 您的建议字数不在正确范围（10～250）");
        StringBuilder many = new StringBuilder();
        for (int i = 0; i < 251; i++) many.append('字');
        assertShows(phone.type("et_content", many.toString()), "tv_num : 251");
        // 251 characters is one over the maximum and turns the counter red.
        assertEquals(Color.RED, ((TextView) phone.find("tv_num")).getCurrentTextColor());
        assertShows(phone.click("btn_commit"), "toast: 您的建议字数不在正确范围（10～250）");
        // emptied, the counter turns grey again
        phone.type("et_content", "");
        assertEquals(0xFF666666, ((TextView) phone.find("tv_num")).getCurrentTextColor());
        // None of the refused attempts reached the server's feedback list.
        assertEquals(0, HelperServer.get().data().getAsJsonArray("feedback").size());
    }

    @Test
    public void withdrawingLowersTheBalance() {
        Phone phone = mine("admin", "123456");
        assertShows(phone.click("line_togetcash"), "sure_withdrawals");
        // The wallet balance and the default card, shown with its last four digits, appear once
        // the tips dialog is passed.
        assertShows(phone.click("sure_withdrawals"), "defultbankcard : 工商银行(1234)", "mymoney : 钱包余额1280.5");
        // Kept to check that the screen leaves the event bus once the withdrawal is done.
        Activity withdrawals = phone.top();
        phone.type("input_withdrawmoney", "100");
        phone.click("btn_withdraw");
        phone.type("input_pwd", "123456");
        assertShows(phone.click("next_checkpwd"), "done_withdrawmoney : ￥100", "done_withdrawbankname : 工商银行(1234)");
        // 100 moves from the wallet to the withdrawn total: 1280.5 - 100 = 1180.5 and 2280.0 + 100
        // = 2380.0.
        assertShows(phone.click("done_btnwithdraw"), "nowtotalmoney : ￥1180.5", "withdrawmoney : ￥2380.0");
        assertFalse(EventBus.getDefault().isRegistered(withdrawals));
        phone.click("done_withdraw");
        PulltoRefreshRecyclerView list = (PulltoRefreshRecyclerView) phone.find("lv_withdrawalsinfo");
        // The record list now holds the 2 earlier records plus the new one.
        assertEquals(3, list.getRecyclerView().getAdapter().getItemCount());
        assertShows(phone.show(), "item_withdrawmoney : ￥100.0");
    }

    @Test
    public void aWithdrawalIsCheckedHereAndByTheServer() {
        Phone phone = mine("admin", "123456");
        phone.click("line_togetcash");
        // the back key leaves the tips dialog open
        assertShows(phone.back(), "sure_withdrawals");
        phone.click("withdrawals_colse");
        assertEquals("MainActivity", top(phone));
        phone.click("line_togetcash");
        phone.click("sure_withdrawals");
        assertShows(phone.click("btn_withdraw"), "toast: 请输入提现金额");
        // withdrawall fills in the whole balance, 1280.5.
        assertShows(phone.click("withdrawall"), "input_withdrawmoney : [1280.5]");
        phone.type("input_withdrawmoney", "5000");
        phone.click("btn_withdraw");
        assertShows(phone.click("next_checkpwd"), "toast: 请输入支付密码");
        phone.type("input_pwd", "654321");
        assertShows(phone.click("next_checkpwd"), "toast: 支付密码错误");
        phone.type("input_pwd", "123456");
        // 5000 is over the 1280.5 balance. The server refuses it only after the pay password
        // passes, the password screen stays open and the wallet is unchanged.
        assertShows(phone.click("next_checkpwd"), "toast: 提现金额超过钱包余额");
        assertShows(phone.show(), "checkpwd_mode");
        JsonObject wallet = HelperServer.get().data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("wallet");
        assertEquals(1280.5, wallet.get("NOW_TOTAL_MONEY").getAsDouble(), 0);
        // a refusal without a data list (the session has expired) shows the session dialog
        HelperServer.get().reset();
        assertShows(phone.click("next_checkpwd"), "tv_content : 账号已在其他地方登陆");
    }

    @Test
    public void withNoPayPasswordStoredTheWithdrawRowOpensWithdrawals() {
        Phone phone = Phone.open();
        // The second user's PAYPWD is removed before log-in, so no tips dialog comes between the
        // withdraw row and WithdrawalsActivity.
        HelperServer.get().data().getAsJsonArray("users").get(1).getAsJsonObject().remove("PAYPWD");
        phone.type("input_name", "operator");
        phone.type("input_pwd", "abc123");
        phone.click("tv_login");
        phone.click("ll_mine");
        phone.click("line_togetcash");
        assertEquals("WithdrawalsActivity", top(phone));
    }

    @Test
    public void theWithdrawalRulesAreListed() {
        Phone phone = withdrawals("operator", "abc123");
        assertShows(phone.click("btn_withdrawrules"), "rules_name : 最低金额", "rule_desc : 单笔提现金额不少于10元",
                "rules_name : 提现额度", "rules_name : 到账时间");
    }

    @Test
    public void anotherCardCanBeChosen() {
        Phone phone = withdrawals("operator", "abc123");
        JsonArray cards = HelperServer.get().data().getAsJsonArray("cards");
        // A copy of the second card with a new number, bank and ISDEFAULT "n" becomes a third
        // card, listed by bank name and the last four digits of its number.
        JsonObject card = cards.get(1).getAsJsonObject().deepCopy();
        card.addProperty("CARDNO", "6228480000009999");
        card.addProperty("PAYNAME", "农业银行");
        card.addProperty("ISDEFAULT", "n");
        cards.add(card);
        assertShows(phone.click("defultbankcard"), "bankcardinfo : 建设银行(5678)", "bankcardinfo : 农业银行(9999)");
        // a card list reply that is not JSON is reported, not a crash
        ((ChoosebankcardActivity) phone.top()).showResultView(Constants.GETPAYWAYLIST, "<html>");
        assertShows(phone.show(), "toast: 请求出错");
        // Choosing row 1 goes back to withdrawals with that card shown as the default.
        assertShows(phone.item("lv_bankcard", 1), "defultbankcard : 农业银行(9999)");
        assertEquals("WithdrawalsActivity", top(phone));
    }

    @Test
    public void aCardIsAddedAfterThePayPassword() {
        Phone phone = withdrawals("operator", "abc123");
        phone.click("defultbankcard");
        phone.click("rl_newbankcard");
        phone.type("input_paypwd", "654321");
        // The right pay password opens the card-type list.
        assertShows(phone.click("next_checkpaypwd"), "cardtype_name : 工商银行", "cardtype_name : 支付宝");
        // Row 2 of the type list is the bank the new card is labelled with.
        phone.item("lv_bankcardtype", 2);
        phone.type("input_name", "李娜");
        phone.type("input_bankcard", "6228480000004321");
        phone.type("input_cardtel", "13800000002");
        phone.click("next_addbankcard");
        assertShows(phone.click("sure"), "toast: 添加成功", "bankcardinfo : 建设银行(5678)", "bankcardinfo : 农业银行(4321)");
        assertEquals("ChoosebankcardActivity", top(phone));
    }

    @Test
    public void addingACardIsCheckedHereAndByTheServer() {
        Phone phone = withdrawals("operator", "abc123");
        phone.click("defultbankcard");
        phone.click("rl_newbankcard");
        phone.type("input_paypwd", "123456");
        // A wrong pay password is refused and the check screen stays open.
        assertShows(phone.click("next_checkpaypwd"), "toast: 验证失败,请重试.", "checkpaypwd_mode");
        addCard(phone, "654321", 0, "李娜", "", "13800000002");
        // An empty card number is caught before sending, and "123" is refused as a card number.
        assertShows(phone.click("sure"), "toast: 请完整填写信息");
        phone.type("input_bankcard", "123");
        phone.click("next_addbankcard");
        assertShows(phone.click("sure"), "toast: 请输入正确的卡号");
        assertEquals("AddbankcardActivity", top(phone));
        phone.type("input_bankcard", "6217000000002468");
        phone.click("next_addbankcard");
        OkHttpClient online = MonitorTest.offline(); // a card the network fails to send is said so
        assertShows(phone.click("sure"), "toast: 网络有点问题.");
        OkHttpUtils.initClient(online);
        // None of the refused or unsent attempts added a card on the server.
        assertEquals(2, HelperServer.get().data().getAsJsonArray("cards").size());
    }

    @Test
    public void aPayPasswordIsSetBeforeTheFirstCard() {
        Phone phone = withdrawals("admin", "123456");
        phone.click("sure_withdrawals");
        phone.click("defultbankcard");
        // With IsSet "0" from log-in, the add-card row first asks for a pay password entered
        // twice.
        assertShows(phone.click("rl_newbankcard"), "input_paypwdone", "input_paypwdtwo");
        phone.type("input_paypwdone", "222222");
        phone.type("input_paypwdtwo", "333333");
        assertShows(phone.click("sure"), "toast: 两次输入密码不一致");
        phone.type("input_paypwdtwo", "222222");
        assertShows(phone.click("sure"), "toast: 设置支付密码成功", "checkpaypwd_mode");
        // Setting the password stores IsSet as "1" and moves on to the pay password check.
        assertEquals("1", AbSharedUtil.getString(RuntimeEnvironment.getApplication(), "IsSet"));
        addCard(phone, "222222", 1, "张明", "6217000000002468", "13800000001");
        assertShows(phone.click("sure"), "toast: 添加成功", "bankcardinfo : 建设银行(2468)");
        // the new pay password is the one a withdrawal takes
        phone.item("lv_bankcard", 1);
        phone.type("input_withdrawmoney", "20");
        phone.click("btn_withdraw");
        phone.type("input_pwd", "222222");
        // The withdrawal goes through with the password set above and the chosen card.
        assertShows(phone.click("next_checkpwd"), "done_withdrawbankname : 建设银行(2468)");
    }

    @Test
    public void withdrawalRecordsArePaged() {
        Phone phone = mine("admin", "123456");
        JsonArray records = HelperServer.get().data().getAsJsonArray("withdrawals");
        // 20 copies of record 1 with distinct times give 22 records: a first page of 20 and a
        // second page of 2.
        for (int i = 0; i < 20; i++) {
            JsonObject r = records.get(1).getAsJsonObject().deepCopy();
            r.addProperty("CREATETIME", "2000-01-01 10:" + (10 + i) + ":00");
            records.add(r);
        }
        assertShows(phone.click("done_withdraw"), "item_withdrawcardid : 卡号: 6222020200001234(工商银行)",
                "item_withdrawmoney : ￥280.0", "item_withdrawstate : 待处理", "item_withdrawstate : 已通过");
        PulltoRefreshRecyclerView list = (PulltoRefreshRecyclerView) phone.find("lv_withdrawalsinfo");
        assertEquals(20, list.getRecyclerView().getAdapter().getItemCount());
        phone.scroll("lv_withdrawalsinfo");
        assertEquals(22, list.getRecyclerView().getAdapter().getItemCount());
        // The end marker appears only after a scroll past the last page, not when the last page
        // arrives.
        assertFalse(phone.show().contains("没有更多数据了"));
        assertShows(phone.scroll("lv_withdrawalsinfo"), "没有更多数据了");
        assertEquals(22, list.getRecyclerView().getAdapter().getItemCount());
        phone.pull("lv_withdrawalsinfo");
        // Pulling reloads from the first page, so the list is back to 20.
        assertEquals(20, list.getRecyclerView().getAdapter().getItemCount());
        // a failed load-more (no network) asks for the same page the next time
        OkHttpClient online = MonitorTest.offline();
        phone.scroll("lv_withdrawalsinfo");
        OkHttpUtils.initClient(online);
        phone.scroll("lv_withdrawalsinfo");
        // After the failed scroll, the next one still fetches the second page, giving 22 with
        // nothing skipped.
        assertEquals(22, list.getRecyclerView().getAdapter().getItemCount());
        phone.pull("lv_withdrawalsinfo");
        // a refused load-more (a stale token) asks for the same page the next time
        String token = AbSharedUtil.getString(RuntimeEnvironment.getApplication(), "TOKEN");
        AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "TOKEN", "stale");
        phone.scroll("lv_withdrawalsinfo");
        // The back puts away what the stale token's refusal raised, before the real token is
        // restored.
        phone.back();
        AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "TOKEN", token);
        phone.scroll("lv_withdrawalsinfo");
        assertEquals(22, list.getRecyclerView().getAdapter().getItemCount());
        // a refused reply (the session has expired) puts the loading view away and says why
        HelperServer.get().reset();
        String screen = phone.pull("lv_withdrawalsinfo");
        assertShows(screen, "tv_content : 账号已在其他地方登陆", "item_withdrawmoney : ￥280.0");
        // The list keeps the rows it already had, and no loading text is left on the screen.
        assertFalse(screen, screen.contains("加载中"));
    }
}
