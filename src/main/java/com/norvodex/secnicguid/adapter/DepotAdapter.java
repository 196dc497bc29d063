/*
 * Lists depots as rows. Tapping a row looks through the markers stored under "depot" in
 * MapContainer for the one carrying the row's bean, has the activity's handler show that marker's
 * info window, and then toggles the main function dialog. bindDatas puts the bean on the content
 * view's tag, which the click listener, attached once per holder, reads back. The constructor
 * casts the context, so it must be a ScenicAreaActivity.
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
import com.norvodex.secnicguid.entry.DepotData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

public class DepotAdapter extends BaseAdapter<DepotData.PageBean.ListBean> {
    private static final String TAG           = "DepotAdapter";
    private Marker     depotMarker;
    private            AMap   mAMap;

    public DepotAdapter(Context context, List<DepotData.PageBean.ListBean> dataList) {
        super(context, dataList);
        // A context other than ScenicAreaActivity throws ClassCastException here.
        mAMap=((ScenicAreaActivity)context).mAMap;
        addItemTypeLayoutRes("", R.layout.view_listview_spot_item);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicAreaActivity activity = (ScenicAreaActivity) mContext;
                // If no depot markers are stored yet, only the dialog toggle below runs.
                if (MapContainer.getInstance().containsKey("depot")) {
                    DepotData.PageBean.ListBean bean = (DepotData.PageBean.ListBean) v.getTag();
                    List<Marker> markerList = (List<Marker>) MapContainer.getInstance().get("depot");
                    for(Marker depotMarker:markerList){
                        // Identity match: it succeeds only when the markers were created with the
                        // same bean instances this list holds.
                        if(bean==depotMarker.getObject()){
                            MapUtils.sendShowMarkerInfoMsg(activity.mAMap, depotMarker, activity.getHandler(), activity.commonMarkerAdapter);
                            break;
                        }
                    }
                }
                // Runs whether or not a marker was found.
                Windows.showOrDismissMainFuncDialog(activity, activity.mLayoutMainFunc);
            }
        });
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, DepotData.PageBean.ListBean bean) {
        ImageView image=(ImageView)holder.getView(R.id.image);
        // The stop placeholder is shown when the image fails to load.
        Glide.with(mContext).load(bean.getUrl()).error(R.drawable.bg_stop).into(image);
        ((TextView)holder.getView(R.id.name)).setText(bean.getName());
        // The shared spot-item layout's play control is hidden for depot rows.
        holder.getView(R.id.play).setVisibility(View.GONE);
        holder.getContentView().setTag(bean);
    }
}
