/*
 * Lists service centers as rows. Tapping a row searches the markers stored under "center" in
 * MapContainer for the one holding the same bean and asks the activity's handler to show that
 * marker's info window, then toggles the main function dialog. bindDatas stores the bean as the
 * row's tag so the click listener, attached once per holder, knows which row was tapped. The
 * context must be a ScenicAreaActivity.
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
import com.norvodex.secnicguid.entry.CenterData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

public class CenterAdapter extends BaseAdapter<CenterData.PageBean.ListBean> {
    public static final String TAG           = "CenterAdapter";
    private Marker     centerMarker;
    private            AMap   mAMap;

    public CenterAdapter(Context context, List<CenterData.PageBean.ListBean> dataList) {
        super(context, dataList);
        // Casting the context means building this adapter with any other context throws
        // ClassCastException.
        mAMap=((ScenicAreaActivity)context).mAMap;
        addItemTypeLayoutRes("", R.layout.view_listview_spot_item);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicAreaActivity activity = (ScenicAreaActivity) mContext;
                // With no markers stored under "center" yet, the search is skipped and only the
                // dialog is toggled.
                if (MapContainer.getInstance().containsKey("center")) {
                    CenterData.PageBean.ListBean bean = (CenterData.PageBean.ListBean) v.getTag();
                    List<Marker> markerList = (List<Marker>) MapContainer.getInstance().get("center");
                    for(Marker centerMarker:markerList){
                        // Matching is by identity, so it succeeds only if the markers were created
                        // with the same bean instances that this list holds.
                        if(bean==centerMarker.getObject()){
                            MapUtils.sendShowMarkerInfoMsg(activity.mAMap, centerMarker, activity.getHandler(), activity.commonMarkerAdapter);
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
    public void bindDatas(RecyclerViewHolder holder, int position, CenterData.PageBean.ListBean bean) {
        ImageView image=(ImageView)holder.getView(R.id.image);
        // The center placeholder is shown when the image fails to load.
        Glide.with(mContext).load(bean.getUrl()).error(R.drawable.bg_centre).into(image);
        ((TextView)holder.getView(R.id.name)).setText(bean.getName());
        // The shared spot-item layout has a play control, which these rows hide.
        holder.getView(R.id.play).setVisibility(View.GONE);
        holder.getContentView().setTag(bean);
    }
}
