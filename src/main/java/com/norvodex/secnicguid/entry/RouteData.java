package com.norvodex.secnicguid.entry;

import java.util.List;

/**
 * Response with one page of tour routes of a scenic area. Field names must match the incoming
 * keys.
 */
public class RouteData extends BaseData {

    private String msg;
    /**
     * Stays 0 when the key is absent.
     */
    private int code;
    /**
     * Null when the response carries no page.
     */
    private PageBean page;

    /**
     * BaseModelImpl's error path sets the message through this, by reflection.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * One page of routes.
     */
    public static class PageBean {

        /**
         * Null when the page has no "list" key.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One route: its stops in walking order and the points of its line.
         */
        public static class ListBean {

            private String name;
            /**
             * Walking time as display text, such as "2小时".
             */
            private String playHour;
            /**
             * Client-side flag: whether this route is the one picked. Not sent by the server.
             */
            private boolean checked;
            /**
             * Stops in walking order. Each stop's coordinates are text as sent, so parse them
             * before placing a marker.
             */
            private List<LineDetailListBean> lineDetailList;
            /**
             * Points of the drawn line. A route with none gets no polyline, and MapContainer
             * checks for that.
             */
            private List<CoordinatesListBean> coordinatesList;

            public String getName() {
                return name;
            }

            public String getPlayHour() {
                return playHour;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Parsing leaves this false unless a "checked" key comes in, so the pick is kept only
             * on this object.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public List<LineDetailListBean> getLineDetailList() {
                return lineDetailList;
            }

            public List<CoordinatesListBean> getCoordinatesList() {
                return coordinatesList;
            }

            /**
             * One stop: the spot's resource id and where it is.
             */
            public static class LineDetailListBean {

                private String resourceId;
                private String latitude;
                /**
                 * Latitude and longitude stay strings, so a missing key gives null, not 0.
                 */
                private String longitude;

                public String getResourceId() {
                    return resourceId;
                }

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }
            }

            /**
             * One point of the route's line.
             */
            public static class CoordinatesListBean {

                private String latitude;
                private String longitude;

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }
            }
        }
    }
}
