package com.norvodex.secnicguid.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.entry.WeatherData;

import java.lang.ref.WeakReference;

/**
 * Supplies the views for a TextSwitcher and cycles it between two weather texts every 2.5 seconds.
 */
public class TextViewFactory implements ViewSwitcher.ViewFactory {

    public static final String TAG = "TextViewFactory";

    private Context mContext;

    /**
     * There are exactly two entries: the air index, then the temperature with the sky condition.
     */
    private String[] textArr = new String[2];
    private int counter;
    private WeakReference<TextSwitcher> refSwitcher;
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // The switcher is held weakly, but the pending message reaches the context and so
            // the switcher. Once it has been collected or has left its window, as when its
            // screen is closed, no new message is posted and the cycle ends.
            if (refSwitcher.get() != null && refSwitcher.get().isAttachedToWindow()){
                refSwitcher.get().setText(textArr[(int)msg.obj]);
                Message newMsg = obtainMessage();
                // The counter grows without bound, and the modulo maps it to index 0 or 1. From a
                // counter of 0, the texts shown are 0, 1, 0, and so on, each 2.5 seconds apart.
                newMsg.obj = (counter++) % textArr.length;
                handler.sendMessageDelayed(newMsg,2500);
            }
        }
    };
    public TextViewFactory(Context context) {
        this.mContext = context;
    }

    public void start(WeatherData weatherData, TextSwitcher textSwitcher, ImageView iv) {
        WeatherData.DataBean data = weatherData.getData();
        // If the data is null, nothing is loaded and no cycle starts.
        if (data != null){
            refSwitcher = new WeakReference<>(textSwitcher);
            Glide.with(mContext).load(data.getIconUrl()).into(iv);
            textArr[0] = "空气指数\n" + data.getAirIndex();
            textArr[1] = data.getTemperature() + "\n" + data.getSkycon();

            // A cycle already running from an earlier start is ended, so only one is left.
            handler.removeCallbacksAndMessages(null);
            Message msg = handler.obtainMessage();
            // The first text appears only after the initial 2.5 second delay, not immediately.
            msg.obj = counter++ % textArr.length;
            handler.sendMessageDelayed(msg,2500);
        }
    }

    @Override
    public View makeView() {
        TextView t = new TextView(mContext);
        t.setTextColor(Color.parseColor("#ff333333"));
        t.setTextSize(12);
        // Exactly two lines are reserved to match the two-line texts built in start.
        t.setLines(2);
        t.setGravity(Gravity.RIGHT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER;
        t.setLayoutParams(params);
        return t;
    }
}
