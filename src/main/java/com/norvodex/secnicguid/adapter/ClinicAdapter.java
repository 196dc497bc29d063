/*
 * Lists clinics as rows. Tapping a row searches the markers stored under "clinic" in MapContainer
 * for the one whose object is that row's bean, has the activity's handler show its info window,
 * and then toggles the main function dialog. The bean reaches the click listener through the
 * content view's tag set in bindDatas, because the listener is attached once per holder rather
 * than per bind. The context is cast to ScenicAreaActivity only when a row is tapped.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.entry.ClinicData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

public class ClinicAdapter extends BaseAdapter<ClinicData.PageBean.ListBean> {

    private static final String TAG = "ClinicAdapter";

    public ClinicAdapter(Context context, List<ClinicData.PageBean.ListBean> dataList) {
        super(context, dataList);
        addItemTypeLayoutRes("", R.layout.view_listview_spot_item);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicAreaActivity activity = (ScenicAreaActivity) mContext;
                // Without stored clinic markers, the search is skipped and only the dialog is
                // toggled.
                if (MapContainer.getInstance().containsKey("clinic")) {
                    ClinicData.PageBean.ListBean bean = (ClinicData.PageBean.ListBean) v.getTag();
                    List<Marker> markerList = (List<Marker>) MapContainer.getInstance().get("clinic");
                    for(Marker clinicMarker:markerList){
                        // Identity comparison: it succeeds only if the markers were created from
                        // the same bean instances this list holds.
                        if(bean==clinicMarker.getObject()){
                            MapUtils.sendShowMarkerInfoMsg(activity.mAMap, clinicMarker, activity.getHandler(), activity.commonMarkerAdapter);
                            break;
                        }
                    }
                }
                // Runs whether or not a matching marker was found.
                Windows.showOrDismissMainFuncDialog(activity, activity.mLayoutMainFunc);
            }
        });
    }


    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, ClinicData.PageBean.ListBean bean) {
        ImageView image=(ImageView)holder.getView(R.id.image);
        // The doctor placeholder is shown when the image fails to load.
        Glide.with(mContext).load(bean.getUrl()).error(R.drawable.bg_doctor).into(image);
        ((TextView)holder.getView(R.id.name)).setText(bean.getName());
        // The shared spot-item layout's play control is hidden for clinic rows.
        holder.getView(R.id.play).setVisibility(View.GONE);
        holder.getContentView().setTag(bean);
    }
}
