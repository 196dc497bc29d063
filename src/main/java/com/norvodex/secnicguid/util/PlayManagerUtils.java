/*
 * Holds the app-wide audio-guide playback state in one shared instance: the current scenery, the
 * current spot, the spot and route lists, the active play list, and per-name tip flags. Playback
 * goes through a MusicService given by setMusicService, which must be set before the playback
 * methods are used. Start methods record the playing type and current item, drive the service, and
 * report spot plays through OtherHttpUils.play. They then call notifyDataSetChanged so the
 * registered adapters and open screens redraw. Ordered playback steps through the route list when
 * one is set, otherwise through the spot list.
 */
package com.norvodex.secnicguid.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.activity.ScenicSpotActivity;
import com.norvodex.secnicguid.adapter.SpotAdapter;
import com.norvodex.secnicguid.adapter.SpotBottomAdapter;
import com.norvodex.secnicguid.entry.DistrictDetailData;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.http.OtherHttpUils;
import com.norvodex.secnicguid.service.MusicService;

import java.util.HashMap;
import java.util.List;

public class PlayManagerUtils {
    public static final String TAG = "PlayManagerUtils";
    private SpotData.PageBean.ListBean noPlaySpotBean;
    private SpotData.PageBean.ListBean currentSpotBean;
    private List<SpotData.PageBean.ListBean> spotListBean;

    private DistrictDetailData.SceneryBean sceneryBean;

    private static PlayManagerUtils instance = new PlayManagerUtils();
    private PlayingType playingType = PlayingType.SCENIC; //当前播放类型
    private MusicService service;

    private SpotAdapter spotAdapter;
    private SpotBottomAdapter bottomAdapter;
    private boolean end;
    private List<SpotData.PageBean.ListBean> playList;

    private List<SpotData.PageBean.ListBean> routeListBean;

    private SpotData.PageBean.ListBean transSpotBean;

    private HashMap<String,Boolean> tipMap = new HashMap<>();

    private PlayManagerUtils() {
    }

    public void put(String name, boolean tip){
        tipMap.put(name,tip);
    }

    /**
     * Reports whether name has been put at all; the stored flag itself is not read, so a name put
     * with false also yields true.
     */
    public boolean get(String name){
        return tipMap.get(name)!=null;
    }

    public HashMap<String, Boolean> getTipMap() {
        return tipMap;
    }

    public static PlayManagerUtils getInstance() {
        return instance;
    }

    public List<SpotData.PageBean.ListBean> getRouteListBean() {
        return routeListBean;
    }

    public void setRouteListBean(List<SpotData.PageBean.ListBean> routeListBean) {
        this.routeListBean = routeListBean;
    }

    public SpotData.PageBean.ListBean getTransSpotBean() {
        return transSpotBean;
    }

    public void setTransSpotBean(SpotData.PageBean.ListBean transSpotBean) {
        this.transSpotBean = transSpotBean;
    }

    public SpotData.PageBean.ListBean getNoPlaySpotBean() {
        return noPlaySpotBean;
    }

    public void setNoPlaySpotBean(SpotData.PageBean.ListBean noPlaySpotBean) {
        this.noPlaySpotBean = noPlaySpotBean;
    }

    /**
     * These playback delegates need setMusicService to have been called first.
     */
    public void stop() {
        service.stop();
    }

    public boolean isPlaying(){
        return service.isPlaying();
    }

    public boolean isPaused() {
        return service.isPaused();
    }

    public void pause() {
        service.pause();
    }

    public void setCurrentSpotBean(SpotData.PageBean.ListBean currentSpotBean) {

        this.currentSpotBean = currentSpotBean;
    }

    public SpotData.PageBean.ListBean getCurrentSpotBean() {
        return currentSpotBean;
    }

    public void setSpotListBean(List<SpotData.PageBean.ListBean> spotListBean) {
        this.spotListBean = spotListBean;
    }

    public List<SpotData.PageBean.ListBean> getSpotListBean() {
        return spotListBean;
    }

    public DistrictDetailData.SceneryBean getSceneryBean() {
        return sceneryBean;
    }

    public void setSceneryBean(DistrictDetailData.SceneryBean sceneryBean) {
        this.sceneryBean = sceneryBean;
    }

    public void setSpotAdapter(SpotAdapter spotAdapter) {
        this.spotAdapter = spotAdapter;
    }

    public void setBottomAdapter(SpotBottomAdapter bottomAdapter) {
        this.bottomAdapter = bottomAdapter;
    }

    public void setMusicService(MusicService service) {
        this.service = service;
    }

    public void setPlayingType(PlayingType playingType) {
        this.playingType = playingType;
    }

    public PlayingType getPlayingType() {
        return playingType;
    }

    /**
     * Switches to scenic mode and refreshes views before checking the narration URL, so the mode
     * changes even when the URL is empty and only a toast is shown. With a URL, the scenery's
     * isPlay flag picks playOrPause or pause.
     */
    public void startScenic(DistrictDetailData.SceneryBean sceneryBean){
        setPlayingType(PlayingType.SCENIC);
        this.sceneryBean = sceneryBean;
        notifyDataSetChanged();
        String path = sceneryBean.getExplainOssUrl();
        if (TextUtils.isEmpty(path)){
            ToastUtils.toast(false,"讲解词不存在");
        }else {
            if (sceneryBean.isPlay()) {
                if (!TextUtils.isEmpty(path)) {
                    service.playOrPause(path);
                }
            }else {
                service.pause();
            }
        }
    }
    public void startListBean(@NonNull SpotData.PageBean.ListBean listBean){
        // An ordered list playback keeps SPOT_LIST mode when a single spot is started; any other
        // mode becomes SPOT.
        if (playingType != PlayingType.SPOT_LIST) {
            playingType = PlayingType.SPOT;
        }
        String path = CommonUtils.getSoundResourceFileOrNetBySpot(listBean);
        // Identity comparison: starting the spot that is already current toggles it through
        // playOrPause whatever its isPlay flag. A different spot becomes current and plays only
        // when its isPlay flag is set.
        if (currentSpotBean == listBean) {
            service.playOrPause(path);
            OtherHttpUils.play(currentSpotBean);
        } else {
            setCurrentSpotBean(listBean);
            if (listBean.isPlay()) {
                service.playOrPause(path);
                OtherHttpUils.play(currentSpotBean);
            }else {
                service.pause();
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Starts ordered playback from the first entry of the given list. It stops the service, makes
     * entry 0 current, marks it to play, reports it through OtherHttpUils.play and starts its
     * audio. An empty list changes nothing.
     */
    public void startOrderList(@NonNull List<SpotData.PageBean.ListBean> listBeans){
        if (listBeans== null||listBeans.isEmpty()){
            return;
        }
        setPlayingType(PlayingType.SPOT_LIST);
        playList = listBeans;
        service.stop();
        setCurrentSpotBean(this.playList.get(0));
        currentSpotBean.setPlay(true);
        String path = CommonUtils.getSoundResourceFileOrNetBySpot(currentSpotBean);
        if (currentSpotBean.isPlay()) {
            OtherHttpUils.play(currentSpotBean);
            service.playOrPause(path);
        }else {
            service.pause();
        }
        notifyDataSetChanged();
    }
    /**
     * Advances ordered playback to the entry after listBean, in the route list when one is set and
     * in the spot list otherwise, and marks that entry to play.
     */
    public void startOrder(@NonNull SpotData.PageBean.ListBean listBean){
        if (routeListBean!=null){
            playList = routeListBean;
        }else {
            playList = spotListBean;
        }
        int position = playList.indexOf(listBean);
        int nextIndex = position + 1;
        // Both a missing bean (index -1) and the last bean go to the else branch: with three
        // entries and listBean at index 2, nextIndex 3 equals the size.
        if (position != -1 && nextIndex != playList.size()) {
            setCurrentSpotBean(playList.get(nextIndex));
            currentSpotBean.setPlay(true);
            String path = CommonUtils.getSoundResourceFileOrNetBySpot(currentSpotBean);
            if (currentSpotBean.isPlay()) {
                service.playOrPause(path);
                OtherHttpUils.play(currentSpotBean);
            }else {
                service.pause();
            }
        }else {
            // The first time the end is reached, playback restarts from entry 0 in SPOT_LIST mode;
            // after that, reaching the end again only refreshes the views.
            if (!end) {
                end = true;
                startOrderList(playList);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Starts ordered playback from entry 0 of the route list, or of the spot list when no route is
     * set, without changing playingType; the chosen list must be non-empty.
     */
    public void startOrder(){
        if (routeListBean!=null){
            playList = routeListBean;
        }else {
            playList = spotListBean;
        }
        setCurrentSpotBean(playList.get(0));
        currentSpotBean.setPlay(true);
        String path = CommonUtils.getSoundResourceFileOrNetBySpot(currentSpotBean);
        if (currentSpotBean.isPlay()) {
            service.playOrPause(path);
            OtherHttpUils.play(currentSpotBean);
        }else {
            service.pause();
        }
        notifyDataSetChanged();
    }

    /**
     * Refreshes both adapters when they are set, then the open screens through their static
     * instance fields; the screens are told only once a current spot exists.
     */
    public void notifyDataSetChanged() {
        if (spotAdapter != null) {
            spotAdapter.notifyDataSetChanged();
        }
        if (bottomAdapter != null) {
            bottomAdapter.notifyDataSetChanged();
        }
        ScenicAreaActivity scenicAreaActivity = ScenicAreaActivity.instance;
        if (scenicAreaActivity != null&&currentSpotBean!=null) {
            scenicAreaActivity.onPlayChange();
            scenicAreaActivity.onCurrentChange();
        }
        ScenicSpotActivity scenicSpotActivity = ScenicSpotActivity.instance;
        if (scenicSpotActivity!= null&&currentSpotBean!=null){
            // Clears the checked flag on every entry of spotListBean, which must then be set, so
            // that only the current spot shows as checked.
            for (SpotData.PageBean.ListBean listBean : spotListBean) {
                listBean.setChecked(false);
            }
            currentSpotBean.setChecked(true);
            scenicSpotActivity.onChangeData();
        }
    }

    public enum PlayingType {
        SPOT,SPOT_LIST, SCENIC
    }
}
