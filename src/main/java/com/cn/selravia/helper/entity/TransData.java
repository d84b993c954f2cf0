/*
 * Holds one paged result: an outer success string and message, plus a DataBean with paging
 * counters, its own boolean success and message, and a list of ListBean rows. Each row carries
 * amounts, statuses and text for one record. Data moves one way: something sets the fields, and
 * callers read them. No method derives or checks a value, so the paging numbers, the flags and the
 * rows agree only as far as whoever filled them made them agree.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class TransData {

    /**
     * This String success is separate from the boolean success inside DataBean. The two can hold
     * different answers, so a caller has to decide which one it reads.
     */
    private String success;
    private String message;
    /**
     * Null until setData is called, so getData().getList() on an unfilled response throws
     * NullPointerException.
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
     * Until set, the int fields read 0 and the boolean fields read false. An unfilled page
     * therefore looks like page 0 of 0, not like missing data.
     */
    public static class DataBean {

        private int Total;
        private int PageNum;
        private int PageSize;
        private int StarNum;
        /**
         * Stored as given, not derived from PageNum and TotalPage. For example, PageNum 3 with
         * TotalPage 3 still gives isEndPage() false unless setEndPage(true) was called.
         */
        private boolean FirstPage;
        private boolean EndPage;
        private int TotalPage;
        private boolean success;
        private String message;
        /**
         * The field is named List, the same as the java.util.List type. Java keeps type names and
         * variable names apart, so List<ListBean> List compiles, and inside getList and setList
         * the bare name List means this field.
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
         * Returns the stored list itself, so changes a caller makes to the returned list are seen
         * through this object too.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One row of the list. Its amount fields mix int, double and String, so totalling them
         * needs a conversion per field: CASH_AMOUNT can be added directly, but ACTUAL_TOTAL is
         * text that must be parsed first.
         */
        public static class ListBean {

            private String ACTUAL_TOTAL;
            /**
             * An unset status reads 0, which cannot be told apart from a status explicitly set to
             * 0.
             */
            private int ORDER_STATUS;
            private int REFUND_NOTE_AMOUNT;
            private int REFUND_COIN_AMOUNT;
            private int REFUND_CASH_AMOUNT;
            private int REFUND_NON_CASH_AMOUNT;
            private String AMOUNT_OWED;
            private String PRODUCT_NAME;
            /**
             * Kept as plain text; no date parsing or format check happens here.
             */
            private String TRANSACTION_DATE;
            private String VMC_NO;
            private int NOTE_AMOUNT;
            private int COIN_AMOUNT;
            private int CASH_AMOUNT;
            /**
             * The only amount held as a double. REFUND_NON_CASH_AMOUNT is an int, so copying this
             * value into it needs a cast that drops the fraction, e.g. 2.5 becomes 2.
             */
            private double NON_CASH_AMOUNT;
            private int PAYMENT_TYPE;
            private String ONE_CARD_ID;
            private String ORDER_NO;
            private int REFUND_STATUS;
            private String ADDRESS;
            /**
             * Held as a String, so a caller must parse the count. Integer.parseInt throws
             * NumberFormatException both on null and on text that is not a number.
             */
            private String PRODUCT_COUNT;

            public String getADDRESS() {
                return ADDRESS;
            }

            public void setADDRESS(String ADDRESS) {
                this.ADDRESS = ADDRESS;
            }

            public String getVMC_NO() {
                return VMC_NO;
            }

            public void setVMC_NO(String VMC_NO) {
                this.VMC_NO = VMC_NO;
            }

            public String getORDER_NO() {
                return ORDER_NO;
            }

            public void setORDER_NO(String ORDER_NO) {
                this.ORDER_NO = ORDER_NO;
            }

            public String getONE_CARD_ID() {
                return ONE_CARD_ID;
            }

            public void setONE_CARD_ID(String ONE_CARD_ID) {
                this.ONE_CARD_ID = ONE_CARD_ID;
            }

            public int getPAYMENT_TYPE() {
                return PAYMENT_TYPE;
            }

            public void setPAYMENT_TYPE(int PAYMENT_TYPE) {
                this.PAYMENT_TYPE = PAYMENT_TYPE;
            }

            public int getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(int ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }

            public int getNOTE_AMOUNT() {
                return NOTE_AMOUNT;
            }

            public void setNOTE_AMOUNT(int NOTE_AMOUNT) {
                this.NOTE_AMOUNT = NOTE_AMOUNT;
            }

            public int getCOIN_AMOUNT() {
                return COIN_AMOUNT;
            }

            public void setCOIN_AMOUNT(int COIN_AMOUNT) {
                this.COIN_AMOUNT = COIN_AMOUNT;
            }

            public int getCASH_AMOUNT() {
                return CASH_AMOUNT;
            }

            public void setCASH_AMOUNT(int CASH_AMOUNT) {
                this.CASH_AMOUNT = CASH_AMOUNT;
            }

            public double getNON_CASH_AMOUNT() {
                return NON_CASH_AMOUNT;
            }

            public void setNON_CASH_AMOUNT(double NON_CASH_AMOUNT) {
                this.NON_CASH_AMOUNT = NON_CASH_AMOUNT;
            }

            public String getACTUAL_TOTAL() {
                return ACTUAL_TOTAL;
            }

            public void setACTUAL_TOTAL(String ACTUAL_TOTAL) {
                this.ACTUAL_TOTAL = ACTUAL_TOTAL;
            }

            public String getPRODUCT_COUNT() {
                return PRODUCT_COUNT;
            }

            public void setPRODUCT_COUNT(String PRODUCT_COUNT) {
                this.PRODUCT_COUNT = PRODUCT_COUNT;
            }

            public int getREFUND_STATUS() {
                return REFUND_STATUS;
            }

            public void setREFUND_STATUS(int REFUND_STATUS) {
                this.REFUND_STATUS = REFUND_STATUS;
            }

            public int getREFUND_NOTE_AMOUNT() {
                return REFUND_NOTE_AMOUNT;
            }

            public void setREFUND_NOTE_AMOUNT(int REFUND_NOTE_AMOUNT) {
                this.REFUND_NOTE_AMOUNT = REFUND_NOTE_AMOUNT;
            }

            public int getREFUND_COIN_AMOUNT() {
                return REFUND_COIN_AMOUNT;
            }

            public void setREFUND_COIN_AMOUNT(int REFUND_COIN_AMOUNT) {
                this.REFUND_COIN_AMOUNT = REFUND_COIN_AMOUNT;
            }

            public int getREFUND_CASH_AMOUNT() {
                return REFUND_CASH_AMOUNT;
            }

            public void setREFUND_CASH_AMOUNT(int REFUND_CASH_AMOUNT) {
                this.REFUND_CASH_AMOUNT = REFUND_CASH_AMOUNT;
            }

            public int getREFUND_NON_CASH_AMOUNT() {
                return REFUND_NON_CASH_AMOUNT;
            }

            public void setREFUND_NON_CASH_AMOUNT(int REFUND_NON_CASH_AMOUNT) {
                this.REFUND_NON_CASH_AMOUNT = REFUND_NON_CASH_AMOUNT;
            }

            public String getAMOUNT_OWED() {
                return AMOUNT_OWED;
            }

            public void setAMOUNT_OWED(String AMOUNT_OWED) {
                this.AMOUNT_OWED = AMOUNT_OWED;
            }

            public String getPRODUCT_NAME() {
                return PRODUCT_NAME;
            }

            public void setPRODUCT_NAME(String PRODUCT_NAME) {
                this.PRODUCT_NAME = PRODUCT_NAME;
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
