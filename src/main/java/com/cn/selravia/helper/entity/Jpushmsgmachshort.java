/*
 * Read-only model of a stock-shortage push message. One DataBean under Data describes a machine
 * (client number and address) and one lane (layer path number and product) with its counts.
 * PATH_REMAINING, NEED_PROD, PATH_COUNT and REMAINING_PER are ints, and both dates are strings.
 */
package com.cn.selravia.helper.entity;

/**
 * 缺货推送 {"Type":7,"Data":{...}}。
 */
public class Jpushmsgmachshort {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String ADDRESS;
        private String CLIENT_NO;
        private int PATH_REMAINING;
        private int NEED_PROD;
        private int PATH_COUNT;
        /**
         * The name key is PROD_NAME here, while the product number keeps the longer PRODUCT_NO
         * prefix.
         */
        private String PROD_NAME;
        private int REMAINING_PER;
        private String PRODUCT_NO;
        private String LAYER_PATH_NO;
        private String create_date;
        private String DATE;

        public String getADDRESS() {
            return ADDRESS;
        }

        public String getCLIENT_NO() {
            return CLIENT_NO;
        }

        public int getPATH_REMAINING() {
            return PATH_REMAINING;
        }

        public int getNEED_PROD() {
            return NEED_PROD;
        }

        public int getPATH_COUNT() {
            return PATH_COUNT;
        }

        public String getPROD_NAME() {
            return PROD_NAME;
        }

        public int getREMAINING_PER() {
            return REMAINING_PER;
        }

        public String getPRODUCT_NO() {
            return PRODUCT_NO;
        }

        public String getLAYER_PATH_NO() {
            return LAYER_PATH_NO;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getDATE() {
            return DATE;
        }
    }
}
