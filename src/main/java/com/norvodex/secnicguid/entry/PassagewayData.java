/*
 * Holds one paged result of passageway entries. It has the same msg, code and page shape as
 * FoodData, with its own nested PageBean and ListBean. Each getter returns the value last given to
 * the matching setter, with no checks or conversions. The ListBean's field types differ from
 * FoodData's in several places: some text fields become String and some contact fields become
 * Object. Code that reads several item kinds must therefore handle each type separately.
 */
package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Extends BaseData, so it can be passed where a BaseData is expected. A cast back to
 * PassagewayData is needed to read msg, code or page.
 */
public class PassagewayData extends BaseData {

    private String msg;
    /**
     * A primitive int, so an unset code and a code of 0 cannot be told apart.
     */
    private int code;
    /**
     * Null until setPage is called, so chained calls such as getPage().getCurrPage() need a null
     * check first.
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
     * This PageBean belongs to PassagewayData, so its list holds PassagewayData.PageBean.ListBean
     * items only. The generic type rejects items from the other data classes at compile time.
     */
    public static class PageBean {
        private int totalCount;
        private int pageSize;
        /**
         * Stored independently of totalCount and pageSize, so nothing keeps them consistent. For
         * example, totalCount 30, pageSize 10 and totalPage 7 would all be kept as set.
         */
        private int totalPage;
        private int currPage;
        /**
         * Null until setList runs. A caller that iterates it must treat null separately from an
         * empty list.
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
         * Returns the same list object that was passed to setList, so changes made through either
         * reference are seen through both.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Compared with FoodData's item, guide_name, introduce, file_size and commentary are
         * String here, while mobile and contact are Object. Code copied from the food item's
         * accessors will not compile against this item without adjusting casts.
         */
        public static class ListBean extends CommonListBean{
            private Object carpark_number;
            /**
             * This is the only ListBean that types guide_name as String. The other four declare it
             * as Object.
             */
            private String guide_name;
            private String introduce;
            private int resource_type;
            /**
             * mobile is an Object here, as in SpotData, whereas FoodData, ShopData and StayData
             * declare it as a String.
             */
            private Object mobile;
            private Object config_level;
            private String file_size;
            private String sceneryName;
            /**
             * This field is declared only in this class.
             */
            private Object twobarcode_url;
            private int serial;
            private String commentary;
            private Object contact;
            private String scenery_id;
            private String domain_id;
            private Object guide_id;
            private Object free;
            /**
             * A primitive int, so a missing region reads as 0 rather than null.
             */
            private int region;
            private String resource_id;
            private String oss_id;
            private int status;

            public String getGuide_name() {
                return guide_name;
            }

            public void setGuide_name(String guide_name) {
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

            /**
             * The value comes back as an Object. A caller needing text must check with instanceof
             * String or convert it, and must guard against null.
             */
            public Object getContact() {
                return contact;
            }

            public void setContact(Object contact) {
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

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public int getResource_type() {
                return resource_type;
            }

            public void setResource_type(int resource_type) {
                this.resource_type = resource_type;
            }

            public Object getMobile() {
                return mobile;
            }

            public void setMobile(Object mobile) {
                this.mobile = mobile;
            }

            public Object getConfig_level() {
                return config_level;
            }

            public void setConfig_level(Object config_level) {
                this.config_level = config_level;
            }

            public String getFile_size() {
                return file_size;
            }

            public void setFile_size(String file_size) {
                this.file_size = file_size;
            }

            public String getSceneryName() {
                return sceneryName;
            }

            public void setSceneryName(String sceneryName) {
                this.sceneryName = sceneryName;
            }

            public Object getTwobarcode_url() {
                return twobarcode_url;
            }

            /**
             * Accepts any object, including null, and stores it as is. getTwobarcode_url then
             * returns that same reference.
             */
            public void setTwobarcode_url(Object twobarcode_url) {
                this.twobarcode_url = twobarcode_url;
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

            public int getRegion() {
                return region;
            }

            public void setRegion(int region) {
                this.region = region;
            }

            public String getCommentary() {
                return commentary;
            }

            public void setCommentary(String commentary) {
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
