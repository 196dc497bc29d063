package com.norvodex.secnicguid.entry;

/**
 * Response with the weather at a scenic area.
 */
public class WeatherData extends BaseData {

    /**
     * Written by Gson or by setMsg on the error path. No getter reads it here.
     */
    private String msg;
    private int code;
    /**
     * Null when the response carries no weather; nothing is shown then.
     */
    private DataBean data;

    /**
     * BaseModelImpl's error path sets the message through this, by reflection.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Check for null before reading any of the texts.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * The weather texts shown in turn, and the icon of the sky condition.
     */
    public static class DataBean {

        /**
         * Null when absent. Only load it when present.
         */
        private String iconUrl;
        private String airIndex;
        private String temperature;
        /**
         * Sky condition text, such as "多云".
         */
        private String skycon;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getAirIndex() {
            return airIndex;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getSkycon() {
            return skycon;
        }
    }
}
