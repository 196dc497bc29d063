package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Response with the tabs of a scenic area. The key "menue" is spelled as the server sends it.
 */
public class MenuData extends BaseData {

    private String msg;
    private int code;
    /**
     * Must stay "menue": Gson matches field names to the incoming keys, so a renamed field would
     * stay null.
     */
    private List<MenueBean> menue;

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
     * Null when the response has no "menue" key.
     */
    public List<MenueBean> getMenue() {
        return menue;
    }

    /**
     * One tab: remark is its label, which the screen and the fragments look up, and paramValue
     * the resourceType its list is requested with.
     */
    public static class MenueBean {

        private String remark;
        private String paramValue;

        public String getRemark() {
            return remark;
        }

        public String getParamValue() {
            return paramValue;
        }
    }
}
