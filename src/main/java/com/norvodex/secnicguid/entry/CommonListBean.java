package com.norvodex.secnicguid.entry;

/**
 * Fields shared by the list entries of every resource type (spots, shops, toilets…), so a map
 * marker and its info window can handle any of them as one type. Names match the incoming keys.
 */
public class CommonListBean {

    private String name;
    /**
     * Coordinates are held as text and parsed by the caller before use.
     */
    private String latitude;
    private String longitude;
    /**
     * Picture of the entry, loaded into list rows and info windows.
     */
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
