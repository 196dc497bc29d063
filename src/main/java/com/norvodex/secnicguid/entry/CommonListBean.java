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
    /**
     * Text like latitude. For example, "120.15" parses to 120.15 before it is placed on the map.
     */
    private String longitude;
    /**
     * Picture of the entry, loaded into list rows and info windows.
     */
    private String url;

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUrl() {
        return url;
    }
}
