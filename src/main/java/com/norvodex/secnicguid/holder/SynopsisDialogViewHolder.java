/*
 * Shows a scenic-area intro dialog. setValues fills the views from a SceneryBean and registers
 * this holder with the hosting activity's MusicService. The play button flips the bean's play flag
 * and hands the bean to the shared PlayManagerUtils, and the service callbacks keep the button
 * icon, progress ring and spinning cover in step with playback. setValues must run before any
 * click or callback, because those read sceneryBean, which stays null until then; the context must
 * be a ScenicAreaActivity. Tapping "show more" on the introduction opens a second, near
 * full-height bottom dialog with the full text.
 */
package com.norvodex.secnicguid.holder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.entry.DistrictDetailData;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.service.MusicService;
import com.norvodex.secnicguid.util.DimenUtil;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.view.CircleImageView;
import com.norvodex.secnicguid.view.CircleScaleProgressBar;
import com.norvodex.secnicguid.view.CommonDialog;
import com.norvodex.secnicguid.view.JustifyTextView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Describe 景点简介
 */
public class SynopsisDialogViewHolder extends BaseDialogViewHolder implements JustifyTextView.OnClickShowMoreListener, MusicService.AudioListener {

    public static final String TAG = "SynopsisDialogViewHolder";

    @ViewInject(R.id.civImage)
    private CircleImageView mCivImage;

    @ViewInject(R.id.tvDistrictName)
    private TextView mTvDistrictName;

    @ViewInject(R.id.tvGrade)
    private TextView mTvGrade;

    @ViewInject(R.id.tvAddress)
    private TextView mTvAddress;

    @ViewInject(R.id.tvTime)
    private TextView mTvTime;

    @ViewInject(R.id.tvContent)
    private JustifyTextView mTvContent;

    @ViewInject(R.id.ivBtn)
    private ImageView mIvBtn;

    @ViewInject(R.id.ivClose)
    private ImageView mIvClose;

    @ViewInject(R.id.progressBar)
    private CircleScaleProgressBar mProgressBar;

    /**
     * Assigned only in setValues; null before that, and a null argument leaves the previous bean
     * in place.
     */
    private DistrictDetailData.SceneryBean sceneryBean;
    private MusicService musicService;
    private PlayManagerUtils managerUtils;

    /**
     * Spins the round cover image while the intro audio plays.
     */
    private ObjectAnimator objectAnimator;

    public SynopsisDialogViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);
        mTvContent.setOnClickShowMore(this);
        managerUtils = PlayManagerUtils.getInstance();

        // From -1 to 359 degrees is one full turn; 30 seconds per turn, linear timing and infinite
        // RESTART repeats give a steady spin.
        objectAnimator = ObjectAnimator.ofFloat(mCivImage, "rotation", -1f, 359f);
        objectAnimator.setDuration(30 * 1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_district_jianjie_layout;
    }

    @Event({R.id.ivBtn, R.id.ivClose, R.id.tvAddress})
    private void litchiOnClick(View view) {
        if (view.getId() == R.id.ivBtn) {
            // The flag is flipped first; the new value then decides the icon and animator state
            // below.
            sceneryBean.setPlay(!sceneryBean.isPlay());
            // When another kind of audio, such as a spot, is current, its bean's play flag is
            // cleared and the manager notifies its data-set listeners before the scenic audio
            // starts.
            if (managerUtils.getPlayingType() != PlayManagerUtils.PlayingType.SCENIC) {
                managerUtils.getCurrentSpotBean().setPlay(false);
                managerUtils.notifyDataSetChanged();
            }
            PlayManagerUtils.getInstance().startScenic(sceneryBean);
            if (sceneryBean.isPlay()) {
                mIvBtn.setImageResource(R.drawable.icon_jianjie_stop);
                // Resuming keeps the angle where it stopped, while start would begin again from -1
                // degrees.
                if (objectAnimator.isPaused()) {
                    objectAnimator.resume();
                } else {
                    objectAnimator.start();
                }
            } else {
                mIvBtn.setImageResource(R.drawable.icon_jianjie_bo);
                objectAnimator.pause();
            }
        } else if (view.getId() == R.id.ivClose) {
            // Playback is stopped only if the scenic intro is what is playing, so other audio
            // keeps running when the dialog closes.
            if (PlayManagerUtils.getInstance().getPlayingType() == PlayManagerUtils.PlayingType.SCENIC) {
                PlayManagerUtils.getInstance().stop();
                sceneryBean.setPlay(false);
            }
            view.setTag(TAG);
            listener.onDialogClick(view);
        } else {
            view.setTag(TAG);
            listener.onDialogClick(view);
        }
    }

    public DistrictDetailData.SceneryBean getSceneryBean() {
        return sceneryBean;
    }

    public void setValues(DistrictDetailData.SceneryBean sceneryBean) {
        if (sceneryBean == null) return;
        // Casting throws ClassCastException if the dialog was built with any other context.
        musicService = ((ScenicAreaActivity) mContext).service;
        musicService.addListener(this);
        this.sceneryBean = sceneryBean;
        Glide.with(mContext).load(sceneryBean.getAccessCoverUrl()).into(mCivImage);
        mTvDistrictName.setText(sceneryBean.getName());
        // For example, a level value of 5 gives the text "5级风景区".
        mTvGrade.setText(sceneryBean.getLevelValue() + "级风景区");
        mTvAddress.setText(sceneryBean.getAddress());
        mTvTime.setText(sceneryBean.getOpeningTime());
        mTvContent.setText(sceneryBean.getIntroduce());
    }

    /**
     * Called by JustifyTextView when the user taps to show the rest of the introduction.
     */
    @Override
    public void onClick(View v) {
        IntroduceDialogViewHolder holder = new IntroduceDialogViewHolder(mContext, listener);
        holder.setContent(sceneryBean.getIntroduce());
        CommonDialog dialog = new CommonDialog(holder);
        // The dialog is kept as the content view's tag, where code holding that view can get the
        // dialog back.
        holder.getmContentView().setTag(dialog);
        dialog.setGravity(Gravity.BOTTOM, 0, 0, false);
        dialog.setWindowAnimations(R.style.shareDialogAnim);
        int[] screen = DimenUtil.getScreenDimen(mContext);
        // Full screen width, and the screen height minus 80 dp; at a density of 3, 80 dp is 240
        // px, so a 1080×1920 screen gives a 1080×1680 dialog.
        dialog.setDimen(screen[0], screen[1] - DimenUtil.dip2px(mContext, 80));
        dialog.setHorizontalMargin(14);
        dialog.show();
    }

    @Override
    public void onPlayProgressUpdate(int progress, int max) {
        mProgressBar.setProgress(progress);
        mProgressBar.setMaxProgress(max);
    }

    @Override
    public void onFinish(SpotData.PageBean.ListBean spot, DistrictDetailData.SceneryBean scenery) {
        // end() stops the spin rather than pausing it, so isStarted turns false and the next play
        // starts a fresh rotation in onPlayChange.
        objectAnimator.end();
        mIvBtn.setImageResource(R.drawable.icon_jianjie_bo);
    }

    @Override
    public void onGetDuration(int duration) {

    }

    @Override
    public void onPlayChange(boolean isPlaying, SpotData.PageBean.ListBean spot, DistrictDetailData.SceneryBean scenery) {
        // The icon follows isPlaying on every change, whichever audio the service reports.
        mIvBtn.setImageResource(isPlaying ? R.drawable.icon_jianjie_stop : R.drawable.icon_jianjie_bo);
        if (isPlaying) {
            // Start if the spin has not been started or was ended by onFinish; resume if it is
            // paused; leave it alone if it is already spinning.
            if (!objectAnimator.isStarted()) {
                objectAnimator.start();
            } else if (objectAnimator.isPaused()) {
                objectAnimator.resume();
            }
        } else {
            // When not playing, the rotation and play flag are reset only if the player reports it
            // is paused.
            if (PlayManagerUtils.getInstance().isPaused()) {
                objectAnimator.pause();
                sceneryBean.setPlay(false);
            }
        }
    }
}
