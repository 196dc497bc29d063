package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Response with the banner picture urls of one spot.
 */
public class CarouselData extends BaseData {

    private String msg;
    private int code;
    /**
     * May be empty; the banner then shows nothing.
     */
    private List<String> sowingPictures;

    /**
     * BaseModelImpl's error path sets the message through this, by reflection.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Primitive, so a missing code reads as 0.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returned as held, not copied. Changes made by the caller change this response.
     */
    public List<String> getSowingPictures() {
        return sowingPictures;
    }
}
