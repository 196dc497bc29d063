/*
 * Shows dining venues as rows with image and name, and on tap opens the info window of the
 * matching map marker, then shows or hides the main function dialog. A row is paired with a marker
 * by object identity: the marker list stored under the "food" key in MapContainer must hold
 * markers whose object is the same bean instance as in this adapter's list. The context must be a
 * ScenicAreaActivity, since the click handler casts it to reach the map, its handler and the
 * marker adapter.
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
import com.norvodex.secnicguid.entry.FoodData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.Windows;

import java.util.List;

/**
 * 配套-餐饮
 */
public class FoodAdapter extends BaseAdapter<FoodData.PageBean.ListBean> {
    private static final String TAG = "FoodAdapter";

    public FoodAdapter(Context context, List<FoodData.PageBean.ListBean> mDatas) {
        super(context, mDatas);
        addItemTypeLayoutRes("", R.layout.view_listview_spot_item);
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, FoodData.PageBean.ListBean listBean) {
        ImageView image = (ImageView) holder.getView(R.id.image);
        // If the image fails to load, the food placeholder drawable is shown instead.
        Glide.with(mContext).load(listBean.getUrl()).error(R.drawable.bg_food).into(image);
        ((TextView) holder.getView(R.id.name)).setText(listBean.getName());
        // The shared spot row layout includes a play control that dining rows never use.
        holder.getView(R.id.play).setVisibility(View.GONE);
        // Stores the bean on the row so the single listener per holder finds the bound item.
        holder.getContentView().setTag(listBean);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScenicAreaActivity scenicAreaActivity = ((ScenicAreaActivity) mContext);

                // If food markers have not been stored yet, no marker is looked up and only the
                // dialog is toggled.
                if (MapContainer.getInstance().containsKey("food")){
                    FoodData.PageBean.ListBean listBean = (FoodData.PageBean.ListBean) v.getTag();
                    List<Marker> markerList = (List<Marker>) MapContainer.getInstance().get("food");
                    for (Marker marker : markerList){
                        // Compared with == rather than equals, so only the exact bean instance
                        // attached to the marker matches; the loop stops at the first match.
                        if (listBean == marker.getObject()){
                            MapUtils.sendShowMarkerInfoMsg(scenicAreaActivity.mAMap, marker, scenicAreaActivity.getHandler(), scenicAreaActivity.commonMarkerAdapter);
                            break;
                        }
                    }
                }


                // Runs whether or not a matching marker was found.
                Windows.showOrDismissMainFuncDialog(scenicAreaActivity, scenicAreaActivity.mLayoutMainFunc);
            }
        });

    }
}
