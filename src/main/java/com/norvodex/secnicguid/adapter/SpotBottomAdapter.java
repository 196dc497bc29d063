/*
 * Shows spots in a bottom strip where one item is checked and the playing one carries an animated
 * GIF. The checked item gets a text check and a 1dp border on its circular image, and the
 * separator after the last item is hidden. A tap moves the checked flag to the tapped bean,
 * redraws the strip and asks the ScenicSpotActivity context to load that spot.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicSpotActivity;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.DimenUtil;
import com.norvodex.secnicguid.view.CircleImageView;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SpotBottomAdapter extends BaseAdapter<SpotData.PageBean.ListBean> implements View.OnClickListener {

    private static final String TAG = "SpotGridAdapter";

    public SpotBottomAdapter(Context context, List<SpotData.PageBean.ListBean> dataList) {
        super(context, dataList);
        addItemTypeLayoutRes("", R.layout.view_spot_detail_gridview_item);
    }

    /**
     * Clears every check flag and then sets one, so only listBean stays checked when it belongs to
     * this list.
     */
    public void setChecked(SpotData.PageBean.ListBean listBean) {
        for (SpotData.PageBean.ListBean dataBean : getDataList()) {
            dataBean.setChecked(false);
        }
        listBean.setChecked(true);
        notifyDataSetChanged();
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, final int position, final SpotData.PageBean.ListBean dataBean) {
        CircleImageView civImage = (CircleImageView) holder.getView(R.id.civImage);
        Glide.with(mContext).load(dataBean.getUrl()).error(R.drawable.img_ai_init).into(civImage);
        CheckedTextView textView = (CheckedTextView) holder.getView(R.id.text);
        textView.setText(dataBean.getName());
        textView.setChecked(dataBean.isChecked());
        // 1dp is converted to pixels for the border. The else branch resets the border to 0
        // because recycled holders keep the width from an earlier bean.
        if (dataBean.isChecked()) {
            civImage.setBorderWidth(DimenUtil.dip2px(mContext, 1.0F));
        } else {
            civImage.setBorderWidth(0);
        }
        GifImageView gifImageView = (GifImageView) holder.getView(R.id.gifImageView);
        // The GIF is decoded from a resource each time the row is bound. The view is made visible
        // before decoding, so a decode failure is only printed and the view stays visible with its
        // previous drawable.
        if (dataBean.isPlay()) {
            try {
                gifImageView.setVisibility(View.VISIBLE);
                gifImageView.setImageDrawable(new GifDrawable(mContext.getResources(), R.drawable.icon_playing));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Recycled holders may still show a GIF from another bean, so it is hidden explicitly.
            gifImageView.setVisibility(View.GONE);
        }

        holder.getContentView().setTag(dataBean);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        // The separator is hidden only after the last item. For example, with 4 items, position 3
        // hides it and positions 0 to 2 show it.
        if (position == getDataList().size() - 1) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        holder.getContentView().setOnClickListener(this);
    }


    /**
     * Does what setChecked does, then hands the bean to the activity. The strip is redrawn before
     * the activity loads new data.
     */
    @Override
    public void onClick(View v) {
        for (SpotData.PageBean.ListBean dataBean : getDataList()) {
            dataBean.setChecked(false);
        }
        SpotData.PageBean.ListBean listBean = (SpotData.PageBean.ListBean) v.getTag();
        listBean.setChecked(true);
        notifyDataSetChanged();
        ((ScenicSpotActivity) mContext).getNewData(listBean);
    }
}
