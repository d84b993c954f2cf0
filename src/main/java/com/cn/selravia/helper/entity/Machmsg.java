/*
 * Model of one page of messages. The outer object holds success and message, and DataBean holds
 * the paging state and the rows. Each ListBean carries an address, the message text and a creation
 * date.
 */
package com.cn.selravia.helper.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的消息列表，一页。
 */
public class Machmsg {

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

        /**
         * 一条消息，可放进 Intent 传给详情页。
         */
        public static class ListBean implements Serializable {

            /**
             * Because ListBean is Serializable, each field must stay serializable. All three are
             * Strings, so a whole row can go into an Intent extra.
             */
            private String address;
            private String msgContent;
            private String create_date;

            public String getAddress() {
                return address;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getCreate_date() {
                return create_date;
            }
        }
    }
}
