/*
 * Model of the current user's machine list: success, message and a list of DataBean rows. Each row
 * holds a machine number, an address and two cabinet permission ints.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

/**
 * 当前用户的机器列表。
 */
public class MyMach {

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
     * CABINET_NO1 为 1 可操作左柜，CABINET_NO1 或 CABINET_NO2 为 2 可操作右柜，都为 0 无权限。
     */
    public static class DataBean {

        private String VMC_NO;
        private String ADDRESS;
        /**
         * Both cabinet flags are ints compared by value; if a flag is never set, Java's default of
         * 0 applies.
         */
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
