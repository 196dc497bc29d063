package com.norvodex.secnicguid.entry;

/**
 * Response to deleting uploaded pictures: only the status code and message.
 */
public class DeleteImgData extends BaseData {

    private String msg;
    /**
     * 0 means success.
     */
    private int code;

    /**
     * BaseModelImpl's error path sets the message through this, by reflection.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Primitive, so a missing code reads as 0 and therefore as success.
     */
    public int getCode() {
        return code;
    }
}
