/*
 * Holds a paged response in three levels: a top-level success string and message wrap one
 * DataBean. The DataBean carries page counters, flags and a list of ListBean order rows. Every
 * level is a plain mutable holder with pass-through getters and setters and no validation. A
 * caller reads getData(), then getList(), then each row, and no level creates the next, so any
 * level never set reads back as null.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class OrderBean {

    /**
     * A String here, while DataBean keeps a separate boolean success; nothing ties the two
     * together.
     */
    private String success;
    private String message;
    /**
     * Null until setData is called, because the class never creates a DataBean on its own.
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
     * Page envelope whose ints read 0 and flags read false when never set, so an unset page looks
     * the same as a first page with zero totals.
     */
    public static class DataBean {

        private boolean success;
        private String message;
        private int Total;
        private int TotalPage;
        private boolean FirstPage;
        private boolean EndPage;
        /**
         * StarNum, PageNum and PageSize are independent fields; nothing derives TotalPage from
         * Total and PageSize or checks that they agree.
         */
        private int StarNum;
        private int PageNum;
        private int PageSize;
        /**
         * Named List like its own type, which compiles because Java keeps type and variable names
         * apart by context. It is null unless setList runs, and getList returns this same
         * reference rather than a copy.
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

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One order row. PAYMENT_TYPE and ORDER_STATUS are int codes that this class never
         * interprets, and 0 is also what they read when never set.
         */
        public static class ListBean {

            private String VMC_NO;
            private int PAYMENT_TYPE;
            private String create_date;
            private String PRODUCT_NAME;
            private String ADDRESS;
            private String ORDER_NO;
            private String TRANSACTION_DATE;
            /**
             * PRODUCT_PRICE is held as a String, so any arithmetic on it needs parsing first.
             */
            private String PRODUCT_PRICE;
            /**
             * ACTUAL_QUANTITY is an int, unlike the price, so it can be used in arithmetic
             * directly.
             */
            private int ACTUAL_QUANTITY;
            private int ORDER_STATUS;

            public int getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(int ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }

            public int getACTUAL_QUANTITY() {
                return ACTUAL_QUANTITY;
            }

            public void setACTUAL_QUANTITY(int ACTUAL_QUANTITY) {
                this.ACTUAL_QUANTITY = ACTUAL_QUANTITY;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getPRODUCT_NAME() {
                return PRODUCT_NAME;
            }

            public void setPRODUCT_NAME(String PRODUCT_NAME) {
                this.PRODUCT_NAME = PRODUCT_NAME;
            }

            public String getVMC_NO() {
                return VMC_NO;
            }

            public void setVMC_NO(String VMC_NO) {
                this.VMC_NO = VMC_NO;
            }

            public int getPAYMENT_TYPE() {
                return PAYMENT_TYPE;
            }

            public void setPAYMENT_TYPE(int PAYMENT_TYPE) {
                this.PAYMENT_TYPE = PAYMENT_TYPE;
            }

            public String getADDRESS() {
                return ADDRESS;
            }

            public void setADDRESS(String ADDRESS) {
                this.ADDRESS = ADDRESS;
            }

            public String getPRODUCT_PRICE() {
                return PRODUCT_PRICE;
            }

            public void setPRODUCT_PRICE(String PRODUCT_PRICE) {
                this.PRODUCT_PRICE = PRODUCT_PRICE;
            }

            public String getORDER_NO() {
                return ORDER_NO;
            }

            public void setORDER_NO(String ORDER_NO) {
                this.ORDER_NO = ORDER_NO;
            }

            public String getTRANSACTION_DATE() {
                return TRANSACTION_DATE;
            }

            public void setTRANSACTION_DATE(String TRANSACTION_DATE) {
                this.TRANSACTION_DATE = TRANSACTION_DATE;
            }
        }
    }
}
