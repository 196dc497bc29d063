/*
 * Asks the user whether to play the audio of a spot the device located: setSpotListBean stores the
 * spot and fills the message, and the play or pause button either starts that spot through
 * PlayManagerUtils or records it as not to play. Both buttons then pass the activity and the
 * stored listener to Windows.showOrDismissPlayPromptDialog. setSpotListBean must run before any
 * click, since both branches use listBean.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.Windows;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 景点的播放控制类
 */
public class LocationDialogViewHolder extends BaseDialogViewHolder {

    public static final String TAG = "LocationDialog";
    @ViewInject(R.id.tvSpotName)
    private TextView mTvSpotName;
    private SpotData.PageBean.ListBean listBean;

    public LocationDialogViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);
    }

    /**
     * 设置当前点击的景点是什么
     */
    public void setSpotListBean(@NonNull SpotData.PageBean.ListBean listBean) {
        this.listBean = listBean;
        mTvSpotName.setText("定位到\"" + listBean.getName() + "\"这个景点快来听听吧!");
    }

    /**
     * 播放点击事件
     */
    @Event({R.id.tvPause, R.id.tvPlay})
    private void litchiOnClick(View view) {
        // The tag lets the receiver of this view tell it came from this dialog.
        view.setTag(TAG);
        PlayManagerUtils playManager = PlayManagerUtils.getInstance();
        if (view.getId() == R.id.tvPlay) {
            SpotData.PageBean.ListBean spotListBean = playManager.getCurrentSpotBean();
            // Compared by reference, so only the same object as the current spot skips the
            // play-flag changes below.
            if (listBean == spotListBean) {//定位到相同的景点,排除之
                playManager.startListBean(listBean);
            } else {
                // The current spot's flag is cleared and the located one set before starting, so
                // only the located spot is marked as playing.
                spotListBean.setPlay(false);
                listBean.setPlay(true);
                playManager.startListBean(listBean);
            }
        } else {
            // The pause button stops nothing; it only records this spot as one not to play.
            playManager.setNoPlaySpotBean(listBean);
        }
        Windows.showOrDismissPlayPromptDialog(((BaseActivity) mContext), listener);
    }


    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_location_play;
    }
}
