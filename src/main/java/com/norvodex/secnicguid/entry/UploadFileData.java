package com.norvodex.secnicguid.entry;

/**
 * Response to a file upload, carrying the stored file's entry.
 */
public class UploadFileData extends BaseData {

    private String msg;
    private int code;
    private OssEntityBean ossEntity;

    /**
     * BaseModelImpl's error path sets the message through this, by reflection.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public OssEntityBean getOssEntity() {
        return ossEntity;
    }

    /**
     * The stored file. The id arrives as a number and is kept as its text, which is parsed back
     * to a long for a delete.
     */
    public static class OssEntityBean {

        /**
         * Gson reads a JSON number into a String field as its text, e.g. 42 becomes "42".
         */
        private String id;

        /**
         * Long.parseLong throws NumberFormatException if this is null or not a whole number.
         */
        public String getId() {
            return id;
        }
    }
}
