/*
 * Holds one paged result of spot entries: a message, an integer code and a PageBean with paging
 * counters and a list of items. Along with data fields, each item carries mutable state: a
 * position held as an int, a checked flag and a play flag. These are changed through setters and
 * read back through getters. No method here changes one of these values when another is set. Unset
 * booleans start false, unset ints start 0 and unset references start null.
 */
package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Extends BaseData, so it can be handled as one. A cast back to SpotData is needed to reach msg,
 * code or page.
 */
public class SpotData extends BaseData{

    private String msg;
    /**
     * A primitive int that reads as 0 if never set, which looks the same as an explicit 0.
     */
    private int code;
    /**
     * Null until setPage runs, so reaching the list through getPage() needs a null check first.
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
     * Specific to SpotData, so its list holds only SpotData.PageBean.ListBean items. Items from
     * other data classes cannot be added to it.
     */
    public static class PageBean {
        private int totalCount;
        private int pageSize;
        /**
         * Kept apart from totalCount and pageSize with no cross-check. For example, totalCount 12,
         * pageSize 5 and totalPage 1 are all stored as set.
         */
        private int totalPage;
        private int currPage;
        /**
         * Null until setList is called. An empty list and a null list mean different things to a
         * caller iterating it.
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
         * Returns the live list reference, so changing an item through it, such as calling
         * setChecked, changes the item held by this page.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Besides the shared fields, this item holds seekTo, checked, play and guideUrl, which no
         * other ListBean declares. Code handling several item types cannot rely on them.
         */
        public static class ListBean extends CommonListBean{
            private String file_size;
            private String introduce;
            private int resource_type;
            private Object mobile;
            private Object config_level;
            private String sceneryName;
            private String oss_id;
            /**
             * A primitive int that starts at 0 and changes only through setSeekTo.
             */
            private int seekTo;
            private int serial;
            /**
             * guide_name is an Object here even though guide_id in this class is a String, so each
             * needs its own handling.
             */
            private Object guide_name;
            /**
             * guide_id is a String here but an Object in every other ListBean.
             */
            private String guide_id;
            private Object free;
            /**
             * region is an Object here, as in ShopData, so an unset region is null. In FoodData,
             * PassagewayData and StayData it is an int that reads as 0.
             */
            private Object region;
            private String resource_id;
            private Object carpark_number;
            /**
             * Starts false and changes only through setChecked.
             */
            private boolean checked;
            private String guideUrl;
            /**
             * Starts false and changes only through setPlay. Setting it does not touch seekTo or
             * checked.
             */
            private boolean play;
            private String commentary;
            private String scenery_id;
            private Object contact;
            private String domain_id;
            private int status;

            public int getSeekTo() {
                return seekTo;
            }

            public void setSeekTo(int seekTo) {
                this.seekTo = seekTo;
            }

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

            /**
             * Follows the is-prefix getter form for a boolean, so code expecting getPlay will not
             * find it.
             */
            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }

            /**
             * Because this returns a String, assigning a SpotData item's guide_id to a String
             * compiles, but the same assignment from any other ListBean's getGuide_id needs a
             * cast.
             */
            public String getGuide_id() {
                return guide_id;
            }

            public void setGuide_id(String guide_id) {
                this.guide_id = guide_id;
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

            public Object getRegion() {
                return region;
            }

            public void setRegion(Object region) {
                this.region = region;
            }

            /**
             * Returns null until setGuideUrl is called. The value is stored without any format
             * check.
             */
            public String getGuideUrl() {
                return guideUrl;
            }

            public void setGuideUrl(String guideUrl) {
                this.guideUrl = guideUrl;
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

            /**
             * Uses the is-prefix getter form and reads false until setChecked(true) is called.
             */
            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
