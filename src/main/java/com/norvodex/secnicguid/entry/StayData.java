/*
 * Holds one paged result of stay entries: a message, an integer code and a PageBean with paging
 * counters and a list of items. Its ListBean follows FoodData's item in most field types, but
 * config_level is a String and the item carries an extra hotelType. Each accessor stores or
 * returns a field directly, without validation or copying. Unset references read as null and unset
 * ints read as 0.
 */
package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Extends BaseData, so it can be passed as one. A cast to StayData is needed to read msg, code or
 * page.
 */
public class StayData extends BaseData{

    private String msg;
    /**
     * A primitive int that defaults to 0 when never set, the same as an explicit 0.
     */
    private int code;
    /**
     * Null until setPage is called, so callers must check it before reading counts or the list.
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
     * Specific to StayData. Although its fields match the other PageBeans, instances are not
     * interchangeable with them.
     */
    public static class PageBean {
        private int totalCount;
        private int pageSize;
        /**
         * Not derived from the other counters. With totalCount 8 and pageSize 10, totalPage keeps
         * whatever was set, whether 1 or 0.
         */
        private int totalPage;
        private int currPage;
        /**
         * Null until setList runs, and the stored reference is shared with whoever passed it in.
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
         * Returns the stored list itself, so changes through the result change this page.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * This item adds hotelType and types config_level as a String, where every other ListBean
         * uses an Object.
         */
        public static class ListBean extends CommonListBean{
            private Object carpark_number;
            private Object guide_name;
            private Object file_size;
            private Object introduce;
            private int resource_type;
            /**
             * mobile is a String here, as in FoodData and ShopData, whereas PassagewayData and
             * SpotData type it as Object.
             */
            private String mobile;
            private String config_level;
            private String sceneryName;
            private Object commentary;
            private int serial;
            private Object guide_id;
            private String resource_id;
            /**
             * hotelType is declared only in this class, and is null when never set.
             */
            private String hotelType;
            private Object free;
            /**
             * A primitive int, so a missing region reads as 0 rather than null, unlike ShopData
             * and SpotData.
             */
            private int region;
            private String contact;
            private String oss_id;
            private String scenery_id;
            private int status;
            /**
             * domain_id is a String, as in every ListBean, and is null until set.
             */
            private String domain_id;

            public Object getGuide_name() {
                return guide_name;
            }

            public void setGuide_name(Object guide_name) {
                this.guide_name = guide_name;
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

            public Object getFree() {
                return free;
            }

            public void setFree(Object free) {
                this.free = free;
            }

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

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            /**
             * Returns a String, so no cast is needed here. The same getter on the other ListBeans
             * returns Object and does need one.
             */
            public String getConfig_level() {
                return config_level;
            }

            public void setConfig_level(String config_level) {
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

            public int getSerial() {
                return serial;
            }

            public void setSerial(int serial) {
                this.serial = serial;
            }

            public String getResource_id() {
                return resource_id;
            }

            public void setResource_id(String resource_id) {
                this.resource_id = resource_id;
            }

            public String getHotelType() {
                return hotelType;
            }

            /**
             * Stores any String as given, including null or an empty string, without checking it.
             */
            public void setHotelType(String hotelType) {
                this.hotelType = hotelType;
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
