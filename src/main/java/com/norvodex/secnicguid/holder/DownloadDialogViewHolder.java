/*
 * Drives the offline audio download dialog: it gives URLs to a FileLoader, receives its size,
 * progress, finish and error callbacks, and forwards the first three as messages 1, 2 and 3 to a
 * main-looper Handler that updates the views. Pausing cancels the loader and stores the bytes read
 * in shared preferences under the download URL; resuming or starting builds a new loader seeded
 * with that count. setFileUrl must run before getFileInfo or any click, since every loader is
 * built from those fields. The context must be a ScenicAreaActivity for the casts used in the
 * handler and the click code.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.http.FileLoader;
import com.norvodex.secnicguid.util.ResourcesUtil;
import com.norvodex.secnicguid.util.SharedPrefsUtil;
import com.norvodex.secnicguid.util.ToastUtils;
import com.norvodex.secnicguid.util.Windows;
import com.norvodex.secnicguid.view.CircleScaleProgressBar;
import com.norvodex.secnicguid.view.CommonDialog;
import com.norvodex.secnicguid.view.IToast;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 下载弹窗控制类
 */
public class DownloadDialogViewHolder extends BaseDialogViewHolder implements FileLoader.HttpListener {

    public static final String TAG = "DownloadDialogHolder";
    /**
     * True from a start or resume until the next pause; it decides whether the status icon pauses
     * or resumes and how the dismiss icon behaves.
     */
    private boolean isLoading;
    private String downloadUrl;
    private String unZipFileUrl;
    private String fileDesUrl;
    private FileLoader fileDownload;
    @ViewInject(R.id.ivDownStatus)
    private ImageView mIvDownStatus;
    @ViewInject(R.id.tvFileSize)
    private TextView mTvFileSize;
    @ViewInject(R.id.progressBar)
    private CircleScaleProgressBar mProgressBar;
    @ViewInject(R.id.ivDismiss)
    private ImageView mIvDismiss;
    @ViewInject(R.id.tvDown)
    private TextView mTvDown;
    private long fileSize;//文件大小
    private long hasRead;//读取大小


    /**
     * Posting through this main-looper handler keeps all view changes on the main thread, whatever
     * thread the loader calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj is the size already converted to megabytes with two decimals by
                    // onGetFileInfo.
                    mTvFileSize.setText(msg.obj + "M");
                    break;
                case 2:
                    // The activity's own bar gets the same value, so progress stays visible while
                    // this dialog is hidden.
                    mProgressBar.setProgress((Integer) msg.obj);
                    ((ScenicAreaActivity) mContext).downProgressBar.setProgress((Integer) msg.obj);
                    break;
                case 3:
                    mProgressBar.setProgress(100);
                    ((ScenicAreaActivity) mContext).downProgressBar.setVisibility(View.GONE);
                    // Dropping the saved offset means a later start reads the default 0 and begins
                    // from the start.
                    SharedPrefsUtil.removeKey(downloadUrl);
                    // msg.obj is the finished file's path from onFinish; it is unzipped into
                    // unZipFileUrl before the dialog switches to its downloaded state.
                    FileLoader.unZip((String) msg.obj, unZipFileUrl);
                    mIvDownStatus.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTvDown.setVisibility(View.VISIBLE);
                    mTvDown.setText("已下载");
                    Windows.dismissDownload(((ScenicAreaActivity) mContext));
                    ToastUtils.downloadComplete();
                    break;
            }
        }
    };

    public DownloadDialogViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);
    }

    public void setFileUrl(String downloadUrl, String fileDesUrl, String unZipFileUrl) {
        this.downloadUrl = downloadUrl;
        this.fileDesUrl = fileDesUrl;
        this.unZipFileUrl = unZipFileUrl;
    }

    /**
     * Builds the first loader and calls download(true) on it; the size label and fileSize are
     * filled only once the loader reports onGetFileInfo.
     */
    public void getFileInfo() {
        fileDownload = new FileLoader(downloadUrl, fileDesUrl, this);
        fileDownload.download(true);
    }

    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_download_layout;
    }


    @Event({R.id.ivDismiss, R.id.ivDownStatus, R.id.tvDown})
    private void litchiOnClick(View view) {
        // Tagging the clicked view with TAG lets any listener that receives it tell which dialog
        // it came from.
        view.setTag(TAG);
        switch (view.getId()) {
            case R.id.ivDownStatus:
                if (isLoading) {//点击暂停
                    isLoading = false;
                    mIvDownStatus.setImageDrawable(ResourcesUtil.getDrawableFromId(R.drawable.icon_down_stop));
                    // The cancelled loader is left behind; the bytes read so far are saved under
                    // downloadUrl so a later start can continue from them.
                    fileDownload.cancel();

                    SharedPrefsUtil.putValue(downloadUrl, hasRead);
                } else {//继续下载
                    mIvDownStatus.setImageDrawable(ResourcesUtil.getDrawableFromId(R.drawable.icon_down_go_on));
                    // Resume always builds a new loader and sets its starting offset to hasRead
                    // instead of restarting the cancelled one.
                    fileDownload = new FileLoader(downloadUrl, fileDesUrl, this);
                    fileDownload.setLoadedSize(hasRead);
                    fileDownload.download();
                    isLoading = true;
                }
                break;
            case R.id.ivDismiss:
                // While loading, a progress of 100 means the finish message has already run, so
                // the tap closes the dialog through the listener; below 100 the CommonDialog kept
                // in the content view's tag is only hidden and the activity's bar is shown, so the
                // download keeps going.
                if (isLoading) {//下载中
                    if (mProgressBar.getProgress() == 100) {//下载中,下载完成点击取消
                        listener.onDialogClick(view);
                    } else {//下载中,下载未完成点击取消,将隐藏窗口
                        ((CommonDialog) mContentView.getTag()).hide();
                        ((ScenicAreaActivity) mContext).downProgressBar.setVisibility(View.VISIBLE);
                    }
                } else {//直接dismiss
                    listener.onDialogClick(view);
                }
                break;
            case R.id.tvDown:
                mTvDown.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mIvDownStatus.setVisibility(View.VISIBLE);
                fileDownload = new FileLoader(downloadUrl, fileDesUrl, this);
                // Defaults to 0 when nothing is stored; the stored value is cast to Long, so it
                // has to be saved as a long, as the pause branch does with hasRead.
                Long loadedSize = ((Long) SharedPrefsUtil.getValue(downloadUrl, 0L));
                // fileSize stays 0 until onGetFileInfo runs, so this guard also avoids dividing by
                // zero; e.g. 30 MB saved of 120 MB gives 30 * 100 / 120 = 25.
                if (loadedSize > 0 && fileSize > 0) {
                    mProgressBar.setProgress((int) ((loadedSize * 100f) / fileSize));
                }

                fileDownload.setLoadedSize(loadedSize);
                fileDownload.download();
                isLoading = true;
                break;
        }

    }


    @Override
    public void onGetFileInfo(String url, long contentLength) {
        Message message = handler.obtainMessage();
        message.what = 1;
        fileSize = contentLength;
        // Bytes to megabytes with two decimals, e.g. 5242880 / 1024 / 1024 gives "5.00", which the
        // handler shows as "5.00M".
        message.obj = String.format("%.2f", (float) contentLength / 1024 / 1024);
        handler.sendMessage(message);
    }

    @Override
    public void onProgress(long read, final int progress) {
        // Keeps the raw byte count in hasRead for pausing and sends only the percentage to the
        // handler.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = progress;
        hasRead = read;
        handler.sendMessage(message);
    }

    @Override
    public void onFinish(String filePath) {
        Message message = handler.obtainMessage();
        message.what = 3;
        message.obj = filePath;
        handler.sendMessage(message);
    }

    @Override
    public void onError(final Exception e) {
        // An error only shows a toast; isLoading and the status icon stay as they were.
        IToast.shortToast(mContext, "下载离线语音讲解包失败");
    }

}
