/*
 * Holds a String success flag, a message and a list of DataBean entries, each entry a flat set of
 * ID, type, code, name, status, leaf and creation-time values. The class only stores what its
 * setters receive: data stays null until setData is called, and unset numeric fields read as 0.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class BankcardType {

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

    /**
     * Stores the caller's list reference as it is, so a null argument makes getData return null.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * STATUS and ISLEAF are Strings rather than booleans, so any check on them compares text.
     * CREATETIME is a long, so it can hold values beyond the int range that limits the other
     * numeric fields here.
     */
    public static class DataBean {

        private int ID;
        private int PAYTYPE;
        private int SUBSPAYTYPE;
        private String PAYCODE;
        private String PAYNAME;
        private String STATUS;
        private String ISLEAF;
        private long CREATETIME;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getPAYTYPE() {
            return PAYTYPE;
        }

        public void setPAYTYPE(int PAYTYPE) {
            this.PAYTYPE = PAYTYPE;
        }

        public int getSUBSPAYTYPE() {
            return SUBSPAYTYPE;
        }

        public void setSUBSPAYTYPE(int SUBSPAYTYPE) {
            this.SUBSPAYTYPE = SUBSPAYTYPE;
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

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getISLEAF() {
            return ISLEAF;
        }

        public void setISLEAF(String ISLEAF) {
            this.ISLEAF = ISLEAF;
        }

        public long getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(long CREATETIME) {
            this.CREATETIME = CREATETIME;
        }
    }
}
