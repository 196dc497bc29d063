/*
 * Lists the mp3 files stored under the sound resource folder for the scenic id passed in the
 * intent, and lets the user select and delete them. Each file is paired with the spot in the play
 * manager's current list whose resource id equals the file name without its extension. The beans
 * go to a DownloadManageAdapter shown in a RecyclerView. The title bar's right text switches a
 * management mode that shows the adapter's check boxes and the bottom bar with select-all and
 * delete. The select-all box and the beans' checked flags are kept in step from both sides:
 * tapping the box sets every bean, and notifyDataChanged sets the box from the beans.
 */
package com.norvodex.secnicguid.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.adapter.DownloadManageAdapter;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.entry.DownloadBean;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.holder.TitleBar;
import com.norvodex.secnicguid.util.CollectionsUtils;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.view.SimpleDivider;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 下载管理
 */
public class DownloadManageActivity extends BaseActivity {

    @ViewInject(R.id.rv)
    private RecyclerView mRv;
    @ViewInject(R.id.flBottom)
    private FrameLayout mFlBottom;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.cbxAll)
    private CheckedTextView mCbxAll;
    @ViewInject(R.id.tv_titleBar_right)
    private TextView mTvTitleBarRight;
    private DownloadManageAdapter adapter;//适配器
    private TitleBar titleBar;
    private String scenicId;//景区ID

    @Override
    public int getLayoutRes() {
        isStatusTextColorDark = true;
        return R.layout.activity_download_manage;
    }

    @Override
    public void initView() {
        // The bottom bar with select-all and delete stays hidden until the right title text turns
        // management mode on.
        mFlBottom.setVisibility(View.GONE);
        titleBar = TitleBar.getTitleBar(this, "下载管理");
        titleBar.setLeftImage(R.drawable.icon_return).setRightText("管理");
        TitleBar.setStatusColor(mViewStatus);
        //最初的数据来源于播放列表
        scenicId = getIntent().getStringExtra("scenicId");
        // With no "scenicId" extra the id is null, so the path ends in the text "null" and is
        // looked up like any other folder name.
        String path = CommonUtils.getSoundResourceDirPath() + "/" + scenicId;
        PlayManagerUtils playManagerUtils = PlayManagerUtils.getInstance();
        List<DownloadBean> data = new ArrayList<>(5);
        List<SpotData.PageBean.ListBean> spotListBean = playManagerUtils.getSpotListBean();
        File file = new File(path);
        // If the folder is missing, data stays empty and the adapter starts with no items.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                String name = f.getName();
                // Only regular files ending exactly in ".mp3" are listed; the check is
                // case-sensitive and subfolders are skipped.
                if (f.isFile() && name.endsWith(".mp3")) {
                    String filePath = f.getAbsolutePath();
                    // Drops the four-character extension, so "12.mp3" gives "12", which is
                    // compared with each spot's resource id.
                    final String mp3FileName = name.substring(0, name.length() - 4);
                    SpotData.PageBean.ListBean listBean = CollectionsUtils.getField(spotListBean,
                            new CollectionsUtils.Finder<SpotData.PageBean.ListBean,
                            SpotData.PageBean.ListBean>() {
                        @Override
                        public SpotData.PageBean.ListBean find(SpotData.PageBean.ListBean bean) {
                            // Calls equals on the spot's id, so every spot in the play list needs
                            // a non-null resource id.
                            if (bean.getResource_id().equals(mp3FileName)) {
                                return bean;
                            }
                            return null;
                        }
                    });
                    // The file name and size come from disk, while the display name and image come
                    // from the matched play-list entry; an mp3 with no spot in the current play
                    // list is still listed, under its own name and without an image.
                    DownloadBean bean = new DownloadBean(filePath, listBean == null ? mp3FileName : listBean.getName(),
                            getFileSize(f), false);
                    bean.setImageUrl(listBean == null ? null : listBean.getUrl());
                    data.add(bean);
                }
            }
        }
        // The adapter keeps this list; the delete and select-all handlers below work on the list
        // the adapter returns.
        adapter = new DownloadManageAdapter(this, data);//创建适配器，并且设置
        mRv.setLayoutManager(new LinearLayoutManager(this));//创建默认的线性LayoutManager
        //给RecyclerView添加分割线
        SimpleDivider simpleDivider = new SimpleDivider(this);
        Drawable drawable = new ColorDrawable(Color.parseColor("#eeeeee"));
        simpleDivider.setDrawable(drawable);
        mRv.addItemDecoration(simpleDivider);
        mRv.setAdapter(adapter);//设置RecyclerView的适配器
    }

    /**
     * One handler is bound to all four ids, and view.getId() picks the action.
     */
    @Event({
            R.id.tv_titleBar_right,
            R.id.btnDelete,
            R.id.iv_titleBar_left,
            R.id.cbxAll
    })
    private void litchiOnClick(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                // With select-all checked every file goes through deleteFiles; otherwise
                // deleteFile handles the selection. In both cases the list is redrawn afterwards.
                if (mCbxAll.isChecked()) {
                    adapter.deleteFiles();
                } else {
                    adapter.deleteFile();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_titleBar_left:
                finish();
                break;
            case R.id.cbxAll:
                // Reads the box state once and writes its inverse to the box and to every bean, so
                // they cannot disagree; for example, a checked box leaves every bean unchecked.
                boolean oldState = mCbxAll.isChecked();
                mCbxAll.setChecked(!oldState);
                for (DownloadBean bean : adapter.getDataList()) {
                    bean.setChecked(!oldState);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_titleBar_right:
                // The mode comes from the current right-hand text, not from a field, so the label
                // set on each branch is what makes the next tap do the opposite.
                String text = mTvTitleBarRight.getText().toString().trim();
                if (text.equals("管理")) {
                    adapter.setVisibleCbx(true);
                    titleBar.setRightText("取消");
                    mFlBottom.setVisibility(View.VISIBLE);
                } else {
                    adapter.setVisibleCbx(false);
                    titleBar.setRightText("管理");
                    mFlBottom.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Checks the box only when every bean is checked, stopping at the first unchecked one; an
     * empty list leaves it checked.
     */
    public void notifyDataChanged() {
        boolean allCheck = true;
        for (DownloadBean bean : adapter.getDataList()) {
            if (!bean.isChecked()) {
                allCheck = false;
                break;
            }
        }
        mCbxAll.setChecked(allCheck);
    }

    /**
     * 取得文件夹大小
     */
    private static long getFileSizes(File f){
        // Adds up the file sizes under a folder recursively. Any exception anywhere, such as
        // listFiles returning null, makes the whole call return 0.
        long size = 0;
        try{
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++)
            {
                if (flist[i].isDirectory())
                {
                    size = size + getFileSizes(flist[i]);
                }
                else
                {
                    size = size + getFileSize(flist[i]);
                }
            }
        } catch (Exception e){
            return 0;
        }
        return size;
    }

    /**
     * 取得文件大小
     */
    private static long getFileSize(File f){
        // The size is the count FileInputStream.available() reports just after opening. A missing
        // file gives 0, as does any failure to open or read, which is also printed.
        long size = 0;
        try{
            if (f.exists()){
                FileInputStream fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            }
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
        return size;
    }
}
