/*
 * Shows short, centered toasts built from the dialog_download_prompt layout, with the progress
 * ring hidden and the icon shown. One shows a fixed download-complete text; the other shows a
 * caller's message with a success or failure icon. Each call inflates a new view through
 * MapUtils.getInflater() and uses the App instance as the context.
 */
package com.norvodex.secnicguid.util;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.app.App;
import com.norvodex.secnicguid.view.CircleProgressBar;
import com.norvodex.secnicguid.view.IToast;

public class ToastUtils extends IToast {

    public static void downloadComplete() {
        Toast toast = new Toast(App.getInstance());
        //设置居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        //创建view用于显示自定义样式
        View toastView = MapUtils.getInflater().inflate(R.layout.dialog_download_prompt, null);
        // The layout must contain image, circleProgressBar and tvDownloadPrompt. Here the icon
        // keeps whatever image the layout gives it.
        ImageView ivCompleteIcon = (ImageView) toastView.findViewById(R.id.image);
        CircleProgressBar progressBar = (CircleProgressBar) toastView.findViewById(R.id.circleProgressBar);
        TextView tvDownloadPrompt = (TextView) toastView.findViewById(R.id.tvDownloadPrompt);

        ivCompleteIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvDownloadPrompt.setText("下载完成");

        toast.setView(toastView);
        toast.show();
    }



    public static void toast(boolean isOk,String message) {
        Toast toast = new Toast(App.getInstance());
        //设置居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        //创建view用于显示自定义样式
        View toastView = MapUtils.getInflater().inflate(R.layout.dialog_download_prompt, null);
        ImageView ivCompleteIcon = (ImageView) toastView.findViewById(R.id.image);
        CircleProgressBar progressBar = (CircleProgressBar) toastView.findViewById(R.id.circleProgressBar);
        TextView tvDownloadPrompt = (TextView) toastView.findViewById(R.id.tvDownloadPrompt);

        ivCompleteIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // isOk picks icon_complete; otherwise icon_cha is shown.
        ivCompleteIcon.setImageResource(isOk?R.drawable.icon_complete :R.drawable.icon_cha);
        tvDownloadPrompt.setText(message);

        toast.setView(toastView);
        toast.show();
    }


}
