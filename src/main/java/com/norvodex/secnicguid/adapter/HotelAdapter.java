/*
 * Shows lodging entries as rows with image and name; tapping a row finds the map marker carrying
 * the same bean and asks MapUtils to show its info window, then shows or hides the main function
 * dialog. Markers come from the list stored under the "hotel" key in MapContainer, and are matched
 * to rows by object identity, not by equality. The constructor and click handler both cast the
 * context to ScenicAreaActivity, so this adapter only works inside that activity.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.entry.StayData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

/**
 * 配套-住宿
 */
public class HotelAdapter extends BaseAdapter<StayData.PageBean.ListBean> {
    private static final String TAG = "StayAdapter";
    private Marker hotelMarker;
    private AMap mAMap;

    public HotelAdapter(Context context, List<StayData.PageBean.ListBean> mDatas) {
        super(context, mDatas);
        // Copies the activity's mAMap reference once at construction; a later reassignment of that
        // activity field is not seen through this copy.
        mAMap = ((ScenicAreaActivity) context).mAMap;
        addItemTypeLayoutRes("", R.layout.view_listview_spot_item);
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, StayData.PageBean.ListBean listBean) {
        ImageView image = (ImageView) holder.getView(R.id.image);
        // A failed image load falls back to the hotel placeholder drawable.
        Glide.with(mContext).load(listBean.getUrl()).error(R.drawable.bg_hotel).into(image);
        ((TextView) holder.getView(R.id.name)).setText(listBean.getName());
        // The row layout is shared with spots; its play control is hidden for lodging.
        holder.getView(R.id.play).setVisibility(View.GONE);
        // The tag lets the per-holder click listener read whichever bean is currently bound.
        holder.getContentView().setTag(listBean);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicAreaActivity scenicAreaActivity = ((ScenicAreaActivity) mContext);

                // When no hotel markers are stored, the lookup is skipped and only the dialog
                // toggles.
                if (MapContainer.getInstance().containsKey("hotel")){
                    StayData.PageBean.ListBean listBean = (StayData.PageBean.ListBean) v.getTag();
                    List<Marker> markerList = (List<Marker>) MapContainer.getInstance().get("hotel");
                    for (Marker marker : markerList){
                        // Identity comparison: a marker matches only if its object is this very
                        // bean instance; the search ends at the first match.
                        if (listBean == marker.getObject()){
                            MapUtils.sendShowMarkerInfoMsg(scenicAreaActivity.mAMap, marker, scenicAreaActivity.getHandler(), scenicAreaActivity.commonMarkerAdapter);
                            break;
                        }
                    }
                }

                // Executed on every tap, with or without a matched marker.
                Windows.showOrDismissMainFuncDialog(scenicAreaActivity, scenicAreaActivity.mLayoutMainFunc);
            }
        });
    }
}
