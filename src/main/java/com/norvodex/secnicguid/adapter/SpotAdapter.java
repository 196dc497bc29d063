/*
 * Shows narration spots as list rows with an image, a name and a play/stop icon, and switches
 * narration when a row is tapped. A tap reads the row's bean from the view tag, changes its play
 * flag and passes the bean to the shared PlayManagerUtils singleton. It then hides or shows that
 * spot's map marker window, found through the "spot" entry in MapContainer, and updates the
 * activity's info-window adapter. The context must be a ScenicAreaActivity, because onClick casts
 * it to reach the map, handler, adapter and main function dialog.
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
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.ResourcesUtil;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

public class SpotAdapter extends BaseAdapter<SpotData.PageBean.ListBean> implements View.OnClickListener {
    public static final String TAG = "SpotAdapter";


    public SpotAdapter(Context context, List<SpotData.PageBean.ListBean> dataList) {
        super(context, dataList);

        // Only one item type is registered, under an empty key, so every row uses the spot item
        // layout.
        addItemTypeLayoutRes("", R.layout.view_listview_spot_item);
    }

    /**
     * When a list already exists, it is cleared and refilled in place rather than replaced. The
     * passed list is adopted only when the adapter has none yet.
     */
    public void updateData(List<SpotData.PageBean.ListBean> dataList) {
        if(getDataList()==null){
            setDataList(dataList);
        }else{
            getDataList().clear();
            getDataList().addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, final SpotData.PageBean.ListBean dataBean) {
        ImageView image = (ImageView) holder.getView(R.id.image);
        Glide.with(mContext).load(dataBean.getUrl()).error(R.drawable.bg_scenic).into(image);
        TextView name = (TextView) holder.getView(R.id.name);
        name.setText(dataBean.getName());
        ImageView play = (ImageView) holder.getView(R.id.play);
        // The icon is chosen from the bean's play flag at bind time, so a row changes its icon
        // only when it is rebound after the flag changes.
        play.setImageDrawable(ResourcesUtil.getDrawableFromId(dataBean.isPlay() ? R.drawable.icon_big_play : R.drawable.icon_big_stop));

        // onClick reads this tag back to learn which bean was tapped.
        holder.getContentView().setTag(dataBean);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        // Every row shares the adapter itself as its listener, and the row tag tells the rows
        // apart.
        holder.getContentView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SpotData.PageBean.ListBean listBean = (SpotData.PageBean.ListBean) v.getTag();
        ScenicAreaActivity context = (ScenicAreaActivity) mContext;
        // Tapping the spot that is playing clears its flag before the bean goes to the player
        // manager, then hides its marker window.
        if (listBean.isPlay()) {
            listBean.setPlay(false);
            PlayManagerUtils.getInstance().startListBean(listBean);
            // Markers stored under "spot" line up one to one with the whole spot list, not with
            // this list, which the search box may have filtered. The bean's index there picks its
            // marker.
            List<Marker> markers = (List<Marker>) MapContainer.getInstance().get("spot");
            // While another category or nothing is drawn there is no spot marker to update.
            if (markers != null) {
                Marker marker = markers.get(PlayManagerUtils.getInstance().getSpotListBean().indexOf(listBean));
                marker.hideInfoWindow();
            }
            // onChangeData does nothing unless this bean is the object of the marker whose window
            // is open.
            context.spotAdapter.onChangeData(listBean);
            PlayManagerUtils.getInstance().notifyDataSetChanged();
        } else {
            // Tapping a silent spot first passes each listed bean to onChangeData and then clears
            // its flag, so only the tapped bean ends up marked as playing.
            for (SpotData.PageBean.ListBean spotBean : getDataList()) {
                context.spotAdapter.onChangeData(spotBean);
                spotBean.setPlay(false);
            }
            listBean.setPlay(true);
            PlayManagerUtils.getInstance().startListBean(listBean);
            List<Marker> markers = (List<Marker>) MapContainer.getInstance().get("spot");
            if (markers != null) {
                Marker marker = markers.get(PlayManagerUtils.getInstance().getSpotListBean().indexOf(listBean));
                // The marker window is opened through a message on the activity's handler rather
                // than directly here.
                MapUtils.sendShowMarkerInfoMsg(context.mAMap, marker, context.getHandler(), context.spotAdapter);
            }
            context.onPlayChange();
            PlayManagerUtils.getInstance().notifyDataSetChanged();
        }
        // Every tap ends by toggling the main function dialog, whichever branch ran.
        Windows.showOrDismissMainFuncDialog(context, context.mLayoutMainFunc);
    }

}
