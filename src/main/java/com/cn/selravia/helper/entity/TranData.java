/*
 * Holds a response made of a success string, a message and one nested DataBean of nine String
 * fields, with only getters and setters. A caller fills it field by field, or through any tool
 * that maps by these exact field names, and then reads it back the same way. Nothing is computed,
 * converted or checked here, so each value comes back exactly as it was set.
 */
package com.cn.selravia.helper.entity;

public class TranData {

    /**
     * Stays null until setData is called, so a caller must check it before chaining into
     * getData().getCLIENTSUM() or any other nested getter.
     */
    private DataBean data;
    /**
     * Kept as a String rather than a boolean, so a caller compares its text instead of testing it
     * directly.
     */
    private String success;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Every field is a String, so a caller must parse any number itself, e.g. Double.parseDouble
     * on the TOTALSALES text. Each getter returns null when its setter was never called.
     */
    public static class DataBean {

        private String CLIENTSUM;
        private String CLIENTAWAITSUM;
        private String CLIENTRUNSUM;
        private String TOTALSALES;
        private String ACTUALTOTAL;
        private String CURMONTHCOUNT;
        private String CURMONTHTOTAL;
        private String CURDAYCOUNT;
        private String CURDAYTOTAL;

        public String getCLIENTSUM() {
            return CLIENTSUM;
        }

        public void setCLIENTSUM(String CLIENTSUM) {
            this.CLIENTSUM = CLIENTSUM;
        }

        public String getCLIENTAWAITSUM() {
            return CLIENTAWAITSUM;
        }

        public void setCLIENTAWAITSUM(String CLIENTAWAITSUM) {
            this.CLIENTAWAITSUM = CLIENTAWAITSUM;
        }

        public String getCLIENTRUNSUM() {
            return CLIENTRUNSUM;
        }

        public void setCLIENTRUNSUM(String CLIENTRUNSUM) {
            this.CLIENTRUNSUM = CLIENTRUNSUM;
        }

        public String getTOTALSALES() {
            return TOTALSALES;
        }

        public void setTOTALSALES(String TOTALSALES) {
            this.TOTALSALES = TOTALSALES;
        }

        public String getACTUALTOTAL() {
            return ACTUALTOTAL;
        }

        public void setACTUALTOTAL(String ACTUALTOTAL) {
            this.ACTUALTOTAL = ACTUALTOTAL;
        }

        public String getCURMONTHCOUNT() {
            return CURMONTHCOUNT;
        }

        public void setCURMONTHCOUNT(String CURMONTHCOUNT) {
            this.CURMONTHCOUNT = CURMONTHCOUNT;
        }

        public String getCURMONTHTOTAL() {
            return CURMONTHTOTAL;
        }

        public void setCURMONTHTOTAL(String CURMONTHTOTAL) {
            this.CURMONTHTOTAL = CURMONTHTOTAL;
        }

        public String getCURDAYCOUNT() {
            return CURDAYCOUNT;
        }

        public void setCURDAYCOUNT(String CURDAYCOUNT) {
            this.CURDAYCOUNT = CURDAYCOUNT;
        }

        public String getCURDAYTOTAL() {
            return CURDAYTOTAL;
        }

        public void setCURDAYTOTAL(String CURDAYTOTAL) {
            this.CURDAYTOTAL = CURDAYTOTAL;
        }
    }
}
