/*
 * Carries a message, an integer code and one page of ListBean records, in the same layout as
 * CenterData and ClinicData. Its ListBean differs in four field types: mobile and contact are
 * Object, while region and carpark_number are primitive ints. All methods are plain accessors with
 * no checks, computations or calls to each other. Unset fields keep their defaults, so callers see
 * null or 0 when a value was never supplied.
 */
package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * No members are inherited from BaseData, which is empty.
 */
public class DepotData extends BaseData {

    private String msg;
    /**
     * Primitive int; 0 means either unset or explicitly 0.
     */
    private int code;
    /**
     * Null until setPage runs; nothing creates a default PageBean.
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
     * Static nested class, so it holds no reference to an enclosing DepotData and can be created
     * alone.
     */
    public static class PageBean {

        private int totalCount;
        private int pageSize;
        /**
         * Not derived from totalCount and pageSize; e.g. totalCount 45 and pageSize 10 leave this
         * field at 0 unless it is set separately.
         */
        private int totalPage;
        private int currPage;
        /**
         * Holds DepotData's own ListBean elements, which are not interchangeable with the other
         * classes' ListBean types.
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
         * Returns the live list, not a copy; callers that modify it change the page.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Adds its fields to whatever CommonListBean declares.
         */
        public static class ListBean extends CommonListBean {

            private int resource_type;
            /**
             * Object here, where CenterData and ClinicData use String for mobile, so a reader
             * cannot call String methods on it without checking and casting.
             */
            private Object mobile;
            private String domain_id;
            private String sceneryName;
            private int serial;
            private String scenery_id;
            private Object guide_name;
            private Object config_level;
            /**
             * Object here, unlike the String contact field in CenterData and ClinicData.
             */
            private Object contact;
            private String resource_id;
            private Object file_size;
            private Object free;
            /**
             * Primitive int, so an unset region reads as 0 rather than null, unlike the Object
             * region in the other ListBean classes.
             */
            private int region;
            private Object commentary;
            private Object introduce;
            private int status;
            /**
             * Primitive int, unlike the Object fields of the same name elsewhere; a missing value
             * cannot be told from 0.
             */
            private int carpark_number;
            private Object guide_id;
            private String oss_id;

            /**
             * Returns int, so any caller written against the Object-typed getter in CenterData or
             * ClinicData needs changing to use this one.
             */
            public int getCarpark_number() {
                return carpark_number;
            }

            public void setCarpark_number(int carpark_number) {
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
             * Returns Object; check with instanceof String before casting to avoid
             * ClassCastException.
             */
            public Object getMobile() {
                return mobile;
            }

            public void setMobile(Object mobile) {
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

            public Object getContact() {
                return contact;
            }

            public void setContact(Object contact) {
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

            /**
             * No range check, so negative values are stored as given.
             */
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
