/*
 * Lists toilets in the spot row layout without the play icon, and on tap opens the info window of
 * the toilet's map marker. The constructor takes the map from the context, so the context must be
 * a ScenicAreaActivity. A tap looks up the markers stored under "toilet" in MapContainer and finds
 * the one holding the tapped bean. It asks for that marker's window through the activity handler
 * using the common marker adapter, then toggles the main function dialog.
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
import com.norvodex.secnicguid.entry.ToiletData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

public class ToiletAdapter extends BaseAdapter<ToiletData.PageBean.ListBean> {


    private static final String TAG = "ToiletAdapter";
    private Marker toiletMarker;
    private AMap mAMap;

    public ToiletAdapter(Context context, List<ToiletData.PageBean.ListBean> dataList) {
        super(context, dataList);
        // The cast fails for any context other than ScenicAreaActivity.
        mAMap = ((ScenicAreaActivity) context).mAMap;
        addItemTypeLayoutRes("", R.layout.view_listview_spot_item);
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, ToiletData.PageBean.ListBean dataBean) {
        ImageView image = (ImageView) holder.getView(R.id.image);
        Glide.with(mContext).load(dataBean.getUrl()).error(R.drawable.bg_toilet).into(image);
        TextView name = (TextView) holder.getView(R.id.name);
        name.setText(dataBean.getName());
        // The shared layout includes a play icon, and it is hidden for every toilet row.
        holder.getView(R.id.play).setVisibility(View.GONE);

        holder.getContentView().setTag(dataBean);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        // Each holder gets its own listener, and the row's tag tells it which bean was tapped.
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicAreaActivity context = (ScenicAreaActivity) mContext;
                // When no toilet markers are stored, no window opens but the dialog is still
                // toggled.
                if (MapContainer.getInstance().containsKey("toilet")) {
                    ToiletData.PageBean.ListBean listBean = (ToiletData.PageBean.ListBean) (v.getTag());
                    List<Marker> markers = (List<Marker>) MapContainer.getInstance().get("toilet");
                    for (Marker marker : markers) {
                        // Markers are matched by reference to their object, so only the same bean
                        // instance placed on the marker matches. With no match, no window opens.
                        if (listBean == marker.getObject()) {
                            MapUtils.sendShowMarkerInfoMsg(context.mAMap, marker, context.getHandler(), context.commonMarkerAdapter);
                            break;
                        }
                    }
                }
                // Runs on every tap, whether or not a marker was found.
                Windows.showOrDismissMainFuncDialog(context,context.mLayoutMainFunc);
            }
        });
    }
}
