/*
 * Holds a paged list of rows as Serializable plain objects, so a whole instance, including the
 * nested DataBean and its ListBean rows, can be written with Java object serialization. Unlike
 * AbnormalOrder, data and its List start as non-null empty objects. As a result,
 * getData().getList() can be read at once without null checks, as long as neither setter is handed
 * null. The outer String success and the DataBean boolean success are independent. Getters return
 * what was last set, ints default to 0 and booleans to false.
 */
package com.cn.selravia.helper.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization needs every field type to be serializable. Here the fields are Strings and
 * DataBean, and DataBean in turn holds primitives, a String, a List and ListBean, with both nested
 * classes implementing Serializable themselves.
 */
public class CheckHistoryBean implements Serializable{

    private String success;
    private String message;
    /**
     * Created eagerly so a freshly built instance always has a DataBean. Calling setData(null)
     * undoes this and makes getData return null.
     */
    private DataBean data = new DataBean();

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
     * Must implement Serializable too, since serializing a field whose class is not Serializable
     * throws NotSerializableException. Being static, it carries no reference to an outer instance
     * and serializes on its own.
     */
    public static class DataBean implements Serializable{

        private int TotalPage;
        private boolean FirstPage;
        private boolean EndPage;
        private int StarNum;
        private int PageSize;
        private boolean success;
        private int PageNum;
        private String message;
        private int Total;
        /**
         * Starts as an empty ArrayList, so loops over getList see zero rows instead of null.
         * Serializing the whole object needs whatever list is stored here to be serializable,
         * which the default ArrayList is. As in AbnormalOrder, the field name List obscures the
         * java.util.List type in expression contexts inside this class.
         */
        private List<ListBean> List = new ArrayList<>();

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
         * Keeps the caller's list itself, not a copy, so rows added to that list afterwards appear
         * here too.
         */
        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Each row holds ints whose 0 default cannot be told apart from an explicit 0. It also
         * holds Strings for the date, images, result and ORG_ID, which are stored as given without
         * parsing.
         */
        public static class ListBean implements Serializable{

            private int INSPECTION_ID;
            private String INSPECTION_PERSON;
            private String INSPECTION_DATE;
            private String CLIENT_CODE;
            private String CLIENT_NAME;
            /**
             * PAY_NORMAL through GOODS_VALIDITY are six separate int values, and no code here
             * restricts them to particular numbers.
             */
            private int PAY_NORMAL;
            private int MACHINE_RUN_NORMAL;
            private int GOODS_PUT_NORMAL;
            private int GOODS_PATH_NORMAL;
            private int MACHINE_CLEAR_NORMAL;
            private int GOODS_VALIDITY;
            private String INSPECTION_IMG;
            private String SERVICE_IMG;
            private String INSPECTION_RESULT;
            /**
             * IS_MAINTENANCE and MAINTENANCE_STATUS are stored independently, and nothing here
             * ties a status value to the flag being set.
             */
            private int IS_MAINTENANCE;
            private int MAINTENANCE_STATUS;
            private String ORG_ID;

            public int getINSPECTION_ID() {
                return INSPECTION_ID;
            }

            public void setINSPECTION_ID(int INSPECTION_ID) {
                this.INSPECTION_ID = INSPECTION_ID;
            }

            public String getINSPECTION_PERSON() {
                return INSPECTION_PERSON;
            }

            public void setINSPECTION_PERSON(String INSPECTION_PERSON) {
                this.INSPECTION_PERSON = INSPECTION_PERSON;
            }

            public String getINSPECTION_DATE() {
                return INSPECTION_DATE;
            }

            public void setINSPECTION_DATE(String INSPECTION_DATE) {
                this.INSPECTION_DATE = INSPECTION_DATE;
            }

            public String getCLIENT_CODE() {
                return CLIENT_CODE;
            }

            public void setCLIENT_CODE(String CLIENT_CODE) {
                this.CLIENT_CODE = CLIENT_CODE;
            }

            public String getCLIENT_NAME() {
                return CLIENT_NAME;
            }

            public void setCLIENT_NAME(String CLIENT_NAME) {
                this.CLIENT_NAME = CLIENT_NAME;
            }

            public int getPAY_NORMAL() {
                return PAY_NORMAL;
            }

            public void setPAY_NORMAL(int PAY_NORMAL) {
                this.PAY_NORMAL = PAY_NORMAL;
            }

            public int getMACHINE_RUN_NORMAL() {
                return MACHINE_RUN_NORMAL;
            }

            public void setMACHINE_RUN_NORMAL(int MACHINE_RUN_NORMAL) {
                this.MACHINE_RUN_NORMAL = MACHINE_RUN_NORMAL;
            }

            public int getGOODS_PUT_NORMAL() {
                return GOODS_PUT_NORMAL;
            }

            public void setGOODS_PUT_NORMAL(int GOODS_PUT_NORMAL) {
                this.GOODS_PUT_NORMAL = GOODS_PUT_NORMAL;
            }

            public int getGOODS_PATH_NORMAL() {
                return GOODS_PATH_NORMAL;
            }

            public void setGOODS_PATH_NORMAL(int GOODS_PATH_NORMAL) {
                this.GOODS_PATH_NORMAL = GOODS_PATH_NORMAL;
            }

            public int getMACHINE_CLEAR_NORMAL() {
                return MACHINE_CLEAR_NORMAL;
            }

            public void setMACHINE_CLEAR_NORMAL(int MACHINE_CLEAR_NORMAL) {
                this.MACHINE_CLEAR_NORMAL = MACHINE_CLEAR_NORMAL;
            }

            public int getGOODS_VALIDITY() {
                return GOODS_VALIDITY;
            }

            public void setGOODS_VALIDITY(int GOODS_VALIDITY) {
                this.GOODS_VALIDITY = GOODS_VALIDITY;
            }

            public String getINSPECTION_IMG() {
                return INSPECTION_IMG;
            }

            public void setINSPECTION_IMG(String INSPECTION_IMG) {
                this.INSPECTION_IMG = INSPECTION_IMG;
            }

            public String getSERVICE_IMG() {
                return SERVICE_IMG;
            }

            public void setSERVICE_IMG(String SERVICE_IMG) {
                this.SERVICE_IMG = SERVICE_IMG;
            }

            public String getINSPECTION_RESULT() {
                return INSPECTION_RESULT;
            }

            public void setINSPECTION_RESULT(String INSPECTION_RESULT) {
                this.INSPECTION_RESULT = INSPECTION_RESULT;
            }

            public int getIS_MAINTENANCE() {
                return IS_MAINTENANCE;
            }

            public void setIS_MAINTENANCE(int IS_MAINTENANCE) {
                this.IS_MAINTENANCE = IS_MAINTENANCE;
            }

            public int getMAINTENANCE_STATUS() {
                return MAINTENANCE_STATUS;
            }

            public void setMAINTENANCE_STATUS(int MAINTENANCE_STATUS) {
                this.MAINTENANCE_STATUS = MAINTENANCE_STATUS;
            }

            public String getORG_ID() {
                return ORG_ID;
            }

            public void setORG_ID(String ORG_ID) {
                this.ORG_ID = ORG_ID;
            }
        }
    }
}
