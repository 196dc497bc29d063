/*
 * Shows a list of article entries, each with a creation-date label, title, image and pass date,
 * and opens a detail screen when an entry's detail area is tapped. Every row uses the one
 * registered layout. bindDatas fills a recycled holder and stores the bean as the tag of the
 * detail area, where the click listener, attached once per holder in setEventListeners, reads it
 * back. Entries whose pass date lies before the start of today are drawn in grey with a different
 * arrow icon.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ArticleDetailActivity;
import com.norvodex.secnicguid.entry.ArticleData;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.DateFormat;
import com.norvodex.secnicguid.util.JsonUtils;
import com.norvodex.secnicguid.util.ResourcesUtil;

import java.util.Date;
import java.util.List;

public class ArticleAdapter extends BaseAdapter<ArticleData.PageBean.ListBean> {
    public static final String   TAG             = "ArticleAdapter";
    private             Drawable passDateDrawable;
    private             Drawable normalDrawable;

    public ArticleAdapter(Context context, List<ArticleData.PageBean.ListBean> dataList) {
        super(context, dataList);
        // Both arrow icons get the intrinsic size of icon_right as bounds, so the expired and
        // normal icons share one size.
        passDateDrawable = ResourcesUtil.getDrawableFromId(R.drawable.icon_right);
        normalDrawable = ResourcesUtil.getDrawableFromId(R.drawable.icon_red_right);
        int w = passDateDrawable.getIntrinsicWidth();
        int h = passDateDrawable.getIntrinsicHeight();
        passDateDrawable.setBounds(0, 0, w, h);
        normalDrawable.setBounds(0, 0, w, h);
        // The empty key matches the default key returned by getItemTypeLayoutResKey, so every data
        // row gets this layout.
        addItemTypeLayoutRes("", R.layout.view_message_list_item_layout);
    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
        holder.getView(R.id.flGoDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean travels to the detail screen as JSON in the "json" extra; it comes from
                // the tag set at the end of bindDatas.
                String json = JsonUtils.toJson((ArticleData.PageBean.ListBean) v.getTag());
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("json", json);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, ArticleData.PageBean.ListBean bean) {
        super.bindDatas(holder, position, bean);
        Glide.with(mContext).load(bean.getImgUrl()).into((ImageView) holder.getView(R.id.iv));
        String createData = DateFormat.getFormatDate(bean.getCreateTime(), "MM月dd日");
        // Reset to visible first because a recycled holder may still carry the hidden state from
        // an earlier row.
        holder.getView(R.id.tvTime).setVisibility(View.VISIBLE);
        ((TextView) holder.getView(R.id.tvTime)).setText(createData);
        // The date label is hidden, but keeps its space, when the previous entry has the same
        // month and day; creation dates of 03-05, 03-05 and 03-06 give labels shown, hidden,
        // shown.
        if (position >= 1) {
            ArticleData.PageBean.ListBean lastBean = getDataList().get(position - 1);
            String lastDate = DateFormat.getFormatDate(lastBean.getCreateTime(), "MM月dd日");
            if (createData.equals(lastDate)) {
                holder.getView(R.id.tvTime).setVisibility(View.INVISIBLE);
            }
        }
        ((TextView) holder.getView(R.id.tvContent)).setText(bean.getTitle());
        Date passDate = new Date(bean.getPassDate());
        Date now = new Date(System.currentTimeMillis());
        // Midnight at the start of today, built from the local year, month and day. An entry
        // counts as expired only if its pass date lies before this instant: a pass date of today
        // 08:00 stays normal, one of yesterday 23:00 turns grey.
        Date today = new Date(now.getYear(), now.getMonth(), now.getDate());
        String passDateText = DateFormat.getFormatDate(bean.getPassDate(), "yyyy-MM-dd");
        TextView tvReadAll = (TextView) holder.getView(R.id.tvReadAll);
        // Both branches set every color and the icon, because holders are reused across expired
        // and normal rows.
        if (today.after(passDate)) {
            ((TextView) holder.getView(R.id.tvContent)).setTextColor(Color.parseColor("#cccccc"));
            tvReadAll.setTextColor(Color.parseColor("#cccccc"));
            ((ImageView) holder.getView(R.id.image)).setImageDrawable(passDateDrawable);
        } else {
            ((TextView) holder.getView(R.id.tvContent)).setTextColor(Color.parseColor("#ff333333"));
            ((TextView) holder.getView(R.id.tvReadAll)).setTextColor(Color.parseColor("#FE5100"));
            ((ImageView) holder.getView(R.id.image)).setImageDrawable(normalDrawable);
        }
        ((TextView) holder.getView(R.id.tvDetailTime)).setText(passDateText);
        // Read back by the click listener attached to this view in setEventListeners.
        holder.getView(R.id.flGoDetail).setTag(bean);
    }
}
