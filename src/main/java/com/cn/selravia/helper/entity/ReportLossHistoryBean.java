/*
 * Model of one page of loss reports. Only data is mapped, and DataBean exposes just the row list.
 * Each ListBean holds the machine, product, damaged count, time, remark, images and review state,
 * all read-only.
 */
package com.cn.selravia.helper.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 报损记录，一页。
 */
public class ReportLossHistoryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 分页信息。
     */
    public static class DataBean {

        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        /**
         * 一条报损记录，可放进 Intent 传给详情页。ISCHECK: "0" 未审核, "1" 通过, "2" 不通过；IMAGE_URL2 为逗号分隔的图片。
         */
        public static class ListBean implements Serializable {

            private String VMC_NO;
            private String ADDRESS;
            private String PRODUCT_NAME;
            private int BREAKAGE_NUMBER;
            private String PRODUCT_BREAKAGE_TIME;
            private String BREAKAGE_REMAEK;
            /**
             * One string for every image, for example "a.jpg,b.jpg", which splits on commas into
             * two entries.
             */
            private String IMAGE_URL2;
            /**
             * The review state is a String, so compare it with equals against "0", "1" or "2", not
             * as an int.
             */
            private String ISCHECK;

            public String getVMC_NO() {
                return VMC_NO;
            }

            public String getADDRESS() {
                return ADDRESS;
            }

            public String getPRODUCT_NAME() {
                return PRODUCT_NAME;
            }

            public int getBREAKAGE_NUMBER() {
                return BREAKAGE_NUMBER;
            }

            public String getPRODUCT_BREAKAGE_TIME() {
                return PRODUCT_BREAKAGE_TIME;
            }

            public String getBREAKAGE_REMAEK() {
                return BREAKAGE_REMAEK;
            }

            public String getIMAGE_URL2() {
                return IMAGE_URL2;
            }

            public String getISCHECK() {
                return ISCHECK;
            }
        }
    }
}
