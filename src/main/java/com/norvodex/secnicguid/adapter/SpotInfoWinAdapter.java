/*
 * Builds the custom AMap info window for spot markers and keeps the window's listen button and the
 * marker icon in step with the spot's play state. getInfoWindow fills the bound views from the
 * marker's bean, tags the buttons with that bean and returns the same content view each time.
 * onClick routes the listen, details and close buttons. Listen switches play through
 * PlayManagerUtils, details opens ScenicSpotActivity with the bean passed through the manager, and
 * close hides the window. The marker field, set through setMarker, ties onChangeData and onClick
 * to the marker whose window is shown.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.activity.ScenicSpotActivity;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.view.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifDrawable;

public class SpotInfoWinAdapter extends BaseInfoAdapter {

    public static final String TAG = "SpotInfoWinAdapter";

    /**
     * Views of the window layout, bound through xUtils view injection.
     */
    @ViewInject(R.id.tvSpotName)
    private TextView mTvSpotName;
    @ViewInject(R.id.tvSpotIntroduce)
    private TextView mTvSpotIntroduce;
    @ViewInject(R.id.ivClose)
    private ImageView mIvClose;
    @ViewInject(R.id.ivListen)
    private ImageView mIvListen;
    @ViewInject(R.id.ivDetails)
    private ImageView mIvDetails;
    @ViewInject(R.id.civImage)
    private CircleImageView mCivImage;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_spot_introduce_layout;
    }

    /**
     * Field initialisers run after the super(context) call returns, so this uses mContext as the
     * base constructor left it.
     */
    private LayoutInflater inflater = LayoutInflater.from(mContext);

    public SpotInfoWinAdapter(Context context) {
        super(context);
    }

    /**
     * The close button gets no tag, so in onClick its tag is null and it falls through to the
     * final branch.
     */
    @Override
    public void setEvents() {
        super.setEvents();
        mIvClose.setOnClickListener(this);
        mIvListen.setOnClickListener(this);
        mIvDetails.setOnClickListener(this);
    }

    /**
     * The bean is compared by reference with the shown marker's object, so an equal copy is
     * ignored. A stopped spot also hides the window. The marker icon is refreshed in both cases.
     */
    public void onChangeData(SpotData.PageBean.ListBean listBeanData) {
        if (marker == null || listBeanData != marker.getObject())
            return;
        if (listBeanData.isPlay()) {
            //gif播放动画
            try {
                mIvListen.setImageDrawable(new GifDrawable(mContext.getResources(), R.drawable.btn_listening));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            //停止播放动画
            mIvListen.setImageResource(R.drawable.btn_narrate);
            marker.hideInfoWindow();
        }
        mIvListen.setTag(listBeanData);
        MapUtils.changeIcon(listBeanData);
    }


    /**
     * getInfoWindow supplies the whole window, so no separate contents view is returned.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * The four frames cycled on the marker of a playing spot.
     */
    private static int[] res = {
            R.drawable.icon_one,
            R.drawable.icon_two,
            R.drawable.icon_three,
            R.drawable.icon_four};

    /**
     * Updates the listen button and then the marker's icon from its bean's play flag. A stopped
     * spot gets one static icon showing its name, and a playing spot gets animated frames. A
     * marker without a bean is returned unchanged.
     */
    public Marker changeIcon(Marker marker) {

        SpotData.PageBean.ListBean spotBean = (SpotData.PageBean.ListBean) marker.getObject();
        if (spotBean != null) {
            if (spotBean.isPlay()) {
                //gif播放动画
                try {
                    mIvListen.setImageDrawable(new GifDrawable(mContext.getResources(), R.drawable.btn_listening));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                //停止播放动画
                mIvListen.setImageResource(R.drawable.btn_narrate);
                marker.hideInfoWindow();
            }

            if (!spotBean.isPlay()) {
                View view = inflater.inflate(R.layout.view_marker_spot, null);
                TextView textView = view.findViewById(R.id.tvSpotName);
                textView.setText(spotBean.getName());
                marker.setIcon(BitmapDescriptorFactory.fromView(view));
            } else {
                // Each frame is a fresh inflated view with the name and one image from res. With 4
                // entries, that gives 4 descriptors in order.
                ArrayList<BitmapDescriptor> icons = new ArrayList<>(res.length);
                for (int i = 0; i < res.length; i++) {
                    View view = inflater.inflate(R.layout.view_marker_spot, null);
                    TextView textView = view.findViewById(R.id.tvSpotName);
                    textView.setText(spotBean.getName());
                    ImageView imageView = view.findViewById(R.id.image);
                    imageView.setImageResource(res[i]);
                    icons.add(BitmapDescriptorFactory.fromView(view));
                }
                marker.setIcons(icons);
                // setPeriod sets how quickly AMap cycles through the icon list.
                marker.setPeriod(10);
            }
        }
        return marker;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The marker's object must be a spot bean, because its fields are read without a null
        // check.
        SpotData.PageBean.ListBean listBeanData = (SpotData.PageBean.ListBean) marker.getObject();

        Glide.with(mContext).load(listBeanData.getUrl()).into(mCivImage);
        mTvSpotName.setText(listBeanData.getName());
        mTvSpotIntroduce.setText(listBeanData.getCommentary());

        if (listBeanData.isPlay()) {
            //gif播放动画
            try {
                mIvListen.setImageDrawable(new GifDrawable(mContext.getResources(), R.drawable.btn_listening));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            //停止播放动画
            mIvListen.setImageResource(R.drawable.btn_narrate);
        }


        // onClick reads these tags to know which spot the buttons belong to.
        mIvListen.setTag(listBeanData);
        mIvDetails.setTag(listBeanData);
        return mContentView;
    }


    @Override
    public Marker getMarker() {
        return marker;
    }

    @Override
    public void setMarker(Marker marker) {
        this.marker = marker;
    }


    @Override
    public void onClick(View v) {
        SpotData.PageBean.ListBean listBean = (SpotData.PageBean.ListBean) v.getTag();
        ScenicAreaActivity context = (ScenicAreaActivity) mContext;
        PlayManagerUtils playManagerUtils = PlayManagerUtils.getInstance();
        // Stopping clears the flag and redraws the icon before the manager is told. Starting
        // clears the flags of every spot in the manager's list, so only this bean ends up playing,
        // and records it as the current spot.
        if (v.getId() == R.id.ivListen) {
            if (listBean.isPlay()) {
                listBean.setPlay(false);
                // changeIcon acts on the marker field, which matches the clicked bean while its
                // window is the one shown.
                changeIcon(marker);
                PlayManagerUtils.getInstance().startListBean(listBean);
                PlayManagerUtils.getInstance().notifyDataSetChanged();
            } else {
                for (SpotData.PageBean.ListBean spotBean : playManagerUtils.getSpotListBean()) {
                    spotBean.setPlay(false);
                }
                listBean.setPlay(true);
                PlayManagerUtils.getInstance().startListBean(listBean);
                PlayManagerUtils.getInstance().setCurrentSpotBean(listBean);
                changeIcon(marker);
                PlayManagerUtils.getInstance().notifyDataSetChanged();
            }
        } else if (R.id.ivDetails == v.getId()) {
            // The details screen gets the bean through the manager's transfer slot, with only this
            // bean checked. The slide-in transition is set right after startActivity so that it
            // applies to that launch.
            PlayManagerUtils manager = PlayManagerUtils.getInstance();
            for (SpotData.PageBean.ListBean spotBean : manager.getSpotListBean()) {
                spotBean.setChecked(false);
            }
            listBean.setChecked(true);
            manager.setTransSpotBean(listBean);
            mContext.startActivity(new Intent(mContext, ScenicSpotActivity.class));
            context.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
        } else {
            // Clearing the marker makes later onChangeData calls return early until another marker
            // is set.
            marker.hideInfoWindow();
            setMarker(null);
        }

    }


}
