/*
 * Tracks page numbers for paged list loading, alongside an optional list of loaded items. refresh
 * rewinds to startPage, and then each getNextPage call returns the next number and advances; with
 * startPage 1, refresh followed by two calls yields 1 and then 2.
 */
package com.norvodex.secnicguid.util;

import java.util.List;

public class PagerHelper<T>{
    private static final String TAG = "PagerHelper";

    private List<T> data;
    private int startPage=0;
    private int nextPage;
    private int currentPage;
    private int pageSize =10;

    private PagerHelper(){}

    /**
     * Returns a new, unshared instance on every call.
     */
    public static PagerHelper newInstance(){
        return new PagerHelper();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNextPage() {
        currentPage = nextPage;
        nextPage++;
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data= data;
    }

    public void refresh(){
        currentPage = startPage;
        nextPage = startPage;
    }

    /**
     * Takes effect only at the next refresh; before any refresh, counting starts from 0.
     */
    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }
}
