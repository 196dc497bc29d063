/*
 * Manages a row of inflated item views, each with an image and a delete button, and keeps one map
 * of string parameters per child at the same index. init must run first, because it creates the
 * map list, stores the layout and view ids and adds the first empty item. setImage fills an item
 * and appends a new empty one while the child count is below maxLength. A tap on a delete button
 * notifies the delete listener, removes the item and its map, and restores a trailing empty item
 * when one is needed. Both listeners must be set before any tap.
 */
package com.norvodex.secnicguid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.util.GlideRoundTransform;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 动态添加删除自定义布局
 */
public class UploadImgView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "UploadImgView";

    private int itemLayoutRes;
    private int showImgIdRes;
    private int deleteImgIdRes;
    /**
     * Upper limit checked by addView(). It stays 0 unless the maxCount attribute or setMaxLength
     * sets it, and then only the item from init can exist.
     */
    private int maxLength;
    private LayoutInflater inflater;
    private onItemClickListener clickListener;
    private onItemDeleteListener deleteListener;
    /**
     * Holds one map per child, in child order, and a fileUrl key marks an item that holds an
     * image.
     */
    private LinkedList<Map<String, String>> parmMapList;

    public UploadImgView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public UploadImgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);

        // The maxCount attribute gives the maximum item count. It defaults to 0 when not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UploadImgView);
        this.maxLength = typedArray.getInt(R.styleable.UploadImgView_maxCount, 0);
        typedArray.recycle();
    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int maxLength) {
        if (maxLength <= 0) {
            throw new IllegalArgumentException("maxLength must bo greater than 0");
        }
        this.maxLength = maxLength;
    }

    /**
     * 删除指定控件
     */
    public void removeView(int index) {
        if (index > getChildCount() - 1) {
            new IllegalArgumentException("index+1 is greater than childCount");
        }
        removeViewAt(index);
        // The map at the same index is removed so the list stays aligned with the children.
        parmMapList.remove(index);
        // Keeps an empty item at the end: with maxLength 3 and three filled items, deleting one
        // leaves two filled items and adds an empty third.
        if (parmMapList.isEmpty()) {
            addView();
        } else if (!parmMapList.getLast().isEmpty()) {
            addView();
        }

    }

    /**
     * 为fileUrl赋值，
     *
     * @param index 指定位置
     * @param url   网络路径或URi等路径
     */
    public void setImage(int index, String url) {
        if (index > getChildCount() - 1) {
            new IllegalArgumentException("index+1 is greater than childCount");
        }
        View view = getChildAt(index);
        ImageView iv = view.findViewById(showImgIdRes);
        ImageView delete = view.findViewById(deleteImgIdRes);
        delete.setVisibility(VISIBLE);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loads the image with rounded corners through GlideRoundTransform and stretches it to
        // fill the view.
        Glide.with(getContext()).load(url)
                .transform(new GlideRoundTransform(getContext(), 3))
                .into(iv);
        boolean hadImage = parmMapList.get(index).containsKey("fileUrl");
        parmMapList.get(index).put("fileUrl", url);

        // Filling an empty slot adds a fresh empty slot after it, up to maxLength; replacing an
        // image adds none.
        if (!hadImage) {
            addView();
        }
    }

    /**
     * 添加参数
     */
    public void addOtherParameter(int index, String key, String value) {
        if (index > getChildCount() - 1) {
            new IllegalArgumentException("index+1 is greater than childCount");
        }
        parmMapList.get(index).put(key, value);
    }

    /**
     * 获取参数
     */
    public String getParameter(int index, String key) {
        if (index > getChildCount() - 1) {
            new IllegalArgumentException("index+1 is greater than childCount");
        }
        return parmMapList.get(index).get(key);
    }

    /**
     * 初始化
     */
    public void init(@LayoutRes int layoutId, @IdRes int showImgId, @IdRes int deleteImgId) {
        this.parmMapList = new LinkedList<>();
        View view = inflater.inflate(layoutId, this, false);
        ImageView delImg = view.findViewById(deleteImgId);
        this.itemLayoutRes = layoutId;
        this.showImgIdRes = showImgId;
        this.deleteImgIdRes = deleteImgId;
        // The first item is added directly, so it appears even when maxLength is 0.
        addView(view, 0, delImg);
        parmMapList.add(new HashMap<>(3));
    }

    /**
     * 增加自布局
     */
    public void addView() {
        View view = inflater.inflate(itemLayoutRes, this, false);
        ImageView delImg = view.findViewById(deleteImgIdRes);

        int childCount = getChildCount();
        // At the maximum nothing is added and the inflated view is discarded.
        if (childCount < maxLength) {
            addView(view, childCount, delImg);
            parmMapList.add(new HashMap<>(3));
        }

    }

    /**
     * 设置监听器
     */
    public void setListener(onItemClickListener click, onItemDeleteListener delete) {
        this.clickListener = click;
        this.deleteListener = delete;
    }

    /**
     * 先为控件添加监听器，再进行add
     */
    public void addView(View child, int index, View deleteImg) {
        // Both the item and its delete image report to this view, and onClick tells them apart.
        child.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        super.addView(child, index);
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null || deleteListener == null) {
            throw new IllegalArgumentException("监听器不能为空");
        }
        // A tap on a ViewGroup is taken as a tap on the item itself. Any other view is taken as
        // the delete image, whose direct parent must be the item.
        if (v instanceof ViewGroup) {
            clickListener.onClick(v, indexOfChild(v));
        } else {
            View parent = (View) v.getParent();//获取ImageView的父布局(ItemView)
            int index = indexOfChild(parent);//根据ItemView查找到相应下标
            deleteListener.onDelete(parent, index);
            // The listener runs before removal, so it still sees the item at its old index.
            removeView(index);
        }
    }

    public interface onItemClickListener {
        void onClick(View view, int position);
    }

    public interface onItemDeleteListener {
        void onDelete(View view, int position);
    }
}
