/*
 * Read-only model of an abnormal-order push message. The outer object wraps a single DataBean
 * under Data. DataBean exposes order, product, payment, machine and time fields through getters
 * only.
 */
package com.cn.selravia.helper.entity;

/**
 * 异常单推送 {"Type":8,"Data":{...}}。
 */
public class JpushmsgAbormalorder {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String ORDER_NO;
        /**
         * Quantity, status, payment type and COUNT arrive as ints. Price and every date stay as
         * text, so any arithmetic or date parsing is left to the caller.
         */
        private int ACTUAL_QUANTITY;
        private int ORDER_STATUS;
        private int PAYMENT_TYPE;
        private String PRODUCT_NAME;
        private String PRODUCT_PRICE;
        private String TRANSACTION_DATE;
        /**
         * create_date is the only lower-case key here, and its getter is getCreate_date.
         */
        private String create_date;
        private String VMC_NO;
        private String ADDRESS;
        private int COUNT;
        private String CLIENT_NO;
        private String DATE;

        public String getORDER_NO() {
            return ORDER_NO;
        }

        public int getACTUAL_QUANTITY() {
            return ACTUAL_QUANTITY;
        }

        public int getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public int getPAYMENT_TYPE() {
            return PAYMENT_TYPE;
        }

        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }

        public String getPRODUCT_PRICE() {
            return PRODUCT_PRICE;
        }

        public String getTRANSACTION_DATE() {
            return TRANSACTION_DATE;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getVMC_NO() {
            return VMC_NO;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public int getCOUNT() {
            return COUNT;
        }

        public String getCLIENT_NO() {
            return CLIENT_NO;
        }

        public String getDATE() {
            return DATE;
        }
    }
}
