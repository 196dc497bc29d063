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

    public int getCode() {
        return code;
    }
}
