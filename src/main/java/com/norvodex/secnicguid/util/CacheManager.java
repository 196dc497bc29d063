/*
 * Holds process-wide in-memory caches of scenery details, weather, menu data and per-key menu list
 * results in one eager singleton. Adds for scenery, weather and menu lists keep the first value
 * stored for a key and ignore later ones, while addMenuData overwrites. Nothing expires, and
 * removeScenicData is the only way to remove an entry.
 */
package com.norvodex.secnicguid.util;

import android.support.annotation.NonNull;

import com.norvodex.secnicguid.entry.DistrictDetailData;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.entry.WeatherData;

import java.util.HashMap;

/**
 * 数据缓存管理
 */
public class CacheManager {
    public static final String TAG = "CacheManager";
    private HashMap<String, DistrictDetailData> scenicDataMap = new HashMap<>();
    private HashMap<String, MenuData> menuDataMap = new HashMap<>();
    /**
     * Keyed by the SceneryBean object, so lookups depend on that class's equals and hashCode.
     */
    private HashMap<DistrictDetailData.SceneryBean, WeatherData> weatherDataMap = new HashMap<>();
    private HashMap<String, HashMap<String, Object>> menuListDataMap = new HashMap<>();
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * First stored wins: a later detail with the same scenery id is ignored, so replacing one
     * needs removeScenicData first.
     */
    public void addScenicData(DistrictDetailData scenicData) {
        if (!scenicDataMap.containsKey(scenicData.getScenery().getSceneryId())) {
            scenicDataMap.put(scenicData.getScenery().getSceneryId(), scenicData);
        }
    }

    public DistrictDetailData getScenicData(String sceneryId) {
        return scenicDataMap.get(sceneryId);
    }

    public void removeScenicData(@NonNull String sceneryId) {
        scenicDataMap.remove(sceneryId);
    }

    public void removeScenicData(@NonNull DistrictDetailData scenicData) {
        removeScenicData(scenicData.getScenery().getSceneryId());
    }

    public void addWeatherData(DistrictDetailData.SceneryBean bean, WeatherData weatherData) {
        if (!weatherDataMap.containsKey(bean)) {
            weatherDataMap.put(bean, weatherData);
        }
    }

    public WeatherData getWeatherData(DistrictDetailData.SceneryBean bean) {
        return weatherDataMap.get(bean);
    }

    public void addMenuData(String sceneryId, MenuData data) {
        menuDataMap.put(sceneryId, data);
    }

    public MenuData getMenuData(String sceneryId) {
        return menuDataMap.get(sceneryId);
    }

    /**
     * Two levels, key to allId to object; the inner map is created on first use, and an allId
     * already present keeps its first object.
     */
    public void addMenuListData(String key, String allId, Object obj) {
        HashMap<String, Object> menuChildDataMap = null;
        if (menuListDataMap.containsKey(key)) {
            menuChildDataMap = menuListDataMap.get(key);
        } else {
            menuChildDataMap = new HashMap<>();
            menuListDataMap.put(key, menuChildDataMap);
        }
        if (!menuChildDataMap.containsKey(allId)) {
            menuChildDataMap.put(allId, obj);
        }
    }

    /**
     * Returns null when either the key or the allId is missing. The cast is unchecked, so a wrong
     * T only fails as a ClassCastException where the caller assigns the result.
     */
    public <T> T getMenuListData(String key, String allId) {
        HashMap<String, Object> menuChildDataMap = menuListDataMap.get(key);
        if (menuChildDataMap != null && !menuChildDataMap.isEmpty()) {
            return (T) menuChildDataMap.get(allId);
        }
        return null;
    }
}
