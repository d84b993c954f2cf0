/*
 * Holds a String success flag, a message and a list of DataBean groups. Each group has a VMC_NO, a
 * LAYER_NO and a list of PathsBean entries, and each entry is a flat set of path, layer, product,
 * count and date values. Nothing is computed or checked: getters return what setters stored, lists
 * start null, and unset ints read 0. Some names appear at two levels with different types:
 * LAYER_NO is a String on the group but an int on each path, and VMC_NO is repeated on both.
 * Nothing keeps these values in step.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

public class Cabinfo {

    private String success;
    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String VMC_NO;
        private String LAYER_NO;
        /**
         * Null until setPaths is called, so iterating it needs a null check first.
         */
        private List<PathsBean> paths;

        public String getVMC_NO() {
            return VMC_NO;
        }

        public void setVMC_NO(String VMC_NO) {
            this.VMC_NO = VMC_NO;
        }

        public String getLAYER_NO() {
            return LAYER_NO;
        }

        public void setLAYER_NO(String LAYER_NO) {
            this.LAYER_NO = LAYER_NO;
        }

        public List<PathsBean> getPaths() {
            return paths;
        }

        public void setPaths(List<PathsBean> paths) {
            this.paths = paths;
        }

        /**
         * PATH_COUNT and PATH_REMAINING are separate ints that nothing here compares. A remaining
         * value above the count is stored exactly as given.
         */
        public static class PathsBean {

            private int CABINET_NO;
            private String VMC_NO;
            private String LAY_PATH_NO;
            private String PATH_NO;
            private int LAYER_NO;
            private String PRODUCT_ID;
            private String PRODUCT_NO;
            private int PATH_COUNT;
            private int PATH_REMAINING;
            private int IS_DELETE;
            private String PRODUCT_NAME;
            private String PRODUCT_URL;
            private int IS_MANUFACTUREDATE;
            /**
             * Stored as an int, unlike the long CREATETIME in BankcardType, so any value set must
             * fit the int range.
             */
            private int TIMEINMILLIS;
            /**
             * manufactureDate and currentNum are lower case, unlike the upper-case fields above,
             * so their accessors are getManufactureDate and getCurrentNum.
             */
            private String manufactureDate;
            private int currentNum;

            public String getPRODUCT_ID() {
                return PRODUCT_ID;
            }

            public void setPRODUCT_ID(String PRODUCT_ID) {
                this.PRODUCT_ID = PRODUCT_ID;
            }

            public int getPATH_ID() {
                return PATH_ID;
            }

            public void setPATH_ID(int PATH_ID) {
                this.PATH_ID = PATH_ID;
            }

            /**
             * PATH_ID is declared after its accessors. Field order in a class body does not matter
             * to Java, so the getter and setter above refer to it normally.
             */
            private int PATH_ID;

            public String getVMC_NO() {
                return VMC_NO;
            }

            public void setVMC_NO(String VMC_NO) {
                this.VMC_NO = VMC_NO;
            }

            public int getCABINET_NO() {
                return CABINET_NO;
            }

            public void setCABINET_NO(int CABINET_NO) {
                this.CABINET_NO = CABINET_NO;
            }

            public String getPATH_NO() {
                return PATH_NO;
            }

            public void setPATH_NO(String PATH_NO) {
                this.PATH_NO = PATH_NO;
            }

            public int getLAYER_NO() {
                return LAYER_NO;
            }

            public void setLAYER_NO(int LAYER_NO) {
                this.LAYER_NO = LAYER_NO;
            }

            public String getPRODUCT_NO() {
                return PRODUCT_NO;
            }

            public void setPRODUCT_NO(String PRODUCT_NO) {
                this.PRODUCT_NO = PRODUCT_NO;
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

            public int getIS_DELETE() {
                return IS_DELETE;
            }

            public void setIS_DELETE(int IS_DELETE) {
                this.IS_DELETE = IS_DELETE;
            }

            public String getPRODUCT_NAME() {
                return PRODUCT_NAME;
            }

            public void setPRODUCT_NAME(String PRODUCT_NAME) {
                this.PRODUCT_NAME = PRODUCT_NAME;
            }

            public String getPRODUCT_URL() {
                return PRODUCT_URL;
            }

            public void setPRODUCT_URL(String PRODUCT_URL) {
                this.PRODUCT_URL = PRODUCT_URL;
            }

            public String getLAY_PATH_NO() {
                return LAY_PATH_NO;
            }

            public void setLAY_PATH_NO(String LAY_PATH_NO) {
                this.LAY_PATH_NO = LAY_PATH_NO;
            }

            public int getIS_MANUFACTUREDATE() {
                return IS_MANUFACTUREDATE;
            }

            public void setIS_MANUFACTUREDATE(int IS_MANUFACTUREDATE) {
                this.IS_MANUFACTUREDATE = IS_MANUFACTUREDATE;
            }

            public int getTIMEINMILLIS() {
                return TIMEINMILLIS;
            }

            public void setTIMEINMILLIS(int TIMEINMILLIS) {
                this.TIMEINMILLIS = TIMEINMILLIS;
            }

            public String getManufactureDate() {
                return manufactureDate;
            }

            public void setManufactureDate(String manufactureDate) {
                this.manufactureDate = manufactureDate;
            }

            public int getCurrentNum() {
                return currentNum;
            }

            public void setCurrentNum(int currentNum) {
                this.currentNum = currentNum;
            }
        }
    }
}
