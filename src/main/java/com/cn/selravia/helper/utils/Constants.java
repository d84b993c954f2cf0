/*
 * Holds the app's server endpoints and a few shared helpers. Each endpoint is built once, when
 * this class loads, by prefixing its path with Config's API base. setChartScaleX lets a pager
 * swipe only while its chart is not zoomed in. clearData wipes the stored login fields and then
 * clears the push alias, passing a callback that reports the result.
 */
package com.cn.selravia.helper.utils;

import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cn.selravia.helper.TheApp;
import com.github.mikephil.charting.charts.LineChart;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.widget.MyViewPager;

import java.util.Set;

public class Constants {

    /**
     * Config.API is static final, so it is read once. Every URL here keeps the base that was in
     * effect when the classes loaded, and changing the helper.api property later does not affect
     * them.
     */
    public static final String GETSERVERMSGTYPE = Config.getUrl("/shj/jpush/getContentByNoteid");
    public static final String LOGIN = Config.getUrl("/shj/helperapi/login");
    public static final String EXCEPORDERLIST = Config.getUrl("/shj/helperapi/warnOrderList/appHelperapi!homeWarnOrderList"); //获取设备异常订单列表
    public static final String GETMACHSHORTTAGE = Config.getUrl("/shj/helperapi/warnOOSList/appHelperapi!homeWarnOOSList"); //获取设备缺货列表
    public static final String GETMACHPROBLEM = Config.getUrl("/shj/helperapi/warnNoNetList/appHelperapi!homeWarnFaultList"); //获取设备故障列表

    public static final String GETTRADATA = Config.getUrl("/shj/helperapi/getTransactionData");//交易资料
    public static final String GETUSERINFO = Config.getUrl("/shj/helperapi/ajax/appHelperapi!getUserInfoByUserCode");//获取我的资料
    public static final String GETWALLET = Config.getUrl("/shj/helperapi/ajax/appHelperapi!getWalletByUserCode");//获取我的钱包
    public static final String GETPAYWAYLIST = Config.getUrl("/shj/helperapi/ajax/appHelperapi!myPaymentMethodListData");//获取我的支付方式
    public static final String SETPAYPWD = Config.getUrl("/shj/helperapi/exec/appHelperapi!myPaymentPwdupdate");//设置支付密码
    public static final String RESETLOGINPWD = Config.getUrl("/shj/helperapi/exec/appHelperapi!userpwdupdate");//重置用户登录密码
    public static final String GETPAYMENTMETHODLIST = Config.getUrl("/shj/helperapi/ajax/appHelperapi!getPaymentMethodListData");//获取支付方式列表
    public static final String ADDPAYBANKCARD = Config.getUrl("/shj/helperapi/exec/appHelperapi!myPaymentMethodinsert");//添加支付方式银行卡
    public static final String GETWITHDRAWRULE = Config.getUrl("/shj/helperapi/ajax/appHelperapi!getMonetaryLimitation");//获取提现规则
    public static final String POSTWITHDRAW = Config.getUrl("/shj/helperapi/exec/appHelperapi!myCashDrawsAddSave");//提现申请
    public static final String GERWITHDRAWINFO = Config.getUrl("/shj/helperapi/list/appHelperapi!myCashDrawsListData");//获取提现资料

    public static final String GETMYMACH = Config.getUrl("/shj/helperapi/ajax/appHelperapi!getClientInfoListByUserCode");//获取我的设备
    public static final String GETORDERLISTDATA = Config.getUrl("/shj/helperapi/list/appHelperapi!orderListData");//获取订单列表
    public static final String GETCHARTDATA = Config.getUrl("/shj/helperapi/ajax/appHelperapi!orderAnalysisByOrderNumber");
    public static final String GETSALEDATAS = Config.getUrl("/shj/helperapi/list/appHelperapi!orderSalesVolumeStatistics");
    public static final String GETPROFITDATAS = Config.getUrl("/shj/helperapi/list/appHelperapi!orderProfit");

    public static final String GETCABINFO = Config.getUrl("/shj/helperapi/getInfoPaths");//获取货道信息
    public static final String SUBMITGOODINFO = Config.getUrl("/shj/helperapi/submitGoodsInfo");//提交补货信息
    public static final String GETMESSAGE = Config.getUrl("/shj/helperapi/msgList/appHelperapi!msgList");
    public static final String SUPPGOODRECORD = Config.getUrl("/shj/helperapi/supplyRecordList/appHelperapi!supplyRecodeList"); //补货记录列表

    public static final String SCANNING_CHECK = Config.getUrl("/shj/helperapi/scanningCheck");
    public static final String UPLOAD_IMG = Config.getUrl("/shj/helperapi/uploadImg");
    public static final String INSPECTION_ADD_SAVE = Config.getUrl("/shj/helperapi/setInspection/appHelperapi!InspectionAddSave");
    public static final String VMC_NO_BY_PRODUCT_INFO = Config.getUrl("/shj/helperapi/ajax/vmsbreakage!toVmcnoByProductInfo");
    public static final String SUBMIT_BREAKAGE_FORM_SAVE = Config.getUrl("/shj/helperapi/exec/vmsbreakage!submitBreakageFormSave");
    public static final String INSPECTION_LIST_DATA = Config.getUrl("/shj/helperapi/list/appHelperapi!inspectionListData");
    public static final String REPORT_LOSS_LIST_DATA = Config.getUrl("/shj/helperapi/list/vmsbreakage!orderlistDataHelper");
    public static final String GET_LAST_PATH_INFO = Config.getUrl("/shj/helperapi/getLastPathInfo");
    public static final String FEED_BACK = Config.getUrl("/shj/helperapi/feedback");
    public static final String VERSION_CODE = Config.getUrl("/shj/helperapi/appVersion");
    public static final String REPLENISHMENT_STATUS = Config.getUrl("/shj/helperapi/replenishmentStatus");
    public static final String BREAKAGE_FORM_SAVE = Config.getUrl("/shj/helperapi/breakageFormSave");
    /**
     * The client control endpoints below form a set: start, restart, stop and pause, for one
     * machine each.
     */
    public static final String START_CLIENT = Config.getUrl("/shj/helperapi/exec/appHelperapi!clientAllowService"); // 开启
    public static final String RESTART_CLIENT = Config.getUrl("/shj/helperapi/clientRestart"); // 重启
    public static final String STOP_CLIENT = Config.getUrl("/shj/helperapi/exec/appHelperapi!clientStopService"); // 停止
    public static final String PAUSE_CLIENT = Config.getUrl("/shj/helperapi/exec/appHelperapi!clientPauseService"); // 暂停
    public static final String SAVE_BREAKAGE_FORM = Config.getUrl("/shj/helperapi/saveBreakageForm");
    public static final String BREAKAGE_STATUS = Config.getUrl("/shj/helperapi/breakageStatus");

    /**
     * Shared by every clearData call. Only result code 0 shows the toast saying the alias was
     * cancelled. Any other code is ignored without a message.
     */
    private static TagAliasCallback callback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code == 0) {
                Toast.makeText(TheApp.instance, "取消别名成功", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * A scale of 1.0 or less counts as not zoomed, so pager swipes stay enabled. When the chart is
     * zoomed in, swipes are blocked so horizontal drags pan the chart instead of changing pages. A
     * null chart also blocks swipes. viewPager itself must not be null, because every branch calls
     * it.
     */
    public static void setChartScaleX(LineChart lineChart, MyViewPager viewPager) {
        if (lineChart != null) {
            if (lineChart.getScaleX() <= 1.0f) {
                viewPager.setNoScroll(false);
            } else
                viewPager.setNoScroll(true);
        } else
            viewPager.setNoScroll(true);

    }

    /**
     * 清空数据
     */
    public static void clearData() {
        // Each key is overwritten with an empty string rather than removed, so later reads get
        // that value and not a missing key. The login flag is set to false after the string values
        // are cleared.
        AbSharedUtil.putString(TheApp.instance, "TOKEN", "");// 返回的token
        AbSharedUtil.putString(TheApp.instance, "UserCode", "");
        AbSharedUtil.putString(TheApp.instance, "IsSet", "");//是否设置支付密码,
        AbSharedUtil.putString(TheApp.instance, "OrgId", "");
        AbSharedUtil.putString(TheApp.instance, "UserId", "");
        AbSharedUtil.putString(TheApp.instance, "payPwd", "");
        AbSharedUtil.putString(TheApp.instance, "nickname", "");
        AbSharedUtil.putBoolean(TheApp.instance, "isLogin", false);
        // This runs after the local data is cleared, and the push service reports the outcome
        // later through the callback.
        JPushInterface.setAlias(TheApp.instance, "", callback);
    }
}
