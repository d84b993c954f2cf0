/*
 * Holds a paged result as plain mutable objects: the outer object keeps a String success flag, a
 * message and one DataBean, the DataBean keeps paging counters plus a list of ListBean rows, and
 * each ListBean is a flat set of number, status, quantity, product, payment, address and date
 * values. Nothing here computes or checks anything, and every getter returns exactly what was last
 * set. Fields never set keep Java defaults: null for objects, 0 for int and false for boolean.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class AbnormalOrder {

    private String success;
    private String message;
    /**
     * Starts as null, so a caller reading getData().getList() must check both levels for null when
     * no data was set.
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
     * TotalPage, PageNum, PageSize, StarNum and Total are stored independently, so nothing keeps
     * them consistent with each other or with the size of List.
     */
    public static class DataBean {

        private int TotalPage;
        private boolean FirstPage;
        private boolean EndPage;
        private int StarNum;
        private int PageSize;
        /**
         * This boolean success is separate from the outer String success, and neither is derived
         * from the other, so the two can disagree.
         */
        private boolean success;
        private int PageNum;
        private String message;
        private int Total;
        /**
         * A field named List obscures the java.util.List type wherever a name could be either, so
         * a static call written List.of(...) inside this class would resolve to the field. Type
         * positions such as this declaration still mean java.util.List. The field is null until
         * setList is called.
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

        /**
         * Keeps the caller's list object itself rather than a copy, so later changes to that list
         * show up here.
         */
        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * COUNT, ORDER_STATUS, ACTUAL_QUANTITY and PAYMENT_TYPE are ints that read 0 when never
         * set, which cannot be told apart from an explicit 0. The date and price fields are kept
         * as raw Strings with no parsing.
         */
        public static class ListBean {

            private int COUNT;
            private String CLIENT_NO;
            private String DATE;
            private int ORDER_STATUS;
            private int ACTUAL_QUANTITY;
            /**
             * create_date is lower case, unlike its neighbours, so its accessors are
             * getCreate_date and setCreate_date.
             */
            private String create_date;
            private String PRODUCT_NAME;
            private String VMC_NO;
            private int PAYMENT_TYPE;
            private String ADDRESS;
            private String PRODUCT_PRICE;
            private String ORDER_NO;
            private String TRANSACTION_DATE;

            public int getCOUNT() {
                return COUNT;
            }

            public void setCOUNT(int COUNT) {
                this.COUNT = COUNT;
            }

            public String getCLIENT_NO() {
                return CLIENT_NO;
            }

            public void setCLIENT_NO(String CLIENT_NO) {
                this.CLIENT_NO = CLIENT_NO;
            }

            public String getDATE() {
                return DATE;
            }

            public void setDATE(String DATE) {
                this.DATE = DATE;
            }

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
