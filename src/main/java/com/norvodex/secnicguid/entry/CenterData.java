/*
 * Holds one paged result: a message string, an integer code, and a PageBean whose list carries
 * ListBean records. Nothing here fetches, parses or checks data. A caller fills the fields through
 * the setters and others read them back through the getters. No method reads another field, so
 * setters can be called in any order and any can be skipped. A skipped field keeps its Java
 * default: null for objects, 0 for ints.
 */
package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Extends BaseData, which declares no members, so all state lives in the fields below.
 */
public class CenterData extends BaseData {

    private String msg;
    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from a code that was
     * explicitly set to 0.
     */
    private int code;
    /**
     * Null until setPage is called; a chain such as getPage().getList() must check both levels for
     * null before use.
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
     * Static nested class, so it can be created without a CenterData instance and keeps no
     * reference to one.
     */
    public static class PageBean {

        private int totalCount;
        private int pageSize;
        /**
         * Stored exactly as given; nothing derives it from totalCount and pageSize, so setting
         * totalCount to 45 with pageSize 10 leaves totalPage at whatever was last set, 0 by
         * default.
         */
        private int totalPage;
        private int currPage;
        /**
         * Element type is this class's own nested ListBean, not ClinicData's or DepotData's, so
         * lists cannot be moved between these classes without converting each element.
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
         * Returns the stored list itself, not a copy, so adding or removing elements through the
         * result changes this page's contents.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Adds the fields below to whatever CommonListBean declares; its field names and types
         * match ClinicData's ListBean one for one.
         */
        public static class ListBean extends CommonListBean {

            private int resource_type;
            private String mobile;
            private String domain_id;
            private String sceneryName;
            private int serial;
            private String scenery_id;
            private String contact;
            private String resource_id;
            /**
             * Typed Object, like several fields below, so a reader must test the runtime type with
             * instanceof before casting; a wrong cast throws ClassCastException.
             */
            private Object free;
            private Object commentary;
            private Object introduce;
            private int status;
            private Object guide_name;
            private Object config_level;
            private Object file_size;
            private Object guide_id;
            private Object carpark_number;
            private Object region;
            private String oss_id;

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

            /**
             * Accessor names keep the underscore, so the JavaBeans property name derived from them
             * is resource_type, not resourceType.
             */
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
             * An unset status reads as 0, the same as an explicit 0.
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
