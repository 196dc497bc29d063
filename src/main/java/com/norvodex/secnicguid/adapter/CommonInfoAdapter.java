/*
 * Fills one shared info window with the image of the CommonListBean a marker holds, and closes it
 * again. Each call to getInfoWindow overwrites the same view. The close button hides the window of
 * the marker last passed to setMarker and clears it.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.entry.CommonListBean;

import org.xutils.view.annotation.ViewInject;

public class CommonInfoAdapter extends BaseInfoAdapter {

    @ViewInject(R.id.ivShop)
    private ImageView mIvShop;
    @ViewInject(R.id.ivClose)
    private ImageView mIvClose;

    public CommonInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public void setEvents() {
        super.setEvents();
        mIvClose.setOnClickListener(this);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        CommonListBean bean = (CommonListBean)marker.getObject();
        // The tag is cleared before the Glide load and set to the bean after it, so Glide does not
        // find a foreign tag on the view it targets.
        mIvShop.setTag(null);
        // The default image is shown when the load fails.
        Glide.with(mContext).load(bean.getUrl()).error(R.drawable.img_ai_init).into(mIvShop);
        mIvShop.setTag(bean);
        return mContentView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_shop_layout;
    }

    @Override
    public void onClick(View v) {
        // Requires setMarker to have been called first; only the close button is given this
        // listener.
        marker.hideInfoWindow();
        setMarker(null);
    }
}
