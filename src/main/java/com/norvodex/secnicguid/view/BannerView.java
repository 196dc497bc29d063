/*
 * Shows a caller-given list of views in a ViewPager, one per page, and can turn the pages by
 * itself. setViewList installs an adapter that adds and removes the list's own views. startLoop
 * posts a Runnable to the view's queue that steps to the next page and reposts itself, so it keeps
 * running until startLoop(false) removes it.
 */
package com.norvodex.secnicguid.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 * <p>
 * Pages through the given views; while looping it moves on one page every 3 seconds, from the last
 * back to the first.
 */
public class BannerView extends ViewPager {

    private static final long LOOP_MILLIS = 3000;

    private List<View> mViewList = new ArrayList<>(0);

    /**
     * The modulo wraps the last index back to the first: with 3 views, from page 2 it goes to
     * (2+1)%3 = 0.
     */
    private Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            setCurrentItem((getCurrentItem() + 1) % mViewList.size(), true);
            // Reposting itself keeps the loop going; removeCallbacks in startLoop is the only
            // thing that stops it.
            postDelayed(this, LOOP_MILLIS);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置轮播的控件，从第一张开始显示
     */
    public void setViewList(List<View> viewList) {
        // The list is held by reference, and the adapter reads it at call time.
        mViewList = viewList;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same View objects are added each time, so a view must have no other parent
                // when its page is created.
                View view = mViewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * 开始或停止轮播
     */
    public void startLoop(boolean loop) {
        // Removing first keeps at most one pending task, so repeated startLoop(true) calls do not
        // speed up the loop.
        removeCallbacks(mLoopTask);
        if (loop) {
            postDelayed(mLoopTask, LOOP_MILLIS);
        }
    }
}
