/*
 * Covers the 运营 tab's loss report and inspection flows: entering loss counts per path, attaching a
 * photo from a picked file, committing, and reading the results back from the restock screen and
 * the mine tab's records. Photos are written to a temporary folder, and an empty file makes the
 * upload fail.
 */
package com.cn.selravia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.Phone;

/** Loss reports (报损) and inspections (巡检) with photos, through the phone against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LossInspectionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Logs in as admin, opens sub-tab tab of 运营 and taps machine row n. */
    private static Phone open(int tab, int n) {
        Phone phone = Phone.login("admin", "123456");
        phone.click("ll_operate");
        phone.item("tabLayout", tab);
        phone.item("ll_recycle_view", n);
        return phone;
    }

    private File photo(byte[] bytes) throws Exception {
        // The byte count in the name keeps photos of different sizes in one test apart; newFile
        // fails on a name that already exists.
        File f = folder.newFile("photo" + bytes.length + ".jpg");
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static void assertShows(String screen, String... parts) {
        // The whole screen goes into the failure message, so a miss shows what was there instead.
        for (String part : parts) assertTrue(part + " in\n" + screen, screen.contains(part));
    }

    @Test
    public void lossReportLowersThePathAndShowsInTheHistory() throws Exception {
        Phone phone = open(0, 0);
        // Machine V1001 shows path 102 as 2/2. Reporting a loss of 2 brings its second number to
        // 0.
        assertShows(phone.show(), "报损.V1001 科技园A座一楼大厅", "102: 2/2", "201: 5/5");
        assertShows(phone.item("gv_goods", 1), "货道：102", "农夫山泉");
        phone.type("et_loss_num", "2");
        assertShows(phone.click("btn_sure"), "102: 2/0");
        phone.type("et_remark", "瓶身破裂");
        phone.click("btn_add_img");
        assertShows(phone.pick(photo(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3})), "iv_img");
        assertShows(phone.click("btn_commit"), "确定要提交报损操作？");
        // In this dialog button1 confirms, unlike the log-out dialog, where button2 is 确定.
        assertShows(phone.click("button1"), "toast: 报损成功");
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        // the server lowered the path: the restock screen shows it
        phone.item("tabLayout", 1);
        // Tab 1, the restock screen, shows path 102 of the same machine as 0/10 after the server
        // applied the loss.
        assertShows(phone.item("ll_recycle_view", 0), "102: 0/10");
        phone.back();
        phone.click("ll_mine");
        assertShows(phone.click("rl_loss_report"), "tv_goods_name : 农夫山泉", "tv_loss_num : 2个", "tv_check_status : 未审核",
                "V1001/科技园A座一楼大厅");
        assertShows(phone.item("recycler_view", 0), "tv_other : 瓶身破裂", "tv_num : 2个", "iv_img");
    }

    @Test
    public void lossChecksCountsAndRefusesAFailedMachine() throws Exception {
        Phone phone = Phone.login("admin", "123456");
        phone.click("ll_operate");
        // Machine row 2 has a failed loss record on the server, so opening it is refused with a
        // toast.
        assertShows(phone.item("ll_recycle_view", 2), "toast: 很抱歉，当前存在报损失败的记录，请联系管理员或客服！！！");
        phone.item("ll_recycle_view", 0);
        // Committing with no entry is refused before anything is sent.
        assertShows(phone.click("btn_commit"), "toast: 请对商品进行报损操作后再提交！");
        phone.item("gv_goods", 1);
        assertShows(phone.click("btn_sure"), "toast: 请输入报损数量");
        phone.type("et_loss_num", "3");
        // 3 is more than the 2 left on path 102, so it is refused and the input stays open.
        assertShows(phone.click("btn_sure"), "toast: 报损数量不能大于剩余数量", "et_loss_num");
        phone.type("et_loss_num", "0");
        // After the empty and too-large cases, 0 is refused as well, so only 1 or 2 is accepted on
        // this path.
        assertShows(phone.click("btn_sure"), "toast: 报损数量必须大于0");
        phone.type("et_loss_num", "1");
        phone.click("btn_sure");
        // a second entry for the path replaces the first
        phone.item("gv_goods", 1);
        phone.type("et_loss_num", "2");
        // The earlier entry of 1 does not add up: only the 2 counts, leaving 2/0.
        assertShows(phone.click("btn_sure"), "102: 2/0");
        // an empty photo fails its upload and adds nothing
        phone.click("btn_add_img");
        String s = phone.pick(photo(new byte[0]));
        assertShows(s, "toast: 图片上传失败");
        assertFalse(s, s.contains("iv_img"));
        // the right cabinet drops the entries
        phone.click("rb_right");
        assertShows(phone.click("btn_commit"), "toast: 请对商品进行报损操作后再提交！");
    }

    @Test
    public void inspectionIsStoredWithItsChecksResultAndPhoto() throws Exception {
        Phone phone = open(2, 1);
        // "(x) 是" marks a checked radio button in the dump, so the pay group starts on 是.
        assertShows(phone.show(), "巡检.V1002 软件大道地铁站B口", "rg_pay_normal", "(x) 是");
        // Picks option 1 of the machine-running group, which the record later shows as 否.
        phone.item("rg_machine_run_normal", 1);
        phone.type("et_result", "门锁松动，已紧固");
        phone.click("btn_add_img");
        assertShows(phone.pick(photo(new byte[]{(byte) 0xff, (byte) 0xd8, 9})), "iv_img");
        // A result and a photo are enough to commit, and the app returns to MainActivity.
        assertShows(phone.click("btn_commit"), "toast: 巡检提交成功");
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        phone.click("ll_mine");
        // The record list shows the machine and the inspector's name, taken from the logged-in
        // user.
        assertShows(phone.click("rl_check_record"), "tv_dot_name : V1002 软件大道地铁站B口", "巡检员：张明");
        assertShows(phone.item("recycler_view", 0), "tv_qr_code : 是", "tv_machine : 否", "tv_goods : 是", "tv_fix : 否",
                "tv_content : 门锁松动，已紧固", "iv_img"); // the untouched repair group is stored as 否
    }

    @Test
    public void inspectionNeedsAResultAndAFailedUploadAddsNoPhoto() throws Exception {
        Phone phone = open(2, 0);
        // Without a result the commit is refused at once.
        assertShows(phone.click("btn_commit"), "toast: 请填写巡检结果");
        phone.click("btn_add_img");
        String s = phone.pick(photo(new byte[0]));
        assertShows(s, "toast: 图片上传失败");
        assertFalse(s, s.contains("iv_img"));
        // A failed upload keeps the user on CheckRecordActivity.
        assertEquals("CheckRecordActivity", phone.top().getClass().getSimpleName());
    }
}
