/*
 * Wallet response model: success and message plus a list of DataBean entries, each carrying three
 * money totals as doubles.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

/**
 * 钱包。
 */
public class WalletBean {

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
     * 累计收入、当前余额、已提现金额。
     */
    public static class DataBean {

        /**
         * Stored as doubles, so decimal amounts such as 0.1 are not held exactly.
         */
        private double HISTORY_TOTAL_MONEY;
        private double NOW_TOTAL_MONEY;
        private double WITHDRAW_TOTAL_MONEY;

        public double getHISTORY_TOTAL_MONEY() {
            return HISTORY_TOTAL_MONEY;
        }

        public double getNOW_TOTAL_MONEY() {
            return NOW_TOTAL_MONEY;
        }

        public double getWITHDRAW_TOTAL_MONEY() {
            return WITHDRAW_TOTAL_MONEY;
        }
    }
}
