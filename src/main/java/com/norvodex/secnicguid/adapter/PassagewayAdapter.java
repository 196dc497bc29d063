/*
 * Shows entrance and exit points as rows with image and name; tapping a row looks up the map
 * marker carrying the same bean, asks MapUtils to display its info window, and then shows or hides
 * the main function dialog. Markers are read from the list stored under the "passage" key in
 * MapContainer and matched by object identity. Both the constructor and the click handler cast the
 * context to ScenicAreaActivity, so the adapter can only live inside that activity.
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
import com.norvodex.secnicguid.entry.PassagewayData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

/**
 * 配套-出入口
 */
public class PassagewayAdapter extends BaseAdapter<PassagewayData.PageBean.ListBean> {
    public static final String TAG = "PassagewayAdapter";
    private Marker passagewayMarker;
    private AMap mAMap;

    public PassagewayAdapter(Context context, List<PassagewayData.PageBean.ListBean> mDatas) {
        super(context, mDatas);
        // Takes the activity's current mAMap reference at construction time; if that field changes
        // later, this copy keeps the old value.
        mAMap = ((ScenicAreaActivity) context).mAMap;
        addItemTypeLayoutRes("", R.layout.view_listview_spot_item);
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, PassagewayData.PageBean.ListBean listBean) {
        ImageView image = (ImageView) holder.getView(R.id.image);
        // A failed load shows the exit placeholder image.
        Glide.with(mContext).load(listBean.getUrl()).error(R.drawable.bg_exit).into(image);
        ((TextView) holder.getView(R.id.name)).setText(listBean.getName());
        // The shared row layout carries a play control that entrance rows hide.
        holder.getView(R.id.play).setVisibility(View.GONE);
        // The tag ties the row view to its current bean for the click listener.
        holder.getContentView().setTag(listBean);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicAreaActivity scenicAreaActivity = ((ScenicAreaActivity) mContext);
                // The key here is "passage", so markers must have been stored under that exact key
                // to be found.
                if (MapContainer.getInstance().containsKey("passage")){
                    PassagewayData.PageBean.ListBean listBean = (PassagewayData.PageBean.ListBean) v.getTag();
                    List<Marker> markerList = (List<Marker>) MapContainer.getInstance().get("passage");
                    for (Marker marker : markerList){
                        // Matching is by reference: only the marker whose object is this same bean
                        // instance is used, and the search stops there.
                        if (listBean == marker.getObject()){
                            MapUtils.sendShowMarkerInfoMsg(scenicAreaActivity.mAMap, marker, scenicAreaActivity.getHandler(), scenicAreaActivity.commonMarkerAdapter);
                            break;
                        }
                    }
                }


                // Reached on every tap, matched or not.
                Windows.showOrDismissMainFuncDialog(scenicAreaActivity, scenicAreaActivity.mLayoutMainFunc);
            }
        });
    }
}
