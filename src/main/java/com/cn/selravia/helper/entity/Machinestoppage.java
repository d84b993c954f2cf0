/*
 * Holds a paged response in three levels: a top-level success string and message wrap one
 * DataBean. The DataBean carries page counters, flags and a list of ListBean rows. Each row pairs
 * product, client and address text with path and remaining counts. Every level is a plain mutable
 * holder: each setter stores its argument as given, each getter returns the stored value, and
 * nothing is validated or computed. A caller walks getData(), then getList(), then each row, and
 * nothing here creates the nested objects, so any level left unset reads back as null.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class Machinestoppage {

    /**
     * Kept as a String at this level, while DataBean has its own boolean success; the two are
     * separate fields and nothing here keeps them in agreement.
     */
    private String success;
    private String message;
    /**
     * Null until setData is called, because the class never creates a DataBean itself.
     */
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Page-level envelope. Its int counters default to 0 and its flags to false when never set, so
     * an unset page cannot be told apart from one whose values really are zero or false.
     */
    public static class DataBean {

        private boolean success;
        private String message;
        private int Total;
        private int TotalPage;
        private boolean FirstPage;
        private boolean EndPage;
        /**
         * StarNum, PageNum and PageSize are stored independently; nothing derives one from another
         * or checks TotalPage against Total and PageSize.
         */
        private int StarNum;
        private int PageNum;
        private int PageSize;
        /**
         * The field is named List, the same as its type; Java resolves type and variable names by
         * context, so List<ListBean> List compiles. It stays null unless setList is called, so
         * code iterating the rows should check for null first.
         */
        private List<ListBean> List;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(int TotalPage) {
            this.TotalPage = TotalPage;
        }

        public boolean isFirstPage() {
            return FirstPage;
        }

        public void setFirstPage(boolean FirstPage) {
            this.FirstPage = FirstPage;
        }

        public boolean isEndPage() {
            return EndPage;
        }

        public void setEndPage(boolean EndPage) {
            this.EndPage = EndPage;
        }

        public int getStarNum() {
            return StarNum;
        }

        public void setStarNum(int StarNum) {
            this.StarNum = StarNum;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getPageNum() {
            return PageNum;
        }

        public void setPageNum(int PageNum) {
            this.PageNum = PageNum;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        /**
         * Returns the stored list reference itself, so changes made through the returned list are
         * seen by this DataBean.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One row of the page. Its counts are ints that read 0 when never set, and its dates are
         * kept as unparsed strings.
         */
        public static class ListBean {

            private String PRODUCT_NO;
            private String CLIENT_NO;
            private String ADDRESS;
            private int REMAINING_PER;
            private int PATH_COUNT;
            private String PROD_NAME;
            private int NEED_PROD;
            private String LAYER_PATH_NO;
            /**
             * create_date and DATE are two distinct string fields with their own accessors;
             * nothing in this class relates one to the other.
             */
            private String create_date;
            private int PATH_REMAINING;
            private String DATE;


            public String getDATE() {
                return DATE;
            }

            public void setDATE(String DATE) {
                this.DATE = DATE;
            }

            public int getPATH_REMAINING() {
                return PATH_REMAINING;
            }

            public void setPATH_REMAINING(int PATH_REMAINING) {
                this.PATH_REMAINING = PATH_REMAINING;
            }

            public String getLAYER_PATH_NO() {
                return LAYER_PATH_NO;
            }

            public void setLAYER_PATH_NO(String LAYER_PATH_NO) {
                this.LAYER_PATH_NO = LAYER_PATH_NO;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getPRODUCT_NO() {
                return PRODUCT_NO;
            }

            public void setPRODUCT_NO(String PRODUCT_NO) {
                this.PRODUCT_NO = PRODUCT_NO;
            }

            public String getCLIENT_NO() {
                return CLIENT_NO;
            }

            public void setCLIENT_NO(String CLIENT_NO) {
                this.CLIENT_NO = CLIENT_NO;
            }

            public String getADDRESS() {
                return ADDRESS;
            }

            public void setADDRESS(String ADDRESS) {
                this.ADDRESS = ADDRESS;
            }

            public int getREMAINING_PER() {
                return REMAINING_PER;
            }

            public void setREMAINING_PER(int REMAINING_PER) {
                this.REMAINING_PER = REMAINING_PER;
            }

            public int getPATH_COUNT() {
                return PATH_COUNT;
            }

            public void setPATH_COUNT(int PATH_COUNT) {
                this.PATH_COUNT = PATH_COUNT;
            }

            public String getPROD_NAME() {
                return PROD_NAME;
            }

            public void setPROD_NAME(String PROD_NAME) {
                this.PROD_NAME = PROD_NAME;
            }

            public int getNEED_PROD() {
                return NEED_PROD;
            }

            public void setNEED_PROD(int NEED_PROD) {
                this.NEED_PROD = NEED_PROD;
            }
        }
    }
}
