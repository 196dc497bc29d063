package com.norvodex.secnicguid.entry;

/**
 * Response with the weather at a scenic area.
 */
public class WeatherData extends BaseData {

    private String msg;
    private int code;
    /**
     * Null when the response carries no weather; nothing is shown then.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The weather texts shown in turn, and the icon of the sky condition.
     */
    public static class DataBean {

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

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getAirIndex() {
            return airIndex;
        }

        public void setAirIndex(String airIndex) {
            this.airIndex = airIndex;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getSkycon() {
            return skycon;
        }

        public void setSkycon(String skycon) {
            this.skycon = skycon;
        }
    }
}
