package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Response of the plant recognition, with the candidates best first.
 */
public class RecognitionData extends BaseData {

    private String msg;
    private int code;
    /**
     * Null when the response carries no result.
     */
    private ResponseBean response;

    /**
     * BaseModelImpl's error path sets the message through this, by reflection.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public ResponseBean getResponse() {
        return response;
    }

    /**
     * The recognition result; snake_case names mirror the incoming keys.
     */
    public static class ResponseBean {

        /**
         * Null when the key is absent, so check it before taking the first candidate.
         */
        private List<IdentifyResultsBean> identify_results;

        public List<IdentifyResultsBean> getIdentify_results() {
            return identify_results;
        }

        /**
         * One candidate: how sure the recognition is (0 to 1) and the page describing it.
         */
        public static class IdentifyResultsBean {

            /**
             * Stays 0 when the key is absent, since Gson leaves a missing field at its default.
             */
            private double probability;
            private String detail_url;

            public double getProbability() {
                return probability;
            }

            public String getDetail_url() {
                return detail_url;
            }
        }
    }
}
