/*
 * Robolectric tests that drive the app through the Phone host, which logs in, clicks views by id,
 * sends push payloads and returns each resulting screen as an indented text dump.
 * HelperServer.get().data() exposes the JsonObject of tables the server answers from, so a test
 * can edit rows before acting and the next request sees the change. Assertions read substrings of
 * the dump, the top activity's class name, or widget state fetched through find. offline() swaps
 * the shared OkHttpUtils client for a failing one and hands back the old client so the test can
 * restore it. warningsOfTwoPages and scanned build the starting screens that several tests share.
 */
package com.cn.selravia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ugiant.widget.PulltoRefreshRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.LocalDate;

import host.Phone;
import okhttp3.OkHttpClient;
import server.HelperServer;

/** The monitor tab and what it leads to: dashboard, push, messages, warnings, scan and the functions after a scan. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    @Test
    public void dashboardShowsTopListsAndTotals() {
        // show() returns the dashboard dump right after log-in, and each assertion passes the dump
        // as its message so a failure prints the whole screen.
        String screen = Phone.login("admin", "123456").show();
        // Dump lines are indented by view depth, so the expected text includes the newline and the
        // exact spaces; moving these views to another depth breaks the match.
        assertTrue(screen, screen.contains("abnormal_adress : 科技园A座一楼大厅\n            abnormal_count : 2单"));
        assertTrue(screen, screen.contains("mach_proname : 科技园A座一楼大厅\n        mach_prosurplus : 8件"));
        assertTrue(screen, screen.contains("mach_address : 软件大道地铁站B口V1002\n        mach_num <TextView>\n        mach_type : 断网2次"));
        // V1004 is the machine that the scan test shows admin has no rights to, so none of its
        // data may reach the dashboard.
        assertFalse(screen, screen.contains("V1004"));
        for (String total : new String[]{"tv_machnum : 3", "tv_runnumber : 1", "tv_daymoney : 111.00", "tv_daysalenum : 22"}) {
            assertTrue(screen, screen.contains(total));
        }
        // Every empty-state text starts with 暂无, so this one check covers all three lists.
        assertFalse(screen, screen.contains("暂无"));
    }

    @Test
    public void dashboardEmptyStatesAndPushesOntoThem() {
        // Phone.open() starts the app without logging in, so the machines table can be edited
        // before the dashboard's first load; logIn then types the credentials and taps tv_login.
        Phone phone = Phone.open();
        // Clearing every machine's users array leaves admin owning no machine, so all totals drop
        // to zero and all three lists are empty.
        for (JsonElement m : db().getAsJsonArray("machines")) m.getAsJsonObject().add("users", new JsonArray());
        String screen = logIn(phone);
        for (String s : new String[]{"暂无异常订单", "暂无缺货机器", "暂无故障机器", "tv_machnum : 0", "tv_runnumber : 0", "tv_daymoney : 0.00", "tv_daysalenum : 0"}) {
            assertTrue(screen, screen.contains(s));
        }
        // While empty, no row views of the three lists may exist, only their empty texts.
        assertFalse(screen, screen.contains("ll_abnormalorderstatus") || screen.contains("mach_proname") || screen.contains("mach_address"));
        // Type 8 carries an abnormal-order row, 7 a low-stock row and 9 a fault row; each push
        // must replace the empty text of its own list.
        phone.push("{\"Type\":8,\"Data\":{\"ADDRESS\":\"推送网点\",\"COUNT\":3,\"DATE\":\"2026-01-02 09:00:00\"}}");
        phone.push("{\"Type\":7,\"Data\":{\"ADDRESS\":\"缺货网点\",\"PATH_COUNT\":10,\"PATH_REMAINING\":1,\"DATE\":\"2026-01-02 09:01:00\"}}");
        screen = phone.push("{\"Type\":9,\"Data\":{\"ADDRESS\":\"故障网点\",\"SUM\":4,\"VMC_NO\":\"V1009\",\"LAST_UPLOAD_TIME\":\"2026-01-02 09:02:00\"}}");
        assertTrue(screen, screen.contains("abnormal_adress : 推送网点\n            abnormal_count : 3单"));
        // The shown count is PATH_COUNT minus PATH_REMAINING: 10 - 1 = 9.
        assertTrue(screen, screen.contains("mach_proname : 缺货网点\n        mach_prosurplus : 9件"));
        // The row joins ADDRESS and VMC_NO, shows SUM as the disconnect count, and shows
        // LAST_UPLOAD_TIME as month-day hour:minute with the year and seconds dropped.
        assertTrue(screen, screen.contains("mach_address : 故障网点V1009\n        mach_num <TextView>\n        mach_type : 断网4次\n        createtime : 01-02 09:02"));
        assertFalse(screen, screen.contains("暂无"));
    }

    @Test
    public void pushesUpdateTheListsAndTheMessageBadge() {
        Phone phone = Phone.login("admin", "123456");
        String before = phone.show();
        // A push of an unhandled Type 5 and an empty payload must both leave the dump exactly as
        // it was.
        assertEquals(before, phone.push("{\"Type\":5,\"Data\":{\"ADDRESS\":\"别的\"}}"));
        assertEquals(before, phone.push(""));
        String screen = phone.push("{\"Type\":8,\"Data\":{\"ADDRESS\":\"推送网点\",\"COUNT\":3,\"DATE\":\"2026-01-02 09:00:00\"}}");
        // The pushed row is checked as the first child directly under lv_abnormalorder.
        assertTrue(screen, screen.contains("lv_abnormalorder <LinearListView>\n          abnormal_title <LinearLayout>\n            abnormal_adress : 推送网点"));
        phone.push("{\"Type\":7,\"Data\":{\"ADDRESS\":\"缺货一\",\"PATH_COUNT\":10,\"PATH_REMAINING\":1}}");
        screen = phone.push("{\"Type\":7,\"Data\":{\"ADDRESS\":\"缺货二\",\"PATH_COUNT\":10,\"PATH_REMAINING\":4}}");
        // After two Type 7 pushes, the later one is listed above the earlier one.
        assertTrue(screen, screen.indexOf("缺货二") < screen.indexOf("缺货一"));
        // Five rows carry mach_proname after the two pushes.
        assertEquals(screen, 5, count(screen, "mach_proname"));
        assertTrue(screen, phone.push("{\"Type\":9,\"Data\":{\"ADDRESS\":\"故障网点\",\"SUM\":4,\"VMC_NO\":\"V1009\",\"LAST_UPLOAD_TIME\":\"2026-01-02 09:02:00\"}}")
                .contains("lv_machinestoppage <LinearListView>\n        mach_address : 故障网点V1009"));
        // badge reads the fill of the button's GradientDrawable; it is white while no unread
        // message is flagged.
        assertEquals(Color.WHITE, badge(phone));
        // A Type 6 push turns the badge orange; opening the message list and coming back turns it
        // white again.
        phone.push("{\"Type\":6,\"Data\":{}}");
        assertEquals(0xFFFF9800, badge(phone));
        // The first dump line holds a three-character prefix before the activity name, hence
        // substring(3).
        assertEquals("MessageActivity", phone.click("monitor_mymsg").split("\n")[0].substring(3));
        phone.back();
        assertEquals(Color.WHITE, badge(phone));
    }

    /** A stored log-in the server has dropped: the lists fail to load, and a push onto them raises no error. */
    @Test
    public void aPushOntoListsThatFailedToLoadRaisesNoError() {
        Phone phone = Phone.login("admin", "123456");
        // Two back presses leave the app, and reset() makes the server drop the stored log-in, so
        // the relaunch shows the logged-elsewhere dialog instead of the lists.
        phone.back();
        phone.back();
        HelperServer.get().reset();
        assertTrue(phone.relaunch().contains("tv_content : 账号已在其他地方登陆"));
        phone.push("{\"Type\":8,\"Data\":{\"ADDRESS\":\"推送网点\",\"COUNT\":3,\"DATE\":\"2026-01-02 09:00:00\"}}");
        // No EventBus log entry may carry a throwable, which shows the push handler did not throw
        // while the lists were unloaded.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) assertNull(log.msg, log.throwable);
    }

    @Test
    public void messageListOpensOneMessage() {
        Phone phone = Phone.login("admin", "123456");
        String screen = phone.click("monitor_mymsg");
        // The order of these two rows and the absence of the third come from the seeded messages
        // table.
        assertTrue(screen, screen.indexOf("msg_address : 软件大道地铁站B口") < screen.indexOf("msg_address : 中心医院门诊楼"));
        assertFalse(screen, screen.contains("滨江花园"));
        // Tapping row 0 opens MsginfoActivity with that message's content and address.
        screen = phone.item("transdata_order", 0);
        assertEquals("MsginfoActivity", phone.top().getClass().getSimpleName());
        assertTrue(screen, screen.contains("V1002 今日断网2次，请检查网络。"));
        assertTrue(screen, screen.contains("软件大道地铁站B口"));
    }

    @Test
    public void messagesLoadMoreRefreshAndEmpty() {
        Phone phone = Phone.login("admin", "123456");
        JsonArray messages = db().getAsJsonArray("messages");
        // Minutes 10 to 31 keep every create_date a valid time; with the rows already seeded for
        // admin, the list holds 25 in all.
        for (int i = 0; i < 22; i++) {
            messages.add(row("USER_CODE", "admin", "address", "网点" + i, "msgContent", "第" + i + "条", "create_date", "2020-01-01 10:" + (10 + i) + ":00"));
        }
        phone.click("monitor_mymsg");
        // A page holds 20 rows: the first scroll loads the last 5, giving 25, and the next scroll
        // finds nothing more.
        assertEquals(20, rows(phone));
        phone.scroll("transdata_order");
        assertEquals(25, rows(phone));
        assertTrue(phone.scroll("transdata_order").contains("没有更多数据了"));
        // A pull reloads only page 1, so the count falls back to 20.
        phone.pull("transdata_order");
        assertEquals(20, rows(phone));
        while (messages.size() > 0) messages.remove(0);
        // an empty next page keeps the messages shown
        String screen = phone.scroll("transdata_order");
        assertFalse(screen, screen.contains("暂无消息"));
        // The rows already shown stay when the next page comes back empty.
        assertEquals(20, rows(phone));
        // A pull on the emptied table shows the empty text.
        assertTrue(phone.pull("transdata_order").contains("暂无消息"));
    }

    @Test
    public void warningTabsListWhatTheirRequestsAskFor() {
        Phone phone = Phone.login("admin", "123456");
        phone.click("ll_mine");
        // The warnings screen is reached from the mine tab, and its first tab lists orders.
        String screen = phone.click("rl_waring");
        assertEquals(screen, 2, count(screen, "abnormal_orderstate : 支付失败"));
        assertEquals(screen, 1, count(screen, "abnormal_orderstate : 出货未完成"));
        screen = phone.item("tabLayout", 1);
        // Path rows show remaining/capacity with the path id in brackets, and the need is capacity
        // minus remaining: 8 - 1 = 7.
        assertTrue(screen, screen.contains("mach_proname : 德芙巧克力\n          mach_prosurplus : 1/8(202)\n          mach_proneed : 7"));
        assertEquals(4, rows(phone));
        screen = phone.item("tabLayout", 2);
        // The faults tab joins address and machine number; V1003 has no fault row for admin.
        assertTrue(screen, screen.contains("mach_address : 软件大道地铁站B口V1002"));
        assertFalse(screen, screen.contains("V1003"));
    }

    /** Each tab: after a load-more, a machine or date pick reloads from page 1 with the new filter only; a pull reloads page 1. */
    @Test
    public void warningFiltersRestartFromTheFirstPage() {
        // Each tab starts with 25 extra rows for today, so the first page is full and a scroll
        // adds a second.
        Phone phone = warningsOfTwoPages();
        // The row counts expected after picking yesterday on the orders, paths and faults tabs; an
        // empty result counts as 0.
        int[] yesterday = {1, 0, 1};
        for (int tab = 0; tab < 3; tab++) {
            phone.item("tabLayout", tab);
            assertEquals(20, rows(phone));
            phone.scroll("transdata_order");
            assertTrue(rows(phone) > 20);
            phone.click("choosemach");
            // Picking the machine reloads from page 1 with only that filter, so the page loaded
            // before and the V1001 rows added in setup are gone, leaving 1 row.
            assertTrue(phone.item("listview", 2).contains("tv_selmach : 软件大道地铁站B口 V1002"));
            assertEquals("tab " + tab, 1, rows(phone));
            phone.click("choosemach");
            // Row 0 of the picker is chosen before the scroll and pull; the pull then brings back
            // a full first page of 20.
            phone.item("listview", 0);
            phone.scroll("transdata_order");
            phone.pull("transdata_order");
            assertEquals(20, rows(phone));
            phone.scroll("transdata_order");
            assertTrue(rows(phone) > 20);
            String screen = ReportsTest.pickDate(phone, "starttime", LocalDate.now().minusDays(1));
            // When the list layout is absent the screen shows its empty state, which is counted as
            // 0 rows.
            assertEquals(screen, yesterday[tab], screen.contains("ll_listmode") ? rows(phone) : 0);
        }
    }

    /** Each tab: a load-more that finds no network, or that the server refuses, stops the spinner and the next scroll asks for that page again. */
    @Test
    public void warningListsAskAgainForAPageThatFailed() {
        Phone phone = warningsOfTwoPages();
        String[] tables = {"orders", "paths", "faults"};
        for (int tab = 0; tab < 3; tab++) {
            phone.item("tabLayout", tab);
            // A load-more without network must toast the server-error text and leave the page
            // unloaded.
            OkHttpClient online = offline();
            assertTrue(phone.scroll("transdata_order").contains("toast: 服务器出错，请稍后重试！"));
            OkHttpUtils.initClient(online);
            // With the client restored, the next scroll asks for the same page again and the rows
            // pass 20.
            phone.scroll("transdata_order");
            assertTrue("tab " + tab, rows(phone) > 20);
            // The pull resets to page 1, so the next scroll asks for page 2 again.
            phone.pull("transdata_order");
            // Removing the tab's table makes the server answer with an error, shown by a different
            // toast than the network failure.
            JsonElement table = db().remove(tables[tab]);
            assertTrue(phone.scroll("transdata_order").contains("toast: 服务器错误"));
            db().add(tables[tab], table);
            phone.scroll("transdata_order");
            assertTrue("tab " + tab, rows(phone) > 20);
        }
    }

    @Test
    public void scanAsksForPermissionThenChecksTheMachine() {
        Phone phone = Phone.login("admin", "123456");
        String screen = phone.click("tv_title_left");
        // The first tap only requests the camera and storage permissions.
        assertTrue(screen, screen.contains("permission request: android.permission.CAMERA, android.permission.WRITE_EXTERNAL_STORAGE"));
        assertTrue(phone.permit(false).contains("toast: 权限授予不成功,请前去系统设置授予应用相应的权限！"));
        phone.click("tv_title_left");
        // Granting the permissions toasts but stays on MainActivity; a second tap opens the
        // scanner.
        assertTrue(phone.permit(true).contains("toast: 授予权限成功"));
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        phone.click("tv_title_left");
        assertEquals("ScanCodeActivity", phone.top().getClass().getSimpleName());
        // A scan payload is vmc: followed by the machine number; an unknown machine and a machine
        // without rights both toast and keep the scanner open.
        assertTrue(phone.scan("vmc:V9999").contains("toast: 未找到该设备"));
        assertTrue(phone.scan("vmc:V1004").contains("toast: 您没有该机器权限"));
        assertEquals("ScanCodeActivity", phone.top().getClass().getSimpleName());
        OkHttpClient online = offline(); // a failed check says so and scans again
        assertTrue(phone.scan("vmc:V1002").contains("toast: 服务器出错，请稍后重试！"));
        OkHttpUtils.initClient(online);
        screen = phone.scan("vmc:V1002");
        // A successful check opens SelectFunctionActivity for the scanned machine.
        assertEquals("SelectFunctionActivity", phone.top().getClass().getSimpleName());
        assertTrue(screen, screen.contains("tv_name : 软件大道地铁站B口"));
        assertTrue(screen, screen.contains("toast: 扫码成功"));
    }

    @Test
    public void afterAScanRestockLossAndInspectionOpen() {
        Phone phone = scanned("V1001");
        String screen = phone.click("rl_replenishment");
        assertTrue(screen, screen.contains("tv_title : 补货.V1001 科技园A座一楼大厅") && screen.contains("rb_left : (x) 左柜"));
        // Path 102 shows remaining/capacity as 2/10 on the left cabinet, which is selected first.
        assertTrue(screen, screen.contains("tv_num : 102: 2/10"));
        phone.back();
        screen = phone.click("rl_report_loss");
        assertTrue(screen, screen.contains("tv_title : 报损.V1001 科技园A座一楼大厅") && screen.contains("tv_num : 102: 2/2"));
        phone.back();
        screen = phone.click("rl_check_record");
        assertTrue(screen, screen.contains("tv_title : 巡检.V1001 科技园A座一楼大厅"));
    }

    @Test
    public void afterAScanFailedRecordsBlockRestockAndLoss() {
        // V1003 carries failed restock and loss records, so both functions refuse and the screen
        // stays.
        Phone phone = scanned("V1003");
        assertTrue(phone.click("rl_replenishment").contains("toast: 很抱歉，当前存在补货失败的记录，请联系管理员或客服！！！"));
        assertTrue(phone.click("rl_report_loss").contains("toast: 很抱歉，当前存在报损失败的记录，请联系管理员或客服！！！"));
        assertEquals("SelectFunctionActivity", phone.top().getClass().getSimpleName());
    }

    /** Logs in as admin with 25 more rows on each warning tab today (two pages each) and opens the warnings. */
    private static Phone warningsOfTwoPages() {
        Phone phone = Phone.login("admin", "123456");
        // fault is the first faults row; order and path stay null unless a matching row exists.
        JsonObject order = null, path = null, fault = db().getAsJsonArray("faults").get(0).getAsJsonObject();
        for (JsonElement e : db().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            // If several V1001 orders have status 1, the last one found is copied.
            if (o.get("VMC_NO").getAsString().equals("V1001") && o.get("ORDER_STATUS").getAsInt() == 1) order = o;
        }
        for (JsonElement e : db().getAsJsonArray("paths")) if (e.getAsJsonObject().get("PATH_ID").getAsInt() == 2) path = e.getAsJsonObject();
        // Each copy gets its own ORDER_NO or PATH_ID, and every fault copy is moved to V1001, so
        // each tab gains 25 rows.
        for (int i = 0; i < 25; i++) {
            db().getAsJsonArray("orders").add(copy(order, "ORDER_NO", "X" + i));
            db().getAsJsonArray("paths").add(copy(path, "PATH_ID", 100 + i));
            db().getAsJsonArray("faults").add(copy(fault, "VMC_NO", "V1001"));
        }
        phone.click("ll_mine");
        phone.click("rl_waring");
        return phone;
    }

    /** Cuts the app off the network, as a dead connection does; returns the client that puts it back on (OkHttpUtils.initClient). */
    static OkHttpClient offline() {
        OkHttpClient online = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(online.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        // The throwing client stays in OkHttpUtils for every later request until initClient is
        // called with the returned client.
        return online;
    }

    private static Phone scanned(String vmc) {
        Phone phone = Phone.login("admin", "123456");
        phone.click("tv_title_left");
        // Granting the permission does not open the scanner, so the icon is tapped a second time.
        phone.permit(true);
        phone.click("tv_title_left");
        phone.scan(vmc);
        return phone;
    }

    private static String logIn(Phone phone) {
        phone.type("input_name", "admin");
        phone.type("input_pwd", "123456");
        return phone.click("tv_login");
    }

    private static int badge(Phone phone) {
        // getColor returns a ColorStateList, and its default color is the fill that was set.
        return ((GradientDrawable) phone.find("monitor_mymsg").getBackground()).getColor().getDefaultColor();
    }

    private static int rows(Phone phone) {
        return ((PulltoRefreshRecyclerView) phone.find("transdata_order")).getRecyclerView().getAdapter().getItemCount();
    }

    private static int count(String s, String part) {
        // A limit of -1 keeps trailing empty pieces, so the count is pieces minus one: splitting
        // aXbX on X gives three pieces, so 2; Pattern.quote makes regex characters match
        // literally.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static JsonObject db() {
        // Returns the live tables, not a copy, so edits change what the server answers next.
        return HelperServer.get().data();
    }

    private static JsonObject copy(JsonObject r, String key, Object value) {
        // deepCopy leaves the source row untouched; the value is stored as a string, so PATH_ID
        // 100 becomes "100".
        JsonObject c = r.deepCopy();
        c.addProperty(key, value.toString());
        return c;
    }

    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value; an odd count throws when kv[i + 1] is read.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
