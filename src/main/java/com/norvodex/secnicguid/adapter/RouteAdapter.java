/*
 * Lists tour routes with name and duration and keeps at most one row selected. Selecting a route
 * clears every row's flag, marks the tapped one and asks RouteFragment.instance to draw that
 * route's line by its list index. Tapping the selected route again clears it, removes route
 * overlays through MapContainer, switches PlayManagerUtils back to spot playback with no route,
 * lets the activity update playback, and redraws spot markers via SpotFragment.instance when none
 * are stored. Both paths end by showing or hiding the main function dialog; the context must be a
 * ScenicAreaActivity.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.entry.LineBean;
import com.norvodex.secnicguid.entry.RouteData;
import com.norvodex.secnicguid.fragment.RouteFragment;
import com.norvodex.secnicguid.fragment.SpotFragment;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

public class RouteAdapter extends BaseAdapter<RouteData.PageBean.ListBean> {
    private LineBean lineBean = new LineBean();
    private AMap mAMap;

    public RouteAdapter(Context context, List<RouteData.PageBean.ListBean> mDatas) {
        super(context, mDatas);
        // Keeps the map reference the activity holds at construction time.
        this.mAMap = ((ScenicAreaActivity) mContext).mAMap;
        addItemTypeLayoutRes("", R.layout.view_listview_route_item);
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, RouteData.PageBean.ListBean listBean) {
        ((TextView)holder.getView(R.id.name)).setText(listBean.getName());
        ((TextView)holder.getView(R.id.time)).setText("用时"+listBean.getPlayHour());

        // The selection mark is set in both branches because recycled holders keep the previous
        // row's visibility.
        if(listBean.isChecked()){
            holder.getView(R.id.select).setVisibility(View.VISIBLE);
        } else{
            holder.getView(R.id.select).setVisibility(View.GONE);
        }
        // The tag carries the bean so the click listener, attached once per holder, acts on the
        // current item.
        holder.getContentView().setTag(listBean);

    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
         holder.getContentView().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 ScenicAreaActivity scenicAreaActivity = ((ScenicAreaActivity) mContext);
                 RouteData.PageBean.ListBean data= (RouteData.PageBean.ListBean) v.getTag();
                 // Single selection: all flags are cleared first, so after this branch exactly the
                 // tapped route is checked.
                 if(data.isChecked()==false) {
                     for(RouteData.PageBean.ListBean listBean:getDataList()){
                         listBean.setChecked(false);
                     }
                     data.setChecked(true);
                     // The index is taken from the data list, not the holder position, and is what
                     // RouteFragment uses to pick which line to draw.
                     RouteFragment.instance.addLineClearOther(getDataList().indexOf(data));

                     notifyDataSetChanged();

                 } else{
                     // Deselecting leaves no route checked, so the rest of this branch undoes
                     // route mode.
                     data.setChecked(false);
                     notifyDataSetChanged();

                     MapContainer.clearAllAtRoute();
                     // Playback type and route are reset before onPlayChange, so the activity sees
                     // spot mode when it updates playback.
                     PlayManagerUtils.getInstance().setPlayingType(PlayManagerUtils.PlayingType.SPOT);
                     PlayManagerUtils.getInstance().setRouteListBean(null);
                     scenicAreaActivity.onPlayChange();    //恢复景点播放

                     // Spot markers are rebuilt only when no "spot" entry is stored in
                     // MapContainer.
                     if (!MapContainer.getInstance().containsKey("spot")){
                         SpotFragment.instance.addMarkerClearOther();
                     }
                 }


                 Windows.showOrDismissMainFuncDialog(scenicAreaActivity, scenicAreaActivity.mLayoutMainFunc);
             }
         });

    }
}
