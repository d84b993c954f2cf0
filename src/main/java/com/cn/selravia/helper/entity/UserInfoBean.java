/*
 * Holds a response whose data is a list of user records, alongside a success string and a message.
 * Each DataBean record is a flat set of int and String fields with only getters and setters. The
 * caller sets or reads the whole list at once. Nothing here filters, validates or picks a record,
 * so choosing which entry to use, such as the first, is left to the caller.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class UserInfoBean {

    private String success;
    private String message;
    /**
     * A list rather than the single object the sibling holders use. It is null until set and may
     * be empty, so getData().get(0) throws when there is no entry.
     */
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

    /**
     * Returns the stored list itself, so edits a caller makes to the list change what this object
     * holds.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Int fields such as USER_ID, ORG_ID and ROLE_ID read 0 until set, so a missing id and an id
     * of 0 look the same to a caller.
     */
    public static class DataBean {

        private int USER_TYPE;
        private int USER_ID;
        private String USER_CODE;
        private String USER_PWD;
        private String USER_NAME;
        /**
         * Any int is accepted; no range or allowed set of values is enforced here.
         */
        private int SEX;
        private String ID_CARD_NO;
        private String MOBILE;
        private String TOUCH_PHONE;
        private String EMAIL;
        /**
         * Kept as text and never parsed, so comparing or sorting by it uses string order unless
         * the caller converts it.
         */
        private String JOIN_DATE;
        private String STALL_NO;
        private String COMPANY;
        private String BUSINESS;
        /**
         * IS_DISABLED and IS_DELETE are ints, not booleans, so a caller compares numbers. This
         * class gives no value a meaning and accepts any int.
         */
        private int IS_DISABLED;
        private String REMARK;
        private int ORG_ID;
        private int IS_DELETE;
        private String PAYPWD;
        /**
         * ROLE_ID, ROLE_NAME and ROLE_TYPE are independent fields, and setting one does not update
         * the others. They stay consistent only if a caller sets them together.
         */
        private int ROLE_ID;
        private String ROLE_NAME;
        private int ROLE_TYPE;
        /**
         * TYPE and USER_TYPE are separate ints, and neither setter touches the other.
         */
        private int TYPE;

        public int getUSER_TYPE() {
            return USER_TYPE;
        }

        public void setUSER_TYPE(int USER_TYPE) {
            this.USER_TYPE = USER_TYPE;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getUSER_CODE() {
            return USER_CODE;
        }

        public void setUSER_CODE(String USER_CODE) {
            this.USER_CODE = USER_CODE;
        }

        public String getUSER_PWD() {
            return USER_PWD;
        }

        public void setUSER_PWD(String USER_PWD) {
            this.USER_PWD = USER_PWD;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public int getSEX() {
            return SEX;
        }

        public void setSEX(int SEX) {
            this.SEX = SEX;
        }

        public String getID_CARD_NO() {
            return ID_CARD_NO;
        }

        public void setID_CARD_NO(String ID_CARD_NO) {
            this.ID_CARD_NO = ID_CARD_NO;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getTOUCH_PHONE() {
            return TOUCH_PHONE;
        }

        public void setTOUCH_PHONE(String TOUCH_PHONE) {
            this.TOUCH_PHONE = TOUCH_PHONE;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public String getJOIN_DATE() {
            return JOIN_DATE;
        }

        public void setJOIN_DATE(String JOIN_DATE) {
            this.JOIN_DATE = JOIN_DATE;
        }

        public String getSTALL_NO() {
            return STALL_NO;
        }

        public void setSTALL_NO(String STALL_NO) {
            this.STALL_NO = STALL_NO;
        }

        public String getCOMPANY() {
            return COMPANY;
        }

        public void setCOMPANY(String COMPANY) {
            this.COMPANY = COMPANY;
        }

        public String getBUSINESS() {
            return BUSINESS;
        }

        public void setBUSINESS(String BUSINESS) {
            this.BUSINESS = BUSINESS;
        }

        public int getIS_DISABLED() {
            return IS_DISABLED;
        }

        public void setIS_DISABLED(int IS_DISABLED) {
            this.IS_DISABLED = IS_DISABLED;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public int getORG_ID() {
            return ORG_ID;
        }

        public void setORG_ID(int ORG_ID) {
            this.ORG_ID = ORG_ID;
        }

        public int getIS_DELETE() {
            return IS_DELETE;
        }

        public void setIS_DELETE(int IS_DELETE) {
            this.IS_DELETE = IS_DELETE;
        }

        public String getPAYPWD() {
            return PAYPWD;
        }

        public void setPAYPWD(String PAYPWD) {
            this.PAYPWD = PAYPWD;
        }

        public int getROLE_ID() {
            return ROLE_ID;
        }

        public void setROLE_ID(int ROLE_ID) {
            this.ROLE_ID = ROLE_ID;
        }

        public String getROLE_NAME() {
            return ROLE_NAME;
        }

        public void setROLE_NAME(String ROLE_NAME) {
            this.ROLE_NAME = ROLE_NAME;
        }

        public int getROLE_TYPE() {
            return ROLE_TYPE;
        }

        public void setROLE_TYPE(int ROLE_TYPE) {
            this.ROLE_TYPE = ROLE_TYPE;
        }

        /**
         * Returns TYPE only; it never falls back to USER_TYPE when TYPE is 0.
         */
        public int getTYPE() {
            return TYPE;
        }

        public void setTYPE(int TYPE) {
            this.TYPE = TYPE;
        }
    }
}
