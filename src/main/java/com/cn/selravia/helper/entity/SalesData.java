/*
 * Model of one page of per-site sales. success and message give the outcome, and DataBean holds
 * the paging state and the rows. Each ListBean has an address, a sold count and a money total.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

/**
 * 按网点统计的销量，一页。
 */
public class SalesData {

    private String success;
    private String message;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 分页信息。
     */
    public static class DataBean {

        private boolean EndPage;
        private int PageNum;
        private int PageSize;
        private List<ListBean> List;

        public boolean isEndPage() {
            return EndPage;
        }

        public int getPageNum() {
            return PageNum;
        }

        public int getPageSize() {
            return PageSize;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {

            private String ADDRESS;
            /**
             * The money total is text and needs parsing before arithmetic, while the sold count is
             * an int.
             */
            private String TOTALMONEY;
            private int TOTALNUMBER;

            public String getADDRESS() {
                return ADDRESS;
            }

            public String getTOTALMONEY() {
                return TOTALMONEY;
            }

            public int getTOTALNUMBER() {
                return TOTALNUMBER;
            }
        }
    }
}
