package com.norvodex.secnicguid.util;

import com.amap.api.maps.model.Marker;
import com.norvodex.secnicguid.entry.LineBean;

import java.util.HashMap;
import java.util.List;

/**
 * 地图覆盖物容器
 * <p>
 * One shared map from a category key to what that category has put on the map: a list of
 * markers ("spot", "toilet", "food", ...), or under "route" a list of LineBean (the stop markers
 * and the polyline of the picked route).
 */
public class MapContainer extends HashMap<String, List<?>> {

    /**
     * The one instance for the app. It is not synchronized, and every caller shares it.
     */
    private static MapContainer container = new MapContainer();

    private MapContainer() {
    }

    public static MapContainer getInstance() {
        return container;
    }

    /**
     * 清除地图上所有的标记和线路
     */
    public static void clearAll() {
        for (List<?> list : container.values()) {
            // Markers are taken off the map before the entries are dropped. Clearing the map alone
            // would leave them drawn.
            removeFromMap(list);
        }
        container.clear();
    }

    /**
     * 清除地图上的线路，其他标记保留
     */
    public static void clearAllAtRoute() {
        // The key is removed first, so a second call finds nothing and does nothing.
        List<?> list = container.remove("route");
        if (list != null) {
            removeFromMap(list);
        }
    }

    private static void removeFromMap(List<?> list) {
        for (Object item : list) {
            // Items of any other type are skipped and stay on the map.
            if (item instanceof Marker) {
                ((Marker) item).remove();
            } else if (item instanceof LineBean) {
                LineBean lineBean = (LineBean) item;
                // getMarkers must not be null. A route with no stops needs an empty list.
                for (Marker marker : lineBean.getMarkers()) {
                    marker.remove();
                }
                // A route without coordinates is stored without a line.
                if (lineBean.getPolyline() != null) {
                    lineBean.getPolyline().remove();
                }
            }
        }
    }
}
