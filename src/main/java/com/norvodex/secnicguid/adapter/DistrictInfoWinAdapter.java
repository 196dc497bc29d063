/*
 * Info window for district markers. getInfoWindow fills the cover image, name and introduction
 * from the marker's DistrictData.DataBean into the single inflated view. The listen button hides
 * the window and opens ScenicAreaActivity for that district's scenery id, while the close button
 * only hides the window. Both clicks use the marker set through setMarker and clear it afterwards.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.entry.DistrictData;
import com.norvodex.secnicguid.view.CircleImageView;

import org.xutils.view.annotation.ViewInject;

public class DistrictInfoWinAdapter extends BaseInfoAdapter {
    @ViewInject(R.id.civImage)
    private CircleImageView mCivImage;
    @ViewInject(R.id.tvDistrictName)
    private TextView mTvDistrictName;
    @ViewInject(R.id.tvDistrictIntroduce)
    private TextView mTvDistrictIntroduce;
    @ViewInject(R.id.ivListen)
    private ImageView mIvListen;
    @ViewInject(R.id.ivClose)
    private ImageView mIvClose;

    public DistrictInfoWinAdapter(Context context) {
        super(context);
    }

    @Override
    public void setEvents() {
        super.setEvents();
        mIvClose.setOnClickListener(this);
        mIvListen.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_district_introduce_layout;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The marker's object must be a DistrictData.DataBean, or the cast throws.
        DistrictData.DataBean bean = (DistrictData.DataBean) marker.getObject();
        Glide.with(mContext).load(bean.getAccessCoverUrl()).into(mCivImage);
        mTvDistrictName.setText(bean.getName());
        mTvDistrictIntroduce.setText(bean.getIntroduce());
        mIvListen.setTag(bean.getScenery_id());
        return mContentView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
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
        // setEvents gives this listener only to ivListen and ivClose, so the other branch handles
        // the close button.
        if (v.getId() == R.id.ivListen) {
            marker.hideInfoWindow();
            DistrictData.DataBean bean = (DistrictData.DataBean) marker.getObject();
            //跳转页面
            Intent intent = new Intent(mContext, ScenicAreaActivity.class);
            // The scenic screen receives the district's scenery id under the "scenicId" key.
            intent.putExtra("scenicId",bean.getScenery_id());
            mContext.startActivity(intent);
            setMarker(null);
        } else {
            // Closing only hides the window and drops the marker reference.
            marker.hideInfoWindow();
            setMarker(null);
        }
    }
}
