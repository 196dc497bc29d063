/*
 * Lists downloaded offline packages as rows showing size, name, image and a selection checkbox,
 * and deletes their files or folders from storage. Tapping a row flips the bean's checked flag,
 * rebinds the list and calls notifyDataChanged on the hosting DownloadManageActivity, so the
 * adapter's context must be that activity. deleteFiles and deleteFile walk the data list with an
 * iterator and drop each bean whose path delete reports as removed. delete sends plain files to
 * deleteSingleFile and folders to deleteDirectory, which empties a folder depth-first before
 * removing it. Failures are shown as short toasts, and a bean whose deletion fails stays in the
 * list.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.DownloadManageActivity;
import com.norvodex.secnicguid.entry.DownloadBean;
import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.view.IToast;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class DownloadManageAdapter extends BaseAdapter<DownloadBean> {

    /**
     * Whether rows show their checkbox; bindDatas reads it on every bind, so setVisibleCbx rebinds
     * all rows to apply a change at once.
     */
    private boolean visibleCbx;

    public void setVisibleCbx(boolean visibleCbx) {
        this.visibleCbx = visibleCbx;
        notifyDataSetChanged();
    }

    public DownloadManageAdapter(Context context, List<DownloadBean> mDatas) {
        super(context, mDatas);
        // Registers a single row layout under an empty type key, so every item uses the same
        // layout.
        addItemTypeLayoutRes("",R.layout.view_download_item_layout);
    }

    @Override
    public void bindDatas(RecyclerViewHolder holder, int position, DownloadBean downloadBean) {
        // Converts bytes to megabytes with two decimals, for example 3,145,728 / 1024 / 1024 =
        // 3.0, shown as "3.00M"; String.format without a locale uses the device default, so the
        // decimal separator can vary.
        String size=String.format("%.2f", (downloadBean.getFileSize()*1.0f/1024/1024));
        ((TextView)holder.getView(R.id.tvSize)).setText(size+"M");
        ((TextView)holder.getView(R.id.tvName)).setText(downloadBean.getSpotName());
        ImageView iv= (ImageView) holder.getView(R.id.civ);
        Glide.with(mContext).load(downloadBean.getImageUrl()).into(iv);
        ((CheckBox)holder.getView(R.id.cbx)).setChecked(downloadBean.isChecked());
        // The bean is kept as the row's tag so the click listener, attached once per holder,
        // always acts on the item currently bound rather than one captured when the holder was
        // created.
        holder.getContentView().setTag(downloadBean);

        // Visibility is set in both branches because recycled holders keep whatever state the
        // previous row left.
        if(visibleCbx){
            holder.getView(R.id.cbx).setVisibility(View.VISIBLE);
        } else{
            holder.getView(R.id.cbx).setVisibility(View.GONE);
        }

    }

    @Override
    protected void setEventListeners(RecyclerViewHolder holder) {
           holder.getContentView().setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Only the model flag is flipped here; the checkbox itself is redrawn by the
                   // full rebind that follows.
                   DownloadBean data= (DownloadBean) v.getTag();
                   data.setChecked(!data.isChecked());
                   notifyDataSetChanged();
                   ((DownloadManageActivity)mContext).notifyDataChanged();
               }
           });

    }

    public static final String TAG = "DownloadManageAdapter";

    public void deleteFiles() {
        // Tries every bean, checked or not. Iterator.remove is required because removing through
        // the list while iterating would throw ConcurrentModificationException. The list is
        // rebound after each successful removal.
        for (Iterator<DownloadBean> it = getDataList().iterator(); it.hasNext();) {
            DownloadBean bean = it.next();

            if (delete(bean.getFileUrl())) {
                it.remove();
                notifyDataSetChanged();
            }
        }

        // Also true when the list was already empty before the loop; the user is told all offline
        // packages were deleted and the activity closes.
        if (getDataList().isEmpty()) {
            IToast.shortToast(mContext, "已删除全部离线包");
            ((DownloadManageActivity)mContext).finish();
        }
    }

    /**
     * Unlike deleteFiles, only checked beans are deleted, and the adapter is not rebound here, so
     * the caller must refresh the list afterwards.
     */
    public void deleteFile(){
        for (Iterator<DownloadBean> it = getDataList().iterator(); it.hasNext();){
            DownloadBean bean=it.next();
            if(bean.isChecked()){
                if(delete(bean.getFileUrl())){
                    it.remove();
                }
            }
        }
    }


    /**
     * 根据文件目录判断是文件还是文件夹
     */
    private boolean delete(String filePath) {
        // A missing path counts as a failure with a toast; an existing path is routed by whether
        // it is a plain file or a folder.
        File file=new File(filePath);
        if (!file.exists()) {
            IToast.shortToast(mContext, "删除文件失败:" + filePath + "不存在");
            return false;
        } else {
            //如果要删除的文件是文件
            if (file.isFile()) {
                return deleteSingleFile(filePath);
            }
            //如果要删除的文件是文件夹
            else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 删除单个文件
     */

    private boolean deleteSingleFile(String filePath) {//要删除的文件路径
        File file = new File(filePath);
        //如果获取的文件不存在或者不是文件
        if (!file.exists() || !file.isFile()) {
            IToast.shortToast(mContext, "删除单个文件失败：" + filePath + "不存在");
            return false;
        }
        //调用文件的delete()方法删除
        if (file.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
            return true;
        } else {
            IToast.shortToast(mContext, "删除单个文件" + filePath + "失败");
            return false;
        }
    }



    /**
     * 删除文件夹以及下面的文件
     */

    private boolean deleteDirectory(String filePath) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            // java.io.File normalises away a trailing separator, so the added separator only shows
            // up in the toast and log text.
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            IToast.shortToast(mContext, "删除目录失败：" + filePath + "不存在！");
            return false;
        }
        // Starts true so an empty folder skips the loop and goes straight to deleting itself.
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Stops at the first child that cannot be deleted; children removed before that point stay
        // removed, so a failed call can leave a partly emptied folder.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            //删除子目录
            else if (files[i].isDirectory()) {
                // Recurses into subfolders, so a folder tree is cleared bottom-up before any
                // parent is removed.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            IToast.shortToast(mContext, "删除目录失败");
            return false;
        }

        //删除当前目录
        if (dirFile.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            return true;
        } else {
            return false;
        }
    }


}
