/*
 * Checks the 报表 tab, whose tabLayoutdataforms switches between orders, sales per outlet and profit
 * per product, each with a date window, a machine filter and a line chart that folds open. A test
 * logs in, changes the period with pickDate or the machine through choosemach, and compares the
 * printed screen, the adapter's row count or sums taken from the chart's data sets. pickDate, flat
 * and rows are package-visible because RecordsTest imports them statically.
 */
package com.cn.selravia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.github.mikephil.charting.data.Entry;
import com.ugiant.widget.PulltoRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import host.Phone;
import server.HelperServer;

/** The 报表 tab: successful orders, sales per outlet, profit per product and their charts. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Read once when the class loads; expected dates and the periods picked are counted back from
     * it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Logs in and opens the reports tab, which starts on today's orders for all machines.
     */
    private static Phone reports(String user, String password) {
        Phone phone = Phone.login(user, password);
        phone.click("ll_tool");
        return phone;
    }

    /** Picks a day in the date popup of the given field, as a user spins the three wheels and confirms. */
    static String pickDate(Phone phone, String field, LocalDate day) {
        // The tap on the field opens the popup; year, month and day are then set in that order.
        phone.click(field);
        phone.type("np_year", "" + day.getYear());
        // getMonthValue counts months from 1, and that number goes to the wheel as it is.
        phone.type("np_month", "" + day.getMonthValue());
        phone.type("np_day", "" + day.getDayOfMonth());
        // Returns the screen printed after confirming, so callers can assert on the reloaded
        // report.
        return phone.click("btn_sure");
    }

    /** The screen on one line, each view's text after "; ". */
    static String flat(String screen) {
        // Each line break with the indentation around it becomes "; ", so "a : x\n    b : y\n"
        // turns into "a : x; b : y; " and one contains() can check that views follow each other.
        return screen.replaceAll("\\s*\n\\s*", "; ");
    }

    static int rows(Phone phone, String id) {
        View v = phone.find(id);
        // A PulltoRefreshRecyclerView is unwrapped to its inner list; any other id must itself be
        // a RecyclerView or the cast throws.
        RecyclerView list = v instanceof PulltoRefreshRecyclerView ? ((PulltoRefreshRecyclerView) v).getRecyclerView() : (RecyclerView) v;
        // Counts the adapter's items, not the rows laid out, so rows scrolled off the screen count
        // too.
        return list.getAdapter().getItemCount();
    }

    /**
     * Adds up the y values of one data set of chart1: set 0 holds the order counts and set 1 the
     * amounts, the order their labels print in.
     */
    private static float sum(Phone phone, int set) {
        float total = 0;
        for (Entry e : ((LineChart) phone.find("chart1")).getData().getDataSets().get(set).getYVals()) total += e.getVal();
        return total;
    }

    @Test
    public void successfulOrdersOfTodayOpenTheirDetailsOnTap() {
        Phone phone = reports("admin", "123456");
        // The list starts with today's delivered orders; tapping row 0 opens the order whose
        // fields the assertion reads.
        assertTrue(phone.show().contains("abnormal_orderstate : 出货成功"));
        String screen = phone.item("transdata_order", 0);
        assertTrue(screen, screen.contains("abnormal_proname : 伊利纯牛奶") && screen.contains("abnormal_paytype : 微支付")
                && screen.contains("abnormal_pronum : 1件") && screen.contains("abnormal_proprice : ￥ 5.00")
                && screen.contains("abnormal_paytime : " + TODAY));
    }

    @Test
    public void orderListLoadsMoreUntilTheEndAndRefreshesFromPageOne() {
        Phone phone = reports("admin", "123456");
        // Page 1 of today's 22 orders holds 20.
        assertEquals(20, rows(phone, "transdata_order"));
        // The second page brings the last 2 with no end notice; only the next request, which finds
        // nothing, prints 没有更多数据了.
        assertFalse(phone.scroll("transdata_order").contains("没有更多数据了"));
        assertEquals(22, rows(phone, "transdata_order"));
        assertTrue(phone.scroll("transdata_order").contains("没有更多数据了"));
        assertEquals(22, rows(phone, "transdata_order"));
        // A pull starts again from page 1, dropping the 2 loaded rows.
        phone.pull("transdata_order");
        assertEquals(20, rows(phone, "transdata_order"));
        // an empty next page keeps the rows already shown
        JsonArray orders = HelperServer.get().data().getAsJsonArray("orders");
        while (orders.size() > 0) orders.remove(0);
        String screen = phone.scroll("transdata_order");
        assertTrue(screen, screen.contains("abnormal_orderstate : 出货成功"));
        assertEquals(20, rows(phone, "transdata_order"));
    }

    @Test
    public void aNewDateOrMachineAfterLoadMoreListsFromPageOne() {
        Phone phone = reports("admin", "123456");
        // Loads page 2 first, so the date change has loaded rows to discard.
        phone.scroll("transdata_order");
        // yesterday adds 3 successful orders: 25 in all, of which page 1 shows 20
        pickDate(phone, "starttime", TODAY.minusDays(1));
        assertEquals(20, rows(phone, "transdata_order"));
        // Page 2 is loaded again before the machine pick, so the count below shows that this pick
        // also starts from page 1.
        phone.scroll("transdata_order");
        // Row 2 of the machine list picks V1002, which has 7 orders in the window, fewer than a
        // page.
        phone.click("choosemach");
        String screen = phone.item("listview", 2);
        assertTrue(screen, screen.contains("tv_selmach : 软件大道地铁站B口 V1002"));
        assertEquals(7, rows(phone, "transdata_order"));
    }

    @Test
    public void orderChartCountsAndSumsByDayOrByHour() {
        Phone phone = reports("admin", "123456");
        // Unfolding the chart shows one x label, today, with 22 orders worth 111.0.
        String screen = phone.click("expandorfold");
        assertTrue(screen, screen.contains("chart1 : chart x=[" + TODAY + "]; 订单数量=22.0 ; 订单金额=111.0"));
        // Two days back gives three daily points, the last again today's.
        pickDate(phone, "starttime", TODAY.minusDays(2));
        screen = phone.show();
        assertTrue(screen, screen.contains("订单数量=2.0 3.0 22.0 ; 订单金额=14.0 20.0 111.0"));
        // Row 1 of the day/hour selector switches the x axis to 24 hourly labels, 00:00 to 23:00.
        screen = phone.item("seltypedayorhour", 1);
        assertTrue(screen, screen.contains("x=[00:00, 01:00,") && screen.contains("23:00]"));
        // The hourly points must add up to the daily totals: 2 + 3 + 22 = 27 orders and 14 + 20 +
        // 111 = 145; whole numbers this small are exact in float, so the delta is 0.
        assertEquals(27, sum(phone, 0), 0);
        assertEquals(145, sum(phone, 1), 0);
    }

    @Test
    @Config(qualifiers = "h800dp") // tall enough to show orders under the open chart
    public void closingAnOrderDetailLeavesTheOpenChartsToggle() {
        Phone phone = reports("admin", "123456");
        phone.click("expandorfold");
        // The first order row is tapped twice before the check that the toggle still reads 折叠数据图表
        // and the day/hour selector is still shown.
        phone.item("transdata_order", 0);
        String screen = phone.item("transdata_order", 0);
        assertTrue(screen, screen.contains("tv_expandorfold : 折叠数据图表") && screen.contains("seltypedayorhour"));
    }

    @Test
    public void anEmptyPeriodShowsNoRowsAndHidesTheChart() {
        Phone phone = reports("admin", "123456");
        phone.click("expandorfold");
        // Four to three days back holds no orders, so the list and the chart both give way to
        // their empty texts.
        pickDate(phone, "starttime", TODAY.minusDays(4));
        String screen = pickDate(phone, "endtime", TODAY.minusDays(3));
        assertTrue(screen, screen.contains("暂无交易数据") && screen.contains("nochartdate : 暂无图表数据"));
        assertFalse(screen, screen.contains("chart1") || screen.contains("transdata_order"));
        // The same check on the profit tab, this time setting the end before the start, both to
        // three days back.
        phone.item("tabLayoutdataforms", 2);
        phone.click("expandorfold");
        pickDate(phone, "endtime", TODAY.minusDays(3));
        screen = pickDate(phone, "starttime", TODAY.minusDays(3));
        assertTrue(screen, screen.contains("nochartdate : 暂无图表数据") && !screen.contains("chart1"));
        assertFalse(screen, screen.contains("transdata_order"));
    }

    @Test
    public void salesPerOutletFollowTheMachinePick() {
        Phone phone = reports("admin", "123456");
        String screen = flat(phone.item("tabLayoutdataforms", 1));
        assertTrue(screen, screen.contains("item_dotname : 科技园A座一楼大厅; item_salemoney : ￥68.00; item_salesnum : 16件")
                && screen.contains("item_dotname : 中心医院门诊楼; item_salemoney : ￥11.00; item_salesnum : 3件"));
        // Machine row 2 narrows the list to V1002's outlet, one row, and its chart to 6 orders.
        phone.click("choosemach");
        screen = flat(phone.item("listview", 2));
        assertTrue(screen, screen.contains("item_dotname : 软件大道地铁站B口; item_salemoney : ￥32.00; item_salesnum : 9件"));
        assertEquals(1, rows(phone, "transdata_order"));
        screen = phone.click("expandorfold");
        assertTrue(screen, screen.contains("chart1 : chart x=[" + TODAY + "]; 订单数量=6.0"));
    }

    @Test
    public void profitPerProductFollowsTheMachinePick() {
        Phone phone = reports("admin", "123456");
        // Profit rows carry amount, count and profit per product.
        String screen = flat(phone.item("tabLayoutdataforms", 2));
        assertTrue(screen, screen.contains("item_proname : 乐事薯片; item_salesmoney : ￥24.00; item_salesnum : 4件; item_profit : ￥10.00"));
        screen = phone.click("expandorfold");
        assertTrue(screen, screen.contains("chart1 : chart x=[" + TODAY + "]; 订单金额=47.0"));
        // Machine row 3 is picked while the chart is open, and the chart's value drops to 4.3.
        phone.click("choosemach");
        screen = phone.item("listview", 3);
        assertTrue(screen, screen.contains("chart1 : chart x=[" + TODAY + "]; 订单金额=4.3"));
        // Folding the chart shows the list again, whose two profits add up to the chart's value:
        // 2.40 + 1.90 = 4.30.
        phone.click("expandorfold");
        screen = flat(phone.show());
        assertTrue(screen, screen.contains("item_proname : 可口可乐; item_salesmoney : ￥6.00; item_salesnum : 2件; item_profit : ￥2.40")
                && screen.contains("item_proname : 伊利纯牛奶; item_salesmoney : ￥5.00; item_salesnum : 1件; item_profit : ￥1.90"));
    }

    @Test
    public void aUserWithoutMachinesGetsTheToastAndEmptyReports() {
        // The trainee account has no machines, so choosemach only toasts and opens no picker, and
        // the reports stay empty.
        Phone phone = reports("trainee", "123456");
        String screen = phone.click("choosemach");
        assertTrue(screen, screen.contains("toast: 暂无机器信息") && screen.contains("暂无交易数据"));
        assertFalse(screen, screen.contains("listview"));
    }
}
