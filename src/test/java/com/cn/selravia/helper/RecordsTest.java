/*
 * Drives the record screens under the 我的 tab through Phone and checks each one by the text it
 * prints, by adapter row counts and by toasts. A test logs in, moves the date window or the
 * machine filter, and compares the rows with server data whose dates are counted from TODAY. Some
 * tests change what the server holds while the app runs. post sends forms straight to the server's
 * URL with the app's stored token, and other tests edit HelperServer's JSON in place and then put
 * it back. Network loss comes from MonitorTest.offline(), whose returned client is handed back to
 * OkHttpUtils before the next request must succeed. The helpers flat, pickDate and rows come from
 * ReportsTest.
 */
package com.cn.selravia.helper;

import static com.cn.selravia.helper.ReportsTest.flat;
import static com.cn.selravia.helper.ReportsTest.pickDate;
import static com.cn.selravia.helper.ReportsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ugiant.util.AbSharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Scanner;

import javax.imageio.ImageIO;

import host.Phone;
import okhttp3.OkHttpClient;
import server.HelperServer;

/** The record screens of 我的: inspections, loss reports, restocks, and their photos full screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Read once when the class loads, so a run that passes midnight still expects the earlier day;
     * every expected date string is built from it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Logs in as admin, opens the 我的 tab and taps the given row, which leaves the phone on that
     * record list; rl_check_record, rl_loss_report and rl_supgoodrecord are the rows used.
     */
    private static Phone records(String row) {
        Phone phone = Phone.login("admin", "123456");
        phone.click("ll_mine");
        phone.click(row);
        return phone;
    }

    /** Adds a record as another phone of the same user would, straight through the server's URL. */
    private static void post(String path, String form) throws Exception {
        // The server's base URL plus /shj/helperapi is put in front of the path, so callers pass
        // only the endpoint, as in /saveBreakageForm.
        HttpURLConnection c = (HttpURLConnection) new URL(HelperServer.get().baseUrl() + "/shj/helperapi" + path).openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST once the stream below is
        // opened; the form is written as given, so a caller must URL-encode any value that holds &
        // or = itself.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The token is the one the app stored under TOKEN, so this only works after a login in
            // the same test, and the server files the record under that user.
            out.write((form + "&token=" + AbSharedUtil.getString(TheApp.instance, "TOKEN")).getBytes("UTF-8"));
        }
        // getInputStream throws for an HTTP error status, which fails the test; otherwise only the
        // first line of the reply is read.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The optional quote accepts both "success":0 and "success":"0", so a numeric or a
            // string code passes, while a value starting with any other digit fails.
            assertTrue(in.nextLine().matches(".*\"success\":\"?0.*"));
        }
    }

    /** Waits for the pictures of the full-screen pager; Glide shows its placeholder (a plain BitmapDrawable) for one it could not get. */
    private static void assertPicturesArrive(Phone phone) throws InterruptedException {
        // Only the pages the pager holds as children are checked, which need not be every picture
        // of the record.
        ViewGroup pager = (ViewGroup) phone.find("view_pager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            // Polls until the page has a drawable, with up to 100 rounds of a 50 ms sleep each
            // followed by phone.show(), about 5 seconds per page before the assertion decides.
            for (int wait = 0; page.getDrawable() == null && wait < 100; wait++) {
                Thread.sleep(50);
                phone.show();
            }
            // A page passes only with a drawable that is not a BitmapDrawable; the message carries
            // the page index so a failure tells which one.
            assertTrue("picture " + i, page.getDrawable() != null && !(page.getDrawable() instanceof BitmapDrawable));
        }
    }

    /** Scrolls the list to its top and then to its end, as a user does to ask again for the page after the last row. */
    private static String scrollAgain(Phone phone) {
        ((RecyclerView) phone.find("recycler_view")).scrollToPosition(0);
        // Going back to row 0 first makes the following scroll to the end a real move rather than
        // a repeat of the position the list already holds.
        phone.show();
        // Returns the screen printed after that scroll, which callers search for recycler_view or
        // a toast.
        return phone.scroll("recycler_view");
    }

    @Test
    public void inspectionHistoryListsFromTheDayAndFiltersByMachine() {
        // By default the list holds only today's inspections: one row, for V1001.
        Phone phone = records("rl_check_record");
        assertTrue(phone.show().contains("tv_dot_name : V1001 科技园A座一楼大厅"));
        assertEquals(1, rows(phone, "recycler_view"));
        // Moving the start two days back takes in an older inspection timed 14:30 that day, so the
        // list grows to two rows.
        String screen = pickDate(phone, "tv_start_time", TODAY.minusDays(2));
        assertTrue(screen, screen.contains("tv_check_name : 巡检员：李娜  " + TODAY.minusDays(2) + " 14:30:00"));
        assertEquals(2, rows(phone, "recycler_view"));
        // Row 3 of the machine picker is V1003 and leaves its one inspection; row 2 then picks a
        // machine with none in the window.
        phone.click("tv_sel_mach");
        screen = phone.item("listview", 3);
        assertTrue(screen, screen.contains("tv_sel_mach : 中心医院门诊楼 V1003") && !screen.contains("V1001 科技园"));
        assertEquals(1, rows(phone, "recycler_view"));
        phone.click("tv_sel_mach");
        screen = phone.item("listview", 2);
        // An empty result swaps the list for the empty view, so recycler_view is not printed at
        // all.
        assertTrue(screen, screen.contains("ll_empty") && screen.contains("暂无数据") && !screen.contains("recycler_view"));
    }

    @Test
    public void oneInspectionShowsItsSevenChecksResultAndPhoto() throws Exception {
        Phone phone = records("rl_check_record");
        // The two-day window puts the older V1003 inspection at row 1, under today's at row 0;
        // tapping row 1 opens its detail.
        pickDate(phone, "tv_start_time", TODAY.minusDays(2));
        String screen = flat(phone.item("recycler_view", 1));
        assertTrue(screen, screen.contains("tv_current_machine : V1003 中心医院门诊楼; tv_check_name : 巡检员：李娜; tv_check_time : 巡检时间："
                + TODAY.minusDays(2) + " 14:30:00"));
        // The seven checks print one per field as 是 or 否, and the written result follows in
        // tv_content.
        assertTrue(screen, screen.contains("tv_qr_code : 是") && screen.contains("tv_machine : 否") && screen.contains("tv_goods : 是")
                && screen.contains("tv_position : 否") && screen.contains("tv_clean : 是") && screen.contains("tv_normal : 是")
                && screen.contains("tv_fix : 是") && screen.contains("tv_content : 第2道卡货，已报修"));
        // This inspection has no photo, so the photo block ll_img_root is not on screen.
        assertFalse(screen, screen.contains("ll_img_root"));
        phone.back();
        // Back on the list, row 0 is today's inspection, which has a photo and its repair check
        // answered 否.
        screen = phone.item("recycler_view", 0);
        assertTrue(screen, screen.contains("tv_fix : 否") && screen.contains("iv_img"));
        // On the detail screen recycler_view is the photo strip; tapping its first photo opens the
        // full-screen pager holding one picture, indicator 1/1.
        assertTrue(phone.item("recycler_view", 0).contains("tv_indicator : 1/1"));
        assertPicturesArrive(phone);
        phone.back();
        // Back closes only the full-screen pager and lands on the detail activity, not on the
        // list.
        assertEquals("CheckHistoryDetailActivity", phone.top().getClass().getSimpleName());
    }

    @Test
    public void anInspectionTheAppSubmitsShowsWithItsPhoto() throws Exception {
        // A 16×16 image of zeroed, so black, RGB pixels written as PNG, giving the pick a real
        // file to upload.
        File photo = File.createTempFile("inspection", ".png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", photo);
        Phone phone = Phone.login("admin", "123456");
        // Opens the ll_operate tab, its third sub-tab and the second machine row, answers one
        // check with the radio group's second option, types a result and attaches the photo.
        phone.click("ll_operate");
        phone.item("tabLayout", 2);
        phone.item("ll_recycle_view", 1);
        phone.item("rg_goods_path_normal", 1);
        phone.type("et_result", "3号货道卡货");
        phone.click("btn_add_img");
        // pick answers the image request that btn_add_img left pending with the temporary file.
        phone.pick(photo);
        // The commit must report success by toast before the records are opened.
        assertTrue(phone.click("btn_commit").contains("toast: 巡检提交成功"));
        phone.click("ll_mine");
        String screen = flat(phone.click("rl_check_record"));
        // The submitted inspection shows in today's list for V1002.
        assertTrue(screen, screen.contains("tv_dot_name : V1002 软件大道地铁站B口; tv_check_name : 巡检员：张明  " + TODAY));
        screen = phone.item("recycler_view", 0);
        // Its detail carries the typed result and a photo view, so the image came back with the
        // record.
        assertTrue(screen, screen.contains("tv_position : 否") && screen.contains("tv_content : 3号货道卡货") && screen.contains("iv_img"));
        // Tapping the first photo of the detail opens it full screen, where the picture must load.
        phone.item("recycler_view", 0);
        assertPicturesArrive(phone);
    }

    @Test
    public void inspectionHistoryRefreshesAndLoadsMoreAtTheEnd() throws Exception {
        Phone phone = records("rl_check_record");
        // Today starts with a single inspection.
        assertEquals(1, rows(phone, "recycler_view"));
        // Twenty-one more for V1002, sent through the server's URL, make 22 today: a full page of
        // 20 and a second page of 2.
        for (int i = 0; i < 21; i++) {
            post("/setInspection/appHelperapi!InspectionAddSave", "CLIENT_CODE=V1002&PAY_NORMAL=0&MACHINE_RUN_NORMAL=0&GOODS_PUT_NORMAL=0"
                    + "&GOODS_PATH_NORMAL=0&MACHINE_CLEAR_NORMAL=0&GOODS_VALIDITY=0&IS_MAINTENANCE=1&INSPECTION_RESULT=ok&SERVICE_IMG=");
        }
        // The records were added behind the app's back, so its list shows the one old row until a
        // pull reloads it.
        phone.pull("swipe_refresh_layout");
        assertEquals(20, rows(phone, "recycler_view")); // page 1 again, not appended to the shown row
        // From here the network fails, so the scroll's request for page 2 ends in the error toast.
        OkHttpClient online = MonitorTest.offline();
        assertTrue(phone.scroll("recycler_view").contains("toast: 服务器出错，请稍后重试！"));
        // Handing the saved client back restores the network before the retry.
        OkHttpUtils.initClient(online);
        scrollAgain(phone);
        assertEquals(22, rows(phone, "recycler_view")); // the failed page asked for again
        // There is no third page, so a further scroll leaves the count at 22.
        phone.scroll("recycler_view");
        assertEquals(22, rows(phone, "recycler_view"));
        // Refreshing drops back to page 1, 20 rows, so the next scroll asks for page 2 again.
        phone.pull("swipe_refresh_layout");
        // Without its table the server refuses the next page; the removed element is kept so it
        // can go back.
        JsonElement table = HelperServer.get().data().remove("inspections");
        assertTrue(scrollAgain(phone).contains("recycler_view")); // a refused page leaves the rows shown
        // With the table back the same page 2 is fetched and appended: 20 + 2 = 22, so the refused
        // page was neither skipped nor counted.
        HelperServer.get().data().add("inspections", table);
        scrollAgain(phone);
        assertEquals(22, rows(phone, "recycler_view"));
    }

    @Test
    public void lossHistoryShowsReviewStatesAndFiltersByMachine() {
        // Today's list shows one unreviewed loss for V1002.
        Phone phone = records("rl_loss_report");
        String screen = flat(phone.show());
        assertTrue(screen, screen.contains("tv_title : 报损记录") && screen.contains("tv_goods_name : 农夫山泉; tv_loss_num : 2个; "
                + "tv_check_status : 未审核; tv_machine : V1002/软件大道地铁站B口; tv_loss_time : " + TODAY));
        assertEquals(1, rows(phone, "recycler_view"));
        // Three days back brings in two older reports, one passed and one refused, for three rows.
        screen = pickDate(phone, "tv_start_time", TODAY.minusDays(3));
        assertTrue(screen, screen.contains("tv_check_status : 审核通过") && screen.contains("tv_check_status : 审核不通过"));
        assertEquals(3, rows(phone, "recycler_view"));
        // Row 1 of the machine picker leaves one report, of another product than today's.
        phone.click("tv_sel_mach");
        screen = phone.item("listview", 1);
        assertTrue(screen, screen.contains("tv_goods_name : 乐事薯片") && !screen.contains("农夫山泉"));
        assertEquals(1, rows(phone, "recycler_view"));
    }

    /** A later page that finds no network, or that the server refuses, leaves the rows shown and is asked for again by the next scroll. */
    @Test
    public void lossHistoryAsksAgainForAPageThatFailed() {
        Phone phone = records("rl_loss_report");
        // getAsJsonArray gives the server's own array, so adding to it changes what the server
        // serves.
        JsonArray losses = HelperServer.get().data().getAsJsonArray("losses");
        // deepCopy gives each of the 21 added rows an object of its own; the test then expects 22
        // rows over two pages, 20 and 2.
        for (int i = 0; i < 21; i++) losses.add(losses.get(1).deepCopy());
        // The pull makes the app fetch page 1 again so the copies are listed.
        phone.pull("swipe_refresh_layout");
        // Page 2 fails offline with the error toast; the restored client then lets scrollAgain
        // fetch it.
        OkHttpClient online = MonitorTest.offline();
        assertTrue(phone.scroll("recycler_view").contains("toast: 服务器出错，请稍后重试！"));
        OkHttpUtils.initClient(online);
        scrollAgain(phone);
        assertEquals(22, rows(phone, "recycler_view"));
        // After a refresh back to page 1, the losses member is removed so page 2 is refused, yet
        // the screen must still hold the list.
        phone.pull("swipe_refresh_layout");
        HelperServer.get().data().remove("losses");
        assertTrue(scrollAgain(phone).contains("recycler_view"));
        // The same array goes back, so the retry gets page 2 and the count is again 22.
        HelperServer.get().data().add("losses", losses);
        scrollAgain(phone);
        assertEquals(22, rows(phone, "recycler_view"));
    }

    @Test
    public void oneLossReportShowsItsProductCountRemarkAndPhotosFullScreen() throws Exception {
        Phone phone = records("rl_loss_report");
        // Row 0 is today's loss; its detail lists machine, product, count, time, remark and a
        // photo block.
        String screen = flat(phone.item("recycler_view", 0));
        assertTrue(screen, screen.contains("tv_current_machine : V1002 软件大道地铁站B口; 报损商品; tv_current_good : 农夫山泉; 报损数量; "
                + "tv_num : 2个; 报损时间; tv_loss_time : " + TODAY) && screen.contains("tv_other : 瓶身漏水; ll_img_root"));
        // The detail's photo strip has the id recyclerView, unlike the lists, and holds two
        // photos.
        assertEquals(2, rows(phone, "recyclerView"));
        // Tapping the second photo opens the pager at 2/2; moving the pager to page 0 then reads
        // 1/2.
        assertTrue(phone.item("recyclerView", 1).contains("tv_indicator : 2/2"));
        assertTrue(phone.item("view_pager", 0).contains("tv_indicator : 1/2"));
        assertPicturesArrive(phone);
        ((ViewGroup) phone.find("view_pager")).getChildAt(0).performClick();
        phone.show();
        assertEquals("ReportLossHistoryDetailActivity", phone.top().getClass().getSimpleName());
        // Back to the list before the new report is posted.
        phone.back();
        // Posts a loss of one item for V1001, cabinet 1, layer 1, path 1, with no remark and no
        // images; breakageInfo is JSON, so it is URL-encoded inside the form.
        post("/saveBreakageForm", "vmc_no=V1001&cabinet_no=1&remark=&imgUrl=&breakageInfo="
                + URLEncoder.encode("[{\"layer_no\":\"1\",\"path_no\":\"1\",\"breakage_number\":\"1\"}]", "UTF-8"));
        // After the refresh the new report is row 0: an empty remark prints the 未附加说明 filler, and
        // no images means no ll_img_root.
        phone.pull("swipe_refresh_layout");
        screen = flat(phone.item("recycler_view", 0));
        assertTrue(screen, screen.contains("tv_current_good : 可口可乐") && screen.contains("tv_num : 1个")
                && screen.contains("tv_other : 未附加说明") && !screen.contains("ll_img_root"));
    }

    @Test
    public void restockRecordsShowStatusesAndFilterByDayAndMachine() {
        // Today's restocks: one successful row for V1001.
        Phone phone = records("rl_supgoodrecord");
        String screen = flat(phone.show());
        assertTrue(screen, screen.contains("item_proname : 可口可乐; item_prosurplus : 10/10; item_proneed : 6; item_proneedinfo : V1001 科技园A座一楼大厅; "
                + "suppgoodperson : 补货人：张明; item_proneedtime : " + TODAY));
        // The serial number prints with its 流水号 prefix beside the status.
        assertTrue(screen, screen.contains("item_serialNumber : 流水号：V10011700000000001; item_status : 成功"));
        // A pull with the network down must toast the server error; the client is restored before
        // the date pick needs the server.
        OkHttpClient online = MonitorTest.offline();
        assertTrue(phone.pull("transdata_order").contains("toast: 服务器出错，请稍后重试！"));
        OkHttpUtils.initClient(online);
        // Two days back shows a failed restock at 0/8 with 8 needed, and the list then counts one
        // row.
        screen = flat(pickDate(phone, "starttime", TODAY.minusDays(2)));
        assertTrue(screen, screen.contains("item_proname : 德芙巧克力; item_prosurplus : 0/8; item_proneed : 8") && screen.contains("item_status : 失败"));
        assertEquals(1, rows(phone, "transdata_order"));
        // Machine row 1 has no restocks: the empty text shows and transdata_order is gone from the
        // screen.
        phone.click("choosemach");
        screen = phone.item("listview", 1);
        assertTrue(screen, screen.contains("暂无补货记录") && !screen.contains("transdata_order"));
    }

    @Test
    public void aRestockTheAppSubmitsShowsInTheRecords() {
        Phone phone = Phone.login("admin", "123456");
        // Restocks machine row 1 from the second sub-tab of ll_operate, with btn_full filling the
        // machine before the commit.
        phone.click("ll_operate");
        phone.item("tabLayout", 1);
        phone.item("ll_recycle_view", 1);
        phone.click("btn_full");
        phone.click("btn_commit");
        // button1 is the positive button of an Android alert dialog; confirming it sends the
        // restock.
        assertTrue(phone.click("button1").contains("toast: 补货成功"));
        phone.click("ll_mine");
        String screen = flat(phone.click("rl_supgoodrecord"));
        // The submitted restock heads today's records for V1002.
        assertTrue(screen, screen.contains("item_proname : 农夫山泉; item_prosurplus : 12/12; item_proneed : 9; item_proneedinfo : V1002 软件大道地铁站B口"));
        // matches needs the whole string and . does not cross line breaks, so this relies on flat
        // having put the screen on one line; the serial is V1002 followed by digits.
        assertTrue(screen, screen.matches(".*item_serialNumber : 流水号：V1002\\d+; item_status : 成功.*"));
        assertEquals(3, rows(phone, "transdata_order"));
    }
}
