/*
 * Model of a scan check response. Only data is mapped, and it holds the scanned machine's number,
 * address and two cabinet ints, in the same shape as MyMach.DataBean.
 */
package com.cn.selravia.helper.entity;

/**
 * 扫码校验的返回，data 为扫到的机器。
 */
public class ScanCodeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String VMC_NO;
        private String ADDRESS;
        private int CABINET_NO1;
        private int CABINET_NO2;

        public String getVMC_NO() {
            return VMC_NO;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public int getCABINET_NO1() {
            return CABINET_NO1;
        }

        public int getCABINET_NO2() {
            return CABINET_NO2;
        }
    }
}
