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

    public List<String> getSowingPictures() {
        return sowingPictures;
    }

    public void setSowingPictures(List<String> sowingPictures) {
        this.sowingPictures = sowingPictures;
    }
}
