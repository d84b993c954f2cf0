/*
 * Model of chart data: success and message plus a list of points. Each point has a date label, an
 * int order count and two double money totals.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

/**
 * 图表数据，每个日期或小时一点。
 */
public class MyChartData {

    private String success;
    private String message;
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * TOTAL 订单数，TOTALMONEY 销售额，PROFITMONEY 利润。
     */
    public static class DataBean {

        private String DATE;
        private int TOTAL;
        /**
         * Money values are doubles here, while ProfitData and SalesData carry their totals as
         * strings.
         */
        private double TOTALMONEY;
        private double PROFITMONEY;

        public String getDATE() {
            return DATE;
        }

        public int getTOTAL() {
            return TOTAL;
        }

        public double getTOTALMONEY() {
            return TOTALMONEY;
        }

        public double getPROFITMONEY() {
            return PROFITMONEY;
        }
    }
}
