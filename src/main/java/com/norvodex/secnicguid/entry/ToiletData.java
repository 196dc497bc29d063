/*
 * Holds one paged result: a status code and message at the top, a PageBean with paging counts, and
 * a list of ListBean rows. Every member is a plain getter or setter with no checks and no derived
 * values, so each field keeps what was last set, or its Java default (0 for ints, null for
 * references) if never set. Many row fields are typed Object, so any value type can be stored, and
 * readers must check or cast before use.
 */
package com.norvodex.secnicguid.entry;

import java.util.List;

public class ToiletData extends BaseData {

    /**
     * Defaults to 0 when never set, so a fresh instance reads the same as one whose code was set
     * to 0.
     */
    private int code;
    /**
     * Message text paired with code; stays null unless setMsg is called.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Null until setPage is called, so a caller must set it before chaining getPage().getList().
     */
    private PageBean page;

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
     * Paging metadata plus the rows of one page. The counts are stored as given and never checked
     * against each other or against the list size; for example, totalCount 12 with pageSize 5 is
     * not turned into totalPage 3 here.
     */
    public static class PageBean {

        private int totalCount;
        private int pageSize;
        private int totalPage;
        private int currPage;
        /**
         * The setter stores the given list reference itself, so later changes made through either
         * reference are seen by both.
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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One row; it inherits further members from CommonListBean on top of the fields below.
         */
        public static class ListBean extends CommonListBean{

            private String scenery_id;
            private String domain_id;
            /**
             * Int field, so an unset row reads resource_type 0, not null.
             */
            private int resource_type;
            private String resource_id;
            private String oss_id;
            /**
             * These Object fields, down to guide_id, take any value; their getters return it
             * uncast, so a reader must check the runtime type before casting.
             */
            private Object region;
            private Object free;
            private Object contact;
            private Object mobile;
            private Object config_level;
            private Object commentary;
            private Object introduce;
            private Object carpark_number;
            /**
             * Defaults to 0 when unset.
             */
            private int serial;
            private Object file_size;
            private String sceneryName;
            private Object guide_name;
            private Object guide_id;
            /**
             * Defaults to 0 when unset, like the other int fields.
             */
            private int status;


            /**
             * The accessors below do not follow field order; each one only reads or writes its
             * same-named field.
             */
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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
