/*
 * Shows the full scenic-area introduction text; closing it dismisses this dialog, passes the
 * synopsis holder's scenery bean to Windows.showOrDismissIntroductionDialog, and stops playback of
 * the SCENIC type. The close button is wired by hand in the constructor, with this class as its
 * OnClickListener.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.Windows;
import com.norvodex.secnicguid.view.CommonDialog;

import org.xutils.view.annotation.ViewInject;

/**
 * 完整版级景区简介界面控制类
 */
public class IntroduceDialogViewHolder extends BaseDialogViewHolder implements View.OnClickListener {

    private static final String TAG = "IntroduceHolder";
    @ViewInject(R.id.content)
    private TextView mContent;

    public IntroduceDialogViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);
        // The content view is already inflated and injected by the base constructor when this line
        // runs.
        mContentView.findViewById(R.id.ivClose).setOnClickListener(this);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }


    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_whole_introduce;
    }

    @Override
    public void onClick(View view) {
        ((CommonDialog) mContentView.getTag()).dismiss();
        // Cleared only after the dismiss above, which still needs the CommonDialog kept in this
        // view's tag.
        mContentView = null;
        BaseActivity activity = ((BaseActivity) mContext);
        OnDialogClickListener listener = (OnDialogClickListener) mContext;
        //重新打开SynopsisDialogViewHolder窗口,并且对按钮进行状态更改
        SynopsisDialogViewHolder holder = Windows.getHolder(activity, "SynopsisDialogViewHolder");
        Windows.showOrDismissIntroductionDialog(holder.getSceneryBean(), activity, listener);
        // Only the SCENIC playing type is stopped; any other type keeps playing.
        if (PlayManagerUtils.getInstance().getPlayingType() == PlayManagerUtils.PlayingType.SCENIC) {
            PlayManagerUtils.getInstance().stop();
            holder.getSceneryBean().setPlay(false);
        }
    }
}
