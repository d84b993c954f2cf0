/*
 * Robolectric tests of the operation tab, driven through the Phone host against the server tables.
 * tab() logs in and opens a sub-tab, and restock() goes on into the restock screen of one row, so
 * each test starts from a known screen. The tests edit path counts through a popup and a confirm
 * dialog, then check the stored result on the machine list or in the records. Maintenance commands
 * are checked through their confirm dialog and through the dashboard totals after logging in
 * again.
 */
package com.cn.selravia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import host.Phone;

/** The operation tab (运营): machine lists, restock and maintenance, through the phone against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OperationTest {

    /** Logs in as admin and opens sub-tab tab (0 报损, 1 补货, 2 巡检, 3 维护) of 运营. */
    private static Phone tab(int tab) {
        Phone phone = Phone.login("admin", "123456");
        phone.click("ll_operate");
        // tabLayout items are indexed from 0 in the order given above.
        phone.item("tabLayout", tab);
        return phone;
    }

    /** Opens the restock screen of the machine in row n. */
    private static Phone restock(int n) {
        Phone phone = tab(1);
        phone.item("ll_recycle_view", n);
        // Fails at once if the row opened something other than the restock screen.
        assertEquals("SupplementGoodsActivity_New", phone.top().getClass().getSimpleName());
        return phone;
    }

    private static void assertShows(String screen, String... parts) {
        // The message names the missing part and prints the whole screen.
        for (String part : parts) assertTrue(part + " in\n" + screen, screen.contains(part));
    }

    @Test
    public void eachTabListsMyMachinesAndSearchFiltersByAddress() {
        Phone phone = tab(0);
        String[] tips = {"需要报损", "需要补货", "需要巡检", "需要维护"};
        for (int i = 0; i < 4; i++) {
            String s = phone.item("tabLayout", i);
            // Every sub-tab lists the same machines admin owns, each with its own hint text, and
            // never V1004.
            assertShows(s, tips[i], "V1001  科技园A座一楼大厅", "V1003  中心医院门诊楼", "V1005  体育馆南门");
            assertFalse(s, s.contains("V1004"));
        }
        // The search matches the address text, so V1001 and V1002 stay and V1003 drops out.
        String s = phone.type("et_search", "大");
        assertShows(s, "V1001", "V1002");
        assertFalse(s, s.contains("V1003"));
        // The loop ended on sub-tab 3, so filtered row 1 (V1002) opens the maintenance screen.
        assertEquals("MaintenanceActivity", click(phone, 1));
        assertShows(phone.show(), "维护.V1002 软件大道地铁站B口");
        phone.back();
        // A search of one space lists the machines again, as an empty search does.
        assertShows(phone.type("et_search", " "), "V1003", "V1005");
    }

    private static String click(Phone phone, int row) {
        phone.item("ll_recycle_view", row);
        return phone.top().getClass().getSimpleName();
    }

    @Test
    public void pickRefusesAMachineWithoutRightsOrWithAFailedRestock() {
        Phone phone = tab(0);
        // Row 3 is a machine without rights, refused on both sub-tabs.
        assertShows(phone.item("ll_recycle_view", 3), "toast: 您没有该机器权限");
        phone.item("tabLayout", 1);
        assertShows(phone.item("ll_recycle_view", 3), "toast: 您没有该机器权限");
        assertShows(phone.item("ll_recycle_view", 2), "toast: 很抱歉，当前存在补货失败的记录");
        phone.type("et_search", "医院");
        // After the search the failed machine is row 0, and it is still refused, so the refusal
        // follows the machine, not the row.
        assertShows(phone.item("ll_recycle_view", 0), "toast: 很抱歉，当前存在补货失败的记录");
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
    }

    @Test
    public void restockStoresTheNewCountsAndTheRecord() {
        Phone phone = restock(0);
        // Each path shows path id, remaining and capacity; the left cabinet is shown first.
        assertShows(phone.show(), "补货.V1001 科技园A座一楼大厅", "第 1 层", "102: 2/10", "第 2 层", "201: 5/8", "生产日期");
        assertShows(phone.item("gv_goods", 1), "货道：102", "农夫山泉", "item_goodnumber : [2]");
        phone.click("btn_add");
        phone.click("btn_add");
        // Two adds raise path 102 from 2 to 4, and btn_sure writes 4/10 back to the grid.
        assertShows(phone.click("btn_sure"), "102: 4/10");
        assertShows(phone.click("btn_commit"), "确定要提交最新的补货操作");
        // button1 is the confirm button of the submit dialog.
        assertShows(phone.click("button1"), "toast: 补货成功");
        assertShows(phone.item("ll_recycle_view", 0), "102: 4/10");
        phone.back();
        phone.click("ll_mine");
        // The record stores the new count 4/10 and the 2 added.
        assertShows(phone.click("rl_supgoodrecord"), "item_proname : 农夫山泉", "item_prosurplus : 4/10", "item_proneed : 2",
                "补货人：张明", "流水号：V1001");
    }

    @Test
    public void cabinetSwitchNeedsRights() {
        Phone phone = restock(0);
        String s = phone.click("rb_right");
        // Row 0's right cabinet holds paths 101 and 102 only.
        assertShows(s, "rb_right : (x) 右柜", "101: 4/6", "102: 10/10");
        assertFalse(s, s.contains("103:"));
        phone.back();
        phone.item("ll_recycle_view", 1);
        phone.item("gv_goods", 0);
        // One add on path 101 of row 1 makes 4/12 before the refused switch.
        phone.click("btn_add");
        phone.click("btn_sure");
        // a refused switch keeps the shown edit, which the submit then stores
        s = phone.click("rb_right");
        assertShows(s, "toast: 您没有该柜权限", "rb_left : (x) 左柜", "101: 4/12", "102: 7/10");
        phone.click("btn_commit");
        phone.click("button1");
        // The submit stored the edit that was kept on screen.
        assertShows(phone.item("ll_recycle_view", 1), "101: 4/12");
    }

    @Test
    public void pathCountStaysWithinZeroAndCapacity() {
        Phone phone = restock(0);
        phone.item("gv_goods", 0);
        phone.type("item_goodnumber", "");
        // From an empty field, add first refills the current remaining count of 8.
        assertShows(phone.click("btn_add"), "toast: 当前数量不能为空！已为你填写当前的剩余数量", "item_goodnumber : [8]");
        phone.click("btn_add");
        phone.click("btn_add");
        // Two more adds reach the capacity of 10; a third is refused and the count stays 10.
        assertShows(phone.click("btn_add"), "toast: 当前数量不能大于总数！", "item_goodnumber : [10]");
        phone.type("item_goodnumber", "0");
        // Delete at 0 is refused, keeping the count at 0.
        assertShows(phone.click("btn_delete"), "toast: 当前数量不能小于0！", "item_goodnumber : [0]");
        phone.type("item_goodnumber", "");
        // Confirming an empty field is refused and refills the remaining count of 8.
        assertShows(phone.click("btn_sure"), "toast: 当前数量不能为空！", "item_goodnumber : [8]");
        // the back key closes the popup first, then the screen
        assertFalse(phone.back().contains("item_goodnumber"));
        assertEquals("SupplementGoodsActivity_New", phone.top().getClass().getSimpleName());
        // the screen's own back button closes the popup with the screen
        phone.item("gv_goods", 0);
        // btn_back ends the screen with the popup open and returns to MainActivity.
        assertFalse(phone.click("btn_back").contains("item_goodnumber"));
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
    }

    @Test
    public void productionDateMustLieWithinTheShelfLife() {
        Phone phone = restock(0);
        // Path 101 of the right cabinet needs a production date once its count goes up.
        phone.click("rb_right");
        phone.item("gv_goods", 0);
        phone.click("btn_add");
        phone.click("btn_sure");
        // a path that needs a date and went up cannot be submitted without one
        assertShows(phone.click("btn_commit"), "toast: 请对101货道选择生产日期！");
        phone.item("gv_goods", 0);
        phone.click("tv_select_time");
        phone.type("datePicker", LocalDate.now().plusDays(1).toString());
        // A future date is refused and the picker stays open.
        assertShows(phone.click("button1"), "toast: 生产日期不能大于当前日期！", "datePicker");
        phone.type("datePicker", LocalDate.now().minusDays(40).toString());
        // A date 40 days back lies outside the shelf life and is refused; 3 days back is accepted.
        assertShows(phone.click("button1"), "toast: 生产日期不在有效期内，请重新选择！", "datePicker");
        String day = LocalDate.now().minusDays(3).toString();
        phone.type("datePicker", day);
        String s = phone.click("button1");
        assertShows(s, "tv_select_time : " + day);
        assertFalse(s, s.contains("datePicker"));
        phone.click("btn_sure");
        phone.click("btn_commit");
        assertShows(phone.click("button1"), "toast: 补货成功");
    }

    @Test
    public void fillAllAndClearAllEditEveryPath() {
        Phone phone = restock(0);
        // Submitting with no edited path is refused.
        assertShows(phone.click("btn_commit"), "toast: 请对商品进行补货操作后再提交！");
        // Fill all sets every path to its capacity.
        assertShows(phone.click("btn_full"), "101: 10/10", "102: 10/10", "201: 8/8", "202: 8/8");
        assertShows(phone.click("btn_commit"), "toast: 请对201货道选择生产日期！");
        // Clear all sets every path to 0; after it the submit asks only for confirmation, with no
        // date check.
        assertShows(phone.click("btn_delete"), "101: 0/10", "102: 0/10", "201: 0/8", "202: 0/8");
        phone.click("btn_commit");
        // "稍后" sends nothing
        phone.click("button2");
        assertEquals("SupplementGoodsActivity_New", phone.top().getClass().getSimpleName());
        phone.click("btn_commit");
        assertShows(phone.click("button1"), "toast: 补货成功");
        assertShows(phone.item("ll_recycle_view", 0), "101: 0/10", "202: 0/8");
    }

    @Test
    public void fillAllAndClearAllKeepAPathAlreadyEditedToFullOrEmpty() {
        Phone phone = restock(1);
        phone.item("gv_goods", 1);
        // Path 102 is first set to 10, its capacity, and then fill all is pressed twice.
        phone.type("item_goodnumber", "10");
        phone.click("btn_sure");
        phone.click("btn_full");
        phone.click("btn_full");
        phone.click("btn_commit");
        assertShows(phone.click("button1"), "toast: 补货成功");
        // The path edited to full keeps its value, and fill all raised 101 to 12/12.
        assertShows(phone.item("ll_recycle_view", 1), "101: 12/12", "102: 10/10");
        phone.item("gv_goods", 0);
        phone.type("item_goodnumber", "0");
        phone.click("btn_sure");
        // Path 101 was set to 0 first, and clear all then empties the rest.
        phone.click("btn_delete");
        phone.click("btn_commit");
        assertShows(phone.click("button1"), "toast: 补货成功");
        assertShows(phone.item("ll_recycle_view", 1), "101: 0/12", "102: 0/10", "201: 0/8");
    }

    @Test
    public void syncAsksTheMachineForItsStock() {
        Phone phone = restock(1);
        phone.item("gv_goods", 0);
        phone.click("btn_add");
        phone.click("btn_sure");
        // The sync toast tells the user to leave and re-enter the screen.
        assertShows(phone.click("btn_update"), "toast: 已通知机器同步库存，请退出此界面稍后进入。");
        // the sync dropped the pending edit
        assertShows(phone.click("btn_commit"), "toast: 请对商品进行补货操作后再提交！");
    }

    @Test
    public void aTypedCountAboveCapacityFailsTheSubmit() {
        Phone phone = restock(0);
        phone.item("gv_goods", 0);
        // The popup accepts 99 above the capacity of 10; the server refuses the submit.
        phone.type("item_goodnumber", "99");
        phone.click("btn_sure");
        phone.click("btn_commit");
        assertShows(phone.click("button1"), "toast: 很抱歉，补货失败，请重试或者联系管理员！！！");
        assertEquals("MainActivity", phone.top().getClass().getSimpleName());
        // After the refusal the app returns to MainActivity, and row 0 still shows the old count
        // of 8/10.
        assertShows(phone.item("ll_recycle_view", 0), "101: 8/10");
    }

    @Test
    public void maintenanceActsAfterTheConfirmAndTheDashboardCountsIt() {
        Phone phone = tab(3);
        phone.item("ll_recycle_view", 0);
        assertShows(phone.click("btn_fix_stop"), "确定要提交该机器的停止操作");
        // Cancelling the confirm sends nothing and shows no toast.
        assertFalse(phone.click("button2").contains("toast:"));
        // Each entry holds the button id, the action named in the confirm text, and the success
        // toast.
        String[][] ops = {{"btn_fix_pause", "暂停", "暂停成功"}, {"btn_fix_restart", "重启", "重启指令已发送"},
                {"btn_fix_start", "启用", "启用成功"}, {"btn_fix_stop", "停止", "停止成功"}};
        for (String[] op : ops) {
            assertShows(phone.click(op[0]), "确定要提交该机器的" + op[1] + "操作");
            assertShows(phone.click("button1"), "toast: " + op[2]);
        }
        phone.back();
        // log out and in again: the dashboard now counts V1001 as not running
        phone.click("ll_mine");
        phone.click("mine_setting");
        phone.click("rl_quit");
        phone.click("button2");
        phone.type("input_name", "admin");
        phone.type("input_pwd", "123456");
        // After the stop, the dashboard totals are read again from a fresh log-in.
        assertShows(phone.click("tv_login"), "tv_machnum : 2", "tv_runnumber : 2");
    }
}
