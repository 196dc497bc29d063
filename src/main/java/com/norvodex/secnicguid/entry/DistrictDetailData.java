package com.norvodex.secnicguid.entry;

/**
 * Response with the details of one scenic area. Field names must match the incoming keys.
 */
public class DistrictDetailData extends BaseData {

    private String msg;
    /**
     * 0 when missing. Any non-zero code comes with a null scenery.
     */
    private int code;
    /**
     * Null when the area is unknown (non-zero code).
     */
    private SceneryBean scenery;

    /**
     * BaseModelImpl's error path sets the message through this, by reflection.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public SceneryBean getScenery() {
        return scenery;
    }

    /**
     * The area itself: its position, map bounds, camera centre and zoom, and the texts and media
     * of its introduction. Coordinates are text and must be parsed before use.
     */
    public static class SceneryBean {

        /**
         * The area's id; the cache keys the details by it.
         */
        private String sceneryId;
        private String name;
        private String address;
        private String introduce;
        private String openingTime;
        /**
         * Grade of the area, such as "4A"; the dialog appends "级风景区".
         */
        private String levelValue;
        /**
         * The area's own position, as text. It is separate from the camera centre below.
         */
        private String latitude;
        private String longitude;
        /**
         * The southwest and northeast corners bound the area's map. For example, southwest
         * ("30.20", "120.10") and northeast ("30.30", "120.20") enclose it.
         */
        private String southwestLat;
        private String southwestLng;
        private String northeastLat;
        private String northeastLng;
        /**
         * The camera centre, which may differ from the area's own position above.
         */
        private String centerLat;
        private String centerLng;
        /**
         * Camera zoom of the area; the screen adds half a level to it on the first load.
         */
        private float zoom;
        private String accessCoverUrl;
        /**
         * Audio of the area's introduction.
         */
        private String explainOssUrl;
        private String panoramaUrl;
        /**
         * Client-side flag: whether the introduction audio is playing. Not sent by the server.
         */
        private boolean play;
        /**
         * Client-side playback position of the introduction in milliseconds.
         */
        private int seekTo;

        /**
         * The id the cache keys the details by, so two beans with equal ids stand for one area.
         */
        public String getSceneryId() {
            return sceneryId;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public String getLevelValue() {
            return levelValue;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSouthwestLat() {
            return southwestLat;
        }

        public String getSouthwestLng() {
            return southwestLng;
        }

        public String getNortheastLat() {
            return northeastLat;
        }

        public String getNortheastLng() {
            return northeastLng;
        }

        public String getCenterLat() {
            return centerLat;
        }

        public String getCenterLng() {
            return centerLng;
        }

        /**
         * 0 when the key is missing. A zoom of 16 is shown at 16.5 on the first load.
         */
        public float getZoom() {
            return zoom;
        }

        public void setZoom(float zoom) {
            this.zoom = zoom;
        }

        public String getAccessCoverUrl() {
            return accessCoverUrl;
        }

        public String getExplainOssUrl() {
            return explainOssUrl;
        }

        public String getPanoramaUrl() {
            return panoramaUrl;
        }

        public boolean isPlay() {
            return play;
        }

        /**
         * Changes this bean itself. Any holder of the same instance sees the new state.
         */
        public void setPlay(boolean play) {
            this.play = play;
        }

        /**
         * In milliseconds. For example, 90000 resumes a minute and a half into the introduction.
         */
        public void setSeekTo(int seekTo) {
            this.seekTo = seekTo;
        }
    }
}
