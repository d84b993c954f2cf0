/*
 * Holds a paged list response: a success string, a message, and a DataBean with paging counters,
 * its own boolean success and message, and a list of ListBean rows. Each row is a flat record with
 * an int id, a double amount, an int status and several text fields. Values are only stored and
 * returned, never cross-checked, so the paging flags, totals and rows agree only if whoever filled
 * them made them agree.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class WithdrawInfoBean {

    /**
     * This String success is separate from the boolean success inside DataBean, and the two can
     * differ.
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
     * Has the same paging shape as TransData.DataBean but is a separate type. An instance of one
     * cannot be passed where the other is expected without copying the fields across.
     */
    public static class DataBean {

        private int Total;
        private int PageNum;
        private int PageSize;
        private int StarNum;
        private int TotalPage;
        private boolean success;
        private String message;
        /**
         * The field is named List like the java.util.List type. Java resolves the bare name to
         * this field inside the getter and setter and to the type in declarations.
         */
        private List<ListBean> List;

        /**
         * Declared among the methods, but where a field sits in the class does not matter in Java.
         * Both flags read false until set and are never derived from PageNum or TotalPage.
         */
        private boolean FirstPage;

        public boolean isFirstPage() {
            return FirstPage;
        }

        public void setFirstPage(boolean FirstPage) {
            this.FirstPage = FirstPage;
        }

        private boolean EndPage;

        public boolean isEndPage() {
            return EndPage;
        }

        /**
         * The parameter is endPage in lower case, so this plain assignment reaches the field
         * without needing this. If the parameter were renamed to EndPage, the assignment would
         * target the parameter itself and leave the field unchanged.
         */
        public void setEndPage(boolean endPage) {
            EndPage = endPage;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public int getPageNum() {
            return PageNum;
        }

        public void setPageNum(int PageNum) {
            this.PageNum = PageNum;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getStarNum() {
            return StarNum;
        }

        public void setStarNum(int StarNum) {
            this.StarNum = StarNum;
        }

        public int getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(int TotalPage) {
            this.TotalPage = TotalPage;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's edits are visible through this
         * object.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One row of the list. It has no logic, so status codes and amounts mean only what the
         * caller makes of them.
         */
        public static class ListBean {

            private int ID;
            private String CASHNO;
            private String USER_CODE;
            /**
             * A double, so summing several rows can pick up binary rounding, e.g. 0.1 + 0.2 gives
             * 0.30000000000000004.
             */
            private double MONEY;
            /**
             * PAYID and PAYNAME are independent fields, and setting one does not change the other.
             */
            private int PAYID;
            private String CARDAREANAME;
            private String CARDNO;
            private String CARDTEL;
            private String CARDUSERNAME;
            /**
             * Used under this exact spelling. Any int is accepted, and 0 is returned until set.
             */
            private int CASHSATUS;
            /**
             * APPROVAL_TIME and CREATETIME are plain text with no parsing, so ordering rows by
             * them follows string order.
             */
            private String APPROVAL_TIME;
            private String APPROVAL_USER;
            private String APPROVAL_REMARKS;
            private String APPROVAL_INNERREMARKS;
            private String CREATETIME;
            private String PAYNAME;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getCASHNO() {
                return CASHNO;
            }

            public void setCASHNO(String CASHNO) {
                this.CASHNO = CASHNO;
            }

            public String getUSER_CODE() {
                return USER_CODE;
            }

            public void setUSER_CODE(String USER_CODE) {
                this.USER_CODE = USER_CODE;
            }

            public double getMONEY() {
                return MONEY;
            }

            public void setMONEY(double MONEY) {
                this.MONEY = MONEY;
            }

            public int getPAYID() {
                return PAYID;
            }

            public void setPAYID(int PAYID) {
                this.PAYID = PAYID;
            }

            public String getCARDAREANAME() {
                return CARDAREANAME;
            }

            public void setCARDAREANAME(String CARDAREANAME) {
                this.CARDAREANAME = CARDAREANAME;
            }

            public String getCARDNO() {
                return CARDNO;
            }

            public void setCARDNO(String CARDNO) {
                this.CARDNO = CARDNO;
            }

            public String getCARDTEL() {
                return CARDTEL;
            }

            public void setCARDTEL(String CARDTEL) {
                this.CARDTEL = CARDTEL;
            }

            public String getCARDUSERNAME() {
                return CARDUSERNAME;
            }

            public void setCARDUSERNAME(String CARDUSERNAME) {
                this.CARDUSERNAME = CARDUSERNAME;
            }

            public int getCASHSATUS() {
                return CASHSATUS;
            }

            public void setCASHSATUS(int CASHSATUS) {
                this.CASHSATUS = CASHSATUS;
            }

            public String getAPPROVAL_TIME() {
                return APPROVAL_TIME;
            }

            public void setAPPROVAL_TIME(String APPROVAL_TIME) {
                this.APPROVAL_TIME = APPROVAL_TIME;
            }

            public String getAPPROVAL_USER() {
                return APPROVAL_USER;
            }

            public void setAPPROVAL_USER(String APPROVAL_USER) {
                this.APPROVAL_USER = APPROVAL_USER;
            }

            public String getAPPROVAL_REMARKS() {
                return APPROVAL_REMARKS;
            }

            public void setAPPROVAL_REMARKS(String APPROVAL_REMARKS) {
                this.APPROVAL_REMARKS = APPROVAL_REMARKS;
            }

            public String getAPPROVAL_INNERREMARKS() {
                return APPROVAL_INNERREMARKS;
            }

            public void setAPPROVAL_INNERREMARKS(String APPROVAL_INNERREMARKS) {
                this.APPROVAL_INNERREMARKS = APPROVAL_INNERREMARKS;
            }

            public String getCREATETIME() {
                return CREATETIME;
            }

            public void setCREATETIME(String CREATETIME) {
                this.CREATETIME = CREATETIME;
            }

            public String getPAYNAME() {
                return PAYNAME;
            }

            public void setPAYNAME(String PAYNAME) {
                this.PAYNAME = PAYNAME;
            }
        }
    }
}
