package com.norvodex.secnicguid.entry;

/**
 * Response to a file upload, carrying the stored file's entry.
 */
public class UploadFileData extends BaseData {

    private String msg;
    private int code;
    private OssEntityBean ossEntity;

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

    public OssEntityBean getOssEntity() {
        return ossEntity;
    }

    public void setOssEntity(OssEntityBean ossEntity) {
        this.ossEntity = ossEntity;
    }

    /**
     * The stored file. The id arrives as a number and is kept as its text, which is parsed back
     * to a long for a delete.
     */
    public static class OssEntityBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
