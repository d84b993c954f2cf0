/*
 * Model of the withdrawal rule list: success and message plus rows, each with an int rule id, a
 * name and a description.
 */
package com.cn.selravia.helper.entity;

import java.util.List;

/**
 * 提现规则列表。
 */
public class withDrawRules {

    private String success;
    private String message;
    private List<DataBean> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * RULEID is the only numeric field in a rule.
         */
        private int RULEID;
        private String RULENAME;
        private String RULEDESC;

        public int getRULEID() {
            return RULEID;
        }

        public String getRULENAME() {
            return RULENAME;
        }

        public String getRULEDESC() {
            return RULEDESC;
        }
    }
}
