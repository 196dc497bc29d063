/*
 * Holds one paged result of food entries: a message, an integer code and a PageBean, which holds
 * paging counters and a list of ListBean items. Values go in through the setters and come back out
 * through the getters. No method computes, checks or copies anything, so each value reads back
 * exactly as it was last set. Fields that are never set keep Java defaults: null for references
 * and 0 for ints.
 */
package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Extends BaseData, so it can be passed wherever a BaseData is expected. msg, code and page are
 * declared here, so a caller holding a BaseData must cast to FoodData to reach them.
 */
public class FoodData extends BaseData{

    private String msg;
    /**
     * code is a primitive int, so a code that is never set reads as 0, the same as an explicit 0.
     */
    private int code;
    /**
     * page stays null until setPage runs, so getPage().getList() throws NullPointerException if
     * the page was never set.
     */
    private PageBean page;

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

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Being nested, FoodData.PageBean is a distinct type from the PageBean in the other data
     * classes, even where the fields match. A list built for one cannot be passed to another's
     * setList.
     */
    public static class PageBean {
        private int totalCount;
        private int pageSize;
        /**
         * totalPage is stored as given, not derived from totalCount and pageSize. With totalCount
         * 45 and pageSize 10 one might expect 5, but if 3 is set, getTotalPage returns 3.
         */
        private int totalPage;
        private int currPage;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getCurrPage() {
            return currPage;
        }

        public void setCurrPage(int currPage) {
            this.currPage = currPage;
        }

        /**
         * Returns the stored list reference, not a copy, so adding or removing items through it
         * changes this PageBean's contents.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A single food item. Because it extends CommonListBean, a mixed list may hold it as that
         * type, but the fields below can only be reached after a cast to
         * FoodData.PageBean.ListBean.
         */
        public static class ListBean extends  CommonListBean {
            private Object carpark_number;
            private Object guide_name;
            private Object file_size;
            private Object introduce;
            private int resource_type;
            private String mobile;
            private Object config_level;
            private Object guide_id;
            private Object free;
            private Object commentary;
            private String sceneryName;
            private String domain_id;
            /**
             * region is an int here, as in PassagewayData and StayData, but an Object in ShopData
             * and SpotData. An unset region therefore reads as 0 here and as null there.
             */
            private int region;
            private String resource_id;
            private String contact;
            private String oss_id;
            private String scenery_id;
            private int serial;
            private int status;

            public Object getCarpark_number() {
                return carpark_number;
            }

            public void setCarpark_number(Object carpark_number) {
                this.carpark_number = carpark_number;
            }

            /**
             * The result is typed Object, so a caller must check its runtime type before using it
             * as text. Calling toString() on it throws NullPointerException if introduce was never
             * set.
             */
            public Object getIntroduce() {
                return introduce;
            }

            public void setIntroduce(Object introduce) {
                this.introduce = introduce;
            }

            public int getResource_type() {
                return resource_type;
            }

            public void setResource_type(int resource_type) {
                this.resource_type = resource_type;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public Object getGuide_name() {
                return guide_name;
            }

            public void setGuide_name(Object guide_name) {
                this.guide_name = guide_name;
            }

            public Object getConfig_level() {
                return config_level;
            }

            public void setConfig_level(Object config_level) {
                this.config_level = config_level;
            }

            public Object getFile_size() {
                return file_size;
            }

            public void setFile_size(Object file_size) {
                this.file_size = file_size;
            }

            public String getSceneryName() {
                return sceneryName;
            }

            public void setSceneryName(String sceneryName) {
                this.sceneryName = sceneryName;
            }

            public String getDomain_id() {
                return domain_id;
            }

            public void setDomain_id(String domain_id) {
                this.domain_id = domain_id;
            }

            public Object getGuide_id() {
                return guide_id;
            }

            public void setGuide_id(Object guide_id) {
                this.guide_id = guide_id;
            }

            public int getSerial() {
                return serial;
            }

            public void setSerial(int serial) {
                this.serial = serial;
            }

            public String getScenery_id() {
                return scenery_id;
            }

            public void setScenery_id(String scenery_id) {
                this.scenery_id = scenery_id;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getResource_id() {
                return resource_id;
            }

            public void setResource_id(String resource_id) {
                this.resource_id = resource_id;
            }

            public Object getFree() {
                return free;
            }

            public void setFree(Object free) {
                this.free = free;
            }

            public int getRegion() {
                return region;
            }

            public void setRegion(int region) {
                this.region = region;
            }

            public Object getCommentary() {
                return commentary;
            }

            public void setCommentary(Object commentary) {
                this.commentary = commentary;
            }

            public String getOss_id() {
                return oss_id;
            }

            public void setOss_id(String oss_id) {
                this.oss_id = oss_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
