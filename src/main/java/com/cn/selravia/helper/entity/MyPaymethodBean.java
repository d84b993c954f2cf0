/*
 * Holds a response whose data is a list of DataBean records, each with a numeric ID and PAYID plus
 * card, user and flag fields kept as text. Unlike the paged beans in this package it has no page
 * envelope: getData() returns the list directly, and the list is null until setData is called.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class MyPaymethodBean {

    /**
     * Stored as a String, so any success check has to compare text rather than test a boolean.
     */
    private String success;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record. ID and PAYID are ints and read 0 when never set; the remaining fields are
     * Strings and read null until set.
     */
    public static class DataBean {

        private int ID;
        private String USER_CODE;
        private int PAYID;
        private String CARDNO;
        private String CARDUSERNAME;
        private String CARDTEL;
        /**
         * ISDEFAULT and ISDELETE are Strings rather than booleans, so their values pass through
         * exactly as set and are never interpreted in this class.
         */
        private String ISDEFAULT;
        private String ISDELETE;
        private String CREATETIME;
        private String PAYCODE;
        private String PAYNAME;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getUSER_CODE() {
            return USER_CODE;
        }

        public void setUSER_CODE(String USER_CODE) {
            this.USER_CODE = USER_CODE;
        }

        public int getPAYID() {
            return PAYID;
        }

        public void setPAYID(int PAYID) {
            this.PAYID = PAYID;
        }

        public String getCARDNO() {
            return CARDNO;
        }

        public void setCARDNO(String CARDNO) {
            this.CARDNO = CARDNO;
        }

        public String getCARDUSERNAME() {
            return CARDUSERNAME;
        }

        public void setCARDUSERNAME(String CARDUSERNAME) {
            this.CARDUSERNAME = CARDUSERNAME;
        }

        public String getCARDTEL() {
            return CARDTEL;
        }

        public void setCARDTEL(String CARDTEL) {
            this.CARDTEL = CARDTEL;
        }

        public String getISDEFAULT() {
            return ISDEFAULT;
        }

        public void setISDEFAULT(String ISDEFAULT) {
            this.ISDEFAULT = ISDEFAULT;
        }

        public String getISDELETE() {
            return ISDELETE;
        }

        public void setISDELETE(String ISDELETE) {
            this.ISDELETE = ISDELETE;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getPAYCODE() {
            return PAYCODE;
        }

        public void setPAYCODE(String PAYCODE) {
            this.PAYCODE = PAYCODE;
        }

        public String getPAYNAME() {
            return PAYNAME;
        }

        public void setPAYNAME(String PAYNAME) {
            this.PAYNAME = PAYNAME;
        }
    }
}
