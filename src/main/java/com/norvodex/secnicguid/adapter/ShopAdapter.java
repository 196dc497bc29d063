/*
 * Shows shopping venues as rows with image and name; tapping a row finds the map marker whose
 * object is that same bean, asks MapUtils to show its info window, and then shows or hides the
 * main function dialog. Markers are read from the list stored under the "shop" key in
 * MapContainer, and the match is by object identity. The click handler casts the context to
 * ScenicAreaActivity to reach its map, handler and marker adapter, so the adapter must be created
 * with that activity.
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
import com.norvodex.secnicguid.entry.ShopData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

/**
 * 配套-购物
 */
public class ShopAdapter extends BaseAdapter<ShopData.PageBean.ListBean> {
    private static final String TAG = "ShopAdapter";

    public ShopAdapter(Context context, List<ShopData.PageBean.ListBean> mDatas) {
        super(context, mDatas);
        addItemTypeLayoutRes("", R.layout.view_listview_spot_item);
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, ShopData.PageBean.ListBean listBean) {
        ImageView image = (ImageView) holder.getView(R.id.image);
        // If the picture cannot be loaded, the shop placeholder drawable is shown.
        Glide.with(mContext).load(listBean.getUrl()).error(R.drawable.bg_shop).into(image);
        ((TextView) holder.getView(R.id.name)).setText(listBean.getName());
        // Hides the play control that comes with the shared spot row layout.
        holder.getView(R.id.play).setVisibility(View.GONE);
        // Links the row view to its bound bean for the per-holder listener.
        holder.getContentView().setTag(listBean);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicAreaActivity scenicAreaActivity = ((ScenicAreaActivity) mContext);
                // If no shop markers are stored, only the dialog toggle below runs.
                if (MapContainer.getInstance().containsKey("shop")){
                    ShopData.PageBean.ListBean listBean = (ShopData.PageBean.ListBean) v.getTag();
                    List<Marker> markerList = (List<Marker>) MapContainer.getInstance().get("shop");
                    for (Marker marker : markerList){
                        // == comparison: the marker must carry exactly this bean instance; the
                        // loop ends at the first match.
                        if (listBean == marker.getObject()){
                            MapUtils.sendShowMarkerInfoMsg(scenicAreaActivity.mAMap, marker, scenicAreaActivity.getHandler(), scenicAreaActivity.commonMarkerAdapter);
                            break;
                        }
                    }
                }

                // Runs after every tap regardless of the marker lookup.
                Windows.showOrDismissMainFuncDialog(scenicAreaActivity, scenicAreaActivity.mLayoutMainFunc);
            }
        });
    }
}
