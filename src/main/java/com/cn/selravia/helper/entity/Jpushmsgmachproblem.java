/*
 * Read-only model of a machine fault push message, wrapping one DataBean under Data. The DataBean
 * holds the machine number, address, an int SUM and the last upload time as text.
 */
package com.cn.selravia.helper.entity;

/**
 * 故障推送 {"Type":9,"Data":{...}}。
 */
public class Jpushmsgmachproblem {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String ADDRESS;
        private int SUM;
        private String VMC_NO;
        private String LAST_UPLOAD_TIME;

        public String getADDRESS() {
            return ADDRESS;
        }

        public int getSUM() {
            return SUM;
        }

        public String getVMC_NO() {
            return VMC_NO;
        }

        public String getLAST_UPLOAD_TIME() {
            return LAST_UPLOAD_TIME;
        }
    }
}
