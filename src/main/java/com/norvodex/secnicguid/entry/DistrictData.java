/*
 * Holds a message, an integer code and a flat list of DataBean records; unlike the paged classes,
 * there is no PageBean wrapper, so no paging counters come with the list. Each DataBean is a large
 * set of independent values stored by plain accessors. Coordinates, sizes and counts are mostly
 * kept as strings, and a few fields are Object. Nothing validates, converts or links the values,
 * so callers must parse strings and check types themselves.
 */
package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * BaseData adds no members, so all state is in the fields below and in DataBean.
 */
public class DistrictData extends BaseData {

    private String msg;
    private int code;
    /**
     * Null until setData is called, so a reader must check for null as well as for an empty list.
     */
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself; modifying it changes this object's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and filled without a DistrictData instance.
     */
    public static class DataBean {

        /**
         * String, while guide_count below is an int; the two are separate fields that nothing
         * keeps in agreement.
         */
        private String guideCount;
        private String introduce;
        /**
         * Kept as text, so using it numerically needs Double.parseDouble, which throws
         * NumberFormatException on non-numeric text and NullPointerException on null.
         */
        private String longitude;
        private String remark;
        private String address;
        private String map_url;
        private String resource_code;
        private String scenery_id;
        private String name;
        private String jc;
        private String cover_url;
        private String url;
        /**
         * Primitive int; unset reads as 0.
         */
        private int search;
        private String voice_zip;
        /**
         * Primitive int here, so 0 stands for both unset and an explicit 0.
         */
        private int region;
        private String latitude;
        private String level;
        private int zoom;
        private String contact;
        /**
         * The southwest, northeast and center coordinate fields are independent strings; nothing
         * checks that the center lies between the two corners or that any value is numeric.
         */
        private String southwest_lat;
        private String domain_id;
        private String northeast_lng;
        private String center_lat;
        /**
         * Primitive boolean, so an unset value reads as false.
         */
        private boolean isBuy;
        private String file_size;
        private String logo;
        /**
         * Object-typed, so readers must check its runtime type before casting.
         */
        private Object merchant_id;
        private String center_lng;
        private String northeast_lat;
        private String mapSize;
        private String southwest_lng;
        private String qrcode;
        private int status;
        private String opening_time;
        /**
         * Primitive int, independent of the guideCount string above.
         */
        private int guide_count;
        private String panorama_url;
        private String scenery_type;
        private int sorted_num;
        private String mobile;
        private String accessUrl;
        /**
         * Object-typed, so it may hold any type or be null; check with instanceof before casting
         * to a number type.
         */
        private Object price;
        private String accessMapUrl;
        private String accessCoverUrl;
        private int playerCount;

        /**
         * The getter name is isIsBuy, so JavaBeans introspection derives the property name isBuy
         * from it, matching the setter setIsBuy.
         */
        public boolean isIsBuy() {
            return isBuy;
        }

        public void setIsBuy(boolean isBuy) {
            this.isBuy = isBuy;
        }

        public String getPanorama_url() {
            return panorama_url;
        }

        public void setPanorama_url(String panorama_url) {
            this.panorama_url = panorama_url;
        }

        public String getAccessUrl() {
            return accessUrl;
        }

        public void setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public int getPlayerCount() {
            return playerCount;
        }

        public void setPlayerCount(int playerCount) {
            this.playerCount = playerCount;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Object getMerchant_id() {
            return merchant_id;
        }

        public void setMerchant_id(Object merchant_id) {
            this.merchant_id = merchant_id;
        }

        /**
         * Reads the hot field, which is declared further down; Java allows a field to be declared
         * after the methods that use it.
         */
        public Object getHot() {
            return hot;
        }

        public void setHot(Object hot) {
            this.hot = hot;
        }

        /**
         * Declared between accessors rather than with the other fields; its position has no effect
         * on behavior, and it stays null until setHot is called.
         */
        private Object hot;
        /**
         * Stored as free text; no set of allowed values is enforced.
         */
        public String getScenery_type() {
            return scenery_type;
        }

        public void setScenery_type(String scenery_type) {
            this.scenery_type = scenery_type;
        }

        public int getSorted_num() {
            return sorted_num;
        }

        public void setSorted_num(int sorted_num) {
            this.sorted_num = sorted_num;
        }

        public String getDomain_id() {
            return domain_id;
        }

        public void setDomain_id(String domain_id) {
            this.domain_id = domain_id;
        }

        public int getSearch() {
            return search;
        }

        public void setSearch(int search) {
            this.search = search;
        }

        public String getVoice_zip() {
            return voice_zip;
        }

        public void setVoice_zip(String voice_zip) {
            this.voice_zip = voice_zip;
        }

        public String getScenery_id() {
            return scenery_id;
        }

        public void setScenery_id(String scenery_id) {
            this.scenery_id = scenery_id;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public String getSouthwest_lat() {
            return southwest_lat;
        }

        public void setSouthwest_lat(String southwest_lat) {
            this.southwest_lat = southwest_lat;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAccessMapUrl() {
            return accessMapUrl;
        }

        public void setAccessMapUrl(String accessMapUrl) {
            this.accessMapUrl = accessMapUrl;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMapSize() {
            return mapSize;
        }

        public void setMapSize(String mapSize) {
            this.mapSize = mapSize;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getResource_code() {
            return resource_code;
        }

        public void setResource_code(String resource_code) {
            this.resource_code = resource_code;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        /**
         * Reads file_name, which is declared just below rather than in the field block at the top.
         */
        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        /**
         * Declared among the methods; like hot, its placement changes nothing, and it defaults to
         * null.
         */
        private String file_name;

        public String getOpening_time() {
            return opening_time;
        }

        public void setOpening_time(String opening_time) {
            this.opening_time = opening_time;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMap_url() {
            return map_url;
        }

        public void setMap_url(String map_url) {
            this.map_url = map_url;
        }

        public String getSouthwest_lng() {
            return southwest_lng;
        }

        public void setSouthwest_lng(String southwest_lng) {
            this.southwest_lng = southwest_lng;
        }

        public String getGuideCount() {
            return guideCount;
        }

        public void setGuideCount(String guideCount) {
            this.guideCount = guideCount;
        }

        /**
         * Primitive int with no range check, so any value, including negatives, is stored.
         */
        public int getZoom() {
            return zoom;
        }

        public void setZoom(int zoom) {
            this.zoom = zoom;
        }

        /**
         * String here, whereas file_size in the ListBean classes is Object; parse it before any
         * arithmetic.
         */
        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCenter_lat() {
            return center_lat;
        }

        public void setCenter_lat(String center_lat) {
            this.center_lat = center_lat;
        }

        public String getNortheast_lng() {
            return northeast_lng;
        }

        public void setNortheast_lng(String northeast_lng) {
            this.northeast_lng = northeast_lng;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the int count; the guideCount string getter is separate and may hold a different
         * value.
         */
        public int getGuide_count() {
            return guide_count;
        }

        public void setGuide_count(int guide_count) {
            this.guide_count = guide_count;
        }

        public String getJc() {
            return jc;
        }

        public void setJc(String jc) {
            this.jc = jc;
        }

        public int getRegion() {
            return region;
        }

        public void setRegion(int region) {
            this.region = region;
        }

        public String getCenter_lng() {
            return center_lng;
        }

        public void setCenter_lng(String center_lng) {
            this.center_lng = center_lng;
        }

        public String getAccessCoverUrl() {
            return accessCoverUrl;
        }

        public void setAccessCoverUrl(String accessCoverUrl) {
            this.accessCoverUrl = accessCoverUrl;
        }

        public String getNortheast_lat() {
            return northeast_lat;
        }

        public void setNortheast_lat(String northeast_lat) {
            this.northeast_lat = northeast_lat;
        }

        /**
         * Unset status reads as 0, the same as an explicit 0.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
