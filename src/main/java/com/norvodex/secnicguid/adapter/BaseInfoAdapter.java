/*
 * Base for map info windows. The constructor inflates the subclass's layout once, injects the
 * subclass's annotated view fields with xUtils, lets the subclass attach listeners in setEvents
 * and measures the view at its natural size. Subclasses return this one content view from
 * getInfoWindow, and their click handlers rely on setMarker having been called.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import org.xutils.x;

public abstract class BaseInfoAdapter implements AMap.InfoWindowAdapter, View.OnClickListener {
    protected           Marker     marker;
    protected           Context    mContext;
    public        String     TAG        = getClass().getSimpleName();
    protected     ViewGroup  mContentView;
    protected int width;
    protected int height;
    public BaseInfoAdapter(Context context) {
        this.mContext = context;
        // getLayoutRes and setEvents run here, before the subclass's own field initializers, so
        // injected fields must not have initializers or these would replace the injected views.
        mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(getLayoutRes(), null);
        // Injection must come before setEvents, which uses the injected views.
        x.view().inject(this, mContentView);
        setEvents();
        // UNSPECIFIED lets the layout take the size it wants; the result is cached in width and
        // height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContentView.measure(w, h);
        width = mContentView.getMeasuredWidth();
        height = mContentView.getMeasuredHeight();
    }

    public ViewGroup getmContentView() {
        return mContentView;
    }

    public int getWindowWidth(){
        return width ;
    }

    public int getWindowHeight(){
        return height ;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public abstract int getLayoutRes();

    public void setEvents() {

    }


    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
