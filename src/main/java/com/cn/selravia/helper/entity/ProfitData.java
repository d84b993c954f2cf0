/*
 * Model of one page of per-product profit. success and message give the outcome, and DataBean
 * holds the paging state and the rows. Each ListBean has a product name, a sold quantity and two
 * money totals.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

/**
 * 按商品统计的利润，一页。
 */
public class ProfitData {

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

            private String PRODUCT_NAME;
            /**
             * TOTALMONEY and PROFITMONEY are strings and must be parsed before any sum;
             * TOTALNUMBER is an int.
             */
            private String TOTALMONEY;
            private int TOTALNUMBER;
            private String PROFITMONEY;

            public String getPRODUCT_NAME() {
                return PRODUCT_NAME;
            }

            public String getTOTALMONEY() {
                return TOTALMONEY;
            }

            public int getTOTALNUMBER() {
                return TOTALNUMBER;
            }

            public String getPROFITMONEY() {
                return PROFITMONEY;
            }
        }
    }
}
