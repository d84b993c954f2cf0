/*
 * Holds a paged response in three levels: a top-level success string and message wrap one
 * DataBean. The DataBean carries page counters, flags and a list of ListBean rows, each recording
 * an addition to a path. Every level is a plain mutable holder whose setters store and whose
 * getters return values unchanged, with no checks or computed fields. A caller goes through
 * getData(), then getList(), then each row, and since no level builds the next, anything never set
 * reads back as null.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class SuppleGoodRecord {

    /**
     * A String at this level; DataBean has a separate boolean success, and nothing keeps the two
     * consistent.
     */
    private String success;
    private String message;
    /**
     * Null until setData is called, because the class never creates its DataBean.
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
     * Page envelope. Ints read 0 and flags read false when never set, so an empty envelope cannot
     * be told from a page whose totals are really zero.
     */
    public static class DataBean {

        private boolean success;
        private String message;
        private int Total;
        private int TotalPage;
        private boolean FirstPage;
        private boolean EndPage;
        /**
         * StarNum, PageNum and PageSize are set independently; nothing derives TotalPage from
         * Total and PageSize or checks that these values agree.
         */
        private int StarNum;
        private int PageNum;
        private int PageSize;
        /**
         * Named List, the same as its type; this compiles because Java tells type and variable
         * names apart by context. The list stays null unless setList is called, so iterating code
         * should check for null first.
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
         * Returns the stored list reference, not a copy, so edits made through it change this
         * DataBean's rows.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One row. Its numeric fields are ints that read 0 when never set, and CREATE_TIME is an
         * unparsed string.
         */
        public static class ListBean {

            private int ID;
            private String USER_NAME;
            private String VMC_NO;
            /**
             * PATH_ID is a separate int from the row's own ID; the class does not relate the two.
             */
            private int PATH_ID;
            private int PATH_REMAINING;
            private int PATH_COUNT;
            /**
             * ADD_COUNT, PATH_REMAINING and PATH_COUNT are stored independently. For example, a
             * remaining of 3, a count of 10 and an addition of 5 are kept exactly as given, with
             * no check that 3 + 5 stays within 10.
             */
            private int ADD_COUNT;
            private String CREATE_TIME;
            private String ADDRESS;
            private String PRODUCT_NAME;
            private String SERIAL_NUMBER;
            /**
             * REPLENISHMENT_STATUS is an int code this class never interprets, and it reads 0 when
             * never set.
             */
            private int REPLENISHMENT_STATUS;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getPATH_ID() {
                return PATH_ID;
            }

            public void setPATH_ID(int PATH_ID) {
                this.PATH_ID = PATH_ID;
            }

            public String getVMC_NO() {
                return VMC_NO;
            }

            public void setVMC_NO(String VMC_NO) {
                this.VMC_NO = VMC_NO;
            }

            public int getPATH_COUNT() {
                return PATH_COUNT;
            }

            public void setPATH_COUNT(int PATH_COUNT) {
                this.PATH_COUNT = PATH_COUNT;
            }

            public int getPATH_REMAINING() {
                return PATH_REMAINING;
            }

            public void setPATH_REMAINING(int PATH_REMAINING) {
                this.PATH_REMAINING = PATH_REMAINING;
            }

            public int getADD_COUNT() {
                return ADD_COUNT;
            }

            public void setADD_COUNT(int ADD_COUNT) {
                this.ADD_COUNT = ADD_COUNT;
            }

            public String getCREATE_TIME() {
                return CREATE_TIME;
            }

            public void setCREATE_TIME(String CREATE_TIME) {
                this.CREATE_TIME = CREATE_TIME;
            }

            public String getUSER_NAME() {
                return USER_NAME;
            }

            public void setUSER_NAME(String USER_NAME) {
                this.USER_NAME = USER_NAME;
            }

            public String getADDRESS() {
                return ADDRESS;
            }

            public void setADDRESS(String ADDRESS) {
                this.ADDRESS = ADDRESS;
            }

            public String getPRODUCT_NAME() {
                return PRODUCT_NAME;
            }

            public void setPRODUCT_NAME(String PRODUCT_NAME) {
                this.PRODUCT_NAME = PRODUCT_NAME;
            }

            public String getSERIAL_NUMBER() {
                return SERIAL_NUMBER;
            }

            public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
                this.SERIAL_NUMBER = SERIAL_NUMBER;
            }

            public int getREPLENISHMENT_STATUS() {
                return REPLENISHMENT_STATUS;
            }

            public void setREPLENISHMENT_STATUS(int REPLENISHMENT_STATUS) {
                this.REPLENISHMENT_STATUS = REPLENISHMENT_STATUS;
            }
        }
    }
}
