/*
 * Holds one paged result of shop entries: a message, an integer code and a PageBean with paging
 * counters and a list of items. Its nested ListBean matches FoodData's item field for field in
 * name and type, except that region is an Object instead of an int. All members are plain
 * accessors that store and return values with no validation or copying. Unset references read as
 * null and unset ints read as 0.
 */
package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Extends BaseData, so instances can travel as BaseData. Reading msg, code or page needs a cast to
 * ShopData.
 */
public class ShopData extends  BaseData{

    private String msg;
    /**
     * A primitive int, defaulting to 0 when never set, so 0 cannot signal that the code was
     * absent.
     */
    private int code;
    /**
     * Null until setPage is called, so callers must check it before reaching into the page.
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
     * A separate type from FoodData.PageBean despite the identical fields, so the two cannot be
     * assigned to each other.
     */
    public static class PageBean {

        private int totalCount;
        private int pageSize;
        /**
         * Nothing here computes totalPage. If totalCount is 21 and pageSize is 10, totalPage still
         * holds only what setTotalPage was given, not 3.
         */
        private int totalPage;
        private int currPage;
        /**
         * Holds ShopData.PageBean.ListBean items and is null until setList runs.
         */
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
         * Hands back the stored list reference, so edits through the returned list change this
         * page's items.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A shop item. Seen as a CommonListBean it exposes none of the fields below, which need a
         * cast to this class.
         */
        public static class ListBean extends CommonListBean{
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
             * region is an Object here, unlike FoodData's int. An unset region reads as null, and
             * a caller must check its runtime type before using it as a number.
             */
            private Object region;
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

            /**
             * Returns a String, as in FoodData and StayData, whereas PassagewayData and SpotData
             * return an Object for mobile.
             */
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

            /**
             * Returns whatever object was last stored, or null. Unboxing it into an int without a
             * null and type check can throw.
             */
            public Object getRegion() {
                return region;
            }

            public void setRegion(Object region) {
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

            /**
             * A primitive int, so an unset status reads as 0.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
