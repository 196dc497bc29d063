package com.norvodex.secnicguid.entry;

/**
 * Response holding the number of articles whose pass date has not gone by yet.
 */
public class ArticleCountData extends BaseData {

    private String msg;
    /**
     * Primitive int, so a missing code reads as 0.
     */
    private int code;
    /**
     * Like code, this is 0 when the key is missing. A 0 cannot tell an empty count from an absent
     * one.
     */
    private int count;

    /**
     * BaseModelImpl's error path sets the message through this, by reflection.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A missing code reads as 0.
     */
    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }
}
