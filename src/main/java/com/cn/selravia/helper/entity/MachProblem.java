/*
 * Model of one page of machine fault results. success and message give the outcome. DataBean
 * carries the paging state (EndPage, PageNum, PageSize) and the page's rows as ListBean items.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

/**
 * 机器故障（断网）列表，一页。
 */
public class MachProblem {

    private String success;
    private String message;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 分页信息。
     */
    public static class DataBean {

        /**
         * The boolean flag is read through isEndPage, alongside this page's number and size.
         */
        private boolean EndPage;
        private int PageNum;
        private int PageSize;
        private List<ListBean> List;

        public boolean isEndPage() {
            return EndPage;
        }

        public int getPageNum() {
            return PageNum;
        }

        public int getPageSize() {
            return PageSize;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {

            /**
             * Unlike the other row models, this one has setters for ADDRESS, VMC_NO, SUM and
             * create_date, so code can change those fields after parsing; FAULT_STATUS has only a
             * getter.
             */
            private String ADDRESS;
            private String VMC_NO;
            private int SUM;
            /**
             * The fault status is text, not a number.
             */
            private String FAULT_STATUS;
            private String create_date;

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

            public int getSUM() {
                return SUM;
            }

            public void setSUM(int SUM) {
                this.SUM = SUM;
            }

            public String getFAULT_STATUS() {
                return FAULT_STATUS;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }
        }
    }
}
