/*
 * Shows the detail page for one scenic spot and keeps it in step with the audio played by
 * MusicService. initView reads the spot to show and the spot now playing from the shared
 * PlayManagerUtils singleton; when they differ, the page shows a spot that is not playing, and
 * showingOtherSpot stops service callbacks from writing that audio's progress onto it. The play
 * button either switches playback to the pending spot or toggles the current one. The presenter
 * loads the carousel request built by carousel() and returns it through onCarousel. The cover
 * image turns while audio plays and stops when it pauses or finishes.
 */
package com.norvodex.secnicguid.activity;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.adapter.SpotBottomAdapter;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.CarouselData;
import com.norvodex.secnicguid.entry.DistrictDetailData;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.holder.TitleBar;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicSpotPresenterImpl;
import com.norvodex.secnicguid.service.MusicService;
import com.norvodex.secnicguid.util.GlideRoundTransform;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.ResourcesUtil;
import com.norvodex.secnicguid.util.StringUtils;
import com.norvodex.secnicguid.view.BannerView;
import com.norvodex.secnicguid.view.CircleImageView;
import com.norvodex.secnicguid.view.IToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ScenicSpotActivity
    extends BaseActivity implements ICommonContract.IScenicSpotView, MusicService.AudioListener,
    SeekBar.OnSeekBarChangeListener {
  /**
   * Static handle so other classes can reach the open page; set in initView and cleared in
   * onDestroy.
   */
  public static ScenicSpotActivity instance;
  private ObjectAnimator objectAnimator;
  /**
   * When true, the page shows a spot other than the playing one, so the progress, duration and
   * play-state callbacks leave the views alone and the seek bar is disabled.
   */
  private boolean showingOtherSpot;
  /**
   * Spot shown on the page but not yet played; the next play-button press starts it and clears
   * this field.
   */
  private SpotData.PageBean.ListBean mPendingSpotBean;

  @ViewInject(R.id.tvSpotName) private TextView mTvSpotName;  //景点名称
  @ViewInject(R.id.tvDesc) private TextView mTvDesc;  //景点描述
  @ViewInject(R.id.btnPlay) private ImageView mBtnPlay;  //播放、暂停按钮
  @ViewInject(R.id.seekBar) private SeekBar mSeekBar;  //  拖动条
  private ICommonContract.IScenicSpotPresenter mPresenter = new ScenicSpotPresenterImpl(this);

  @ViewInject(R.id.carouselView) private BannerView mCarouselView;  //轮播图

  @ViewInject(R.id.civImg) private CircleImageView mCivImg;  //景点描述图片
  @ViewInject(R.id.rv) private RecyclerView mRv;    //recycleView列表
  @ViewInject(R.id.tvCurrent) private TextView mTvCurrent;  //当前音频进度
  @ViewInject(R.id.tvDuration) private TextView mTvDuration;  //当前音频总时长
  @ViewInject(R.id.view_status) private View mViewStatus;
  /**
   * Stays null until onServiceConnected runs, so seek calls depend on the binding having
   * completed.
   */
  private MusicService service;

  @Override public int getLayoutRes() {
    // Asks for dark status-bar text as a side effect of supplying the layout.
    isStatusTextColorDark = true;
    return R.layout.activity_scenic_spot;
  }

  @Override public void initView() {
    ScenicSpotActivity.instance = this;
    /*获取先前播放或正在播放的对象*/
    PlayManagerUtils playManagerUtils = PlayManagerUtils.getInstance();
    SpotData.PageBean.ListBean currentSpotBean = playManagerUtils.getCurrentSpotBean();
    SpotData.PageBean.ListBean transSpotBean = playManagerUtils.getTransSpotBean();
    mPresenter.carousel(carousel(transSpotBean));//获取轮播图数据
    TitleBar.getTitleBar(this, transSpotBean.getSceneryName()).setLeftImage(R.drawable.icon_xiala);
    TitleBar.setStatusColor(mViewStatus);
    mTvSpotName.setText(transSpotBean.getName());
    mTvDesc.setText(transSpotBean.getCommentary());
    mSeekBar.setOnSeekBarChangeListener(this);
    Glide.with(this).load(transSpotBean.getUrl()).into(mCivImg);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//recycleView水平滚动
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRv.setLayoutManager(linearLayoutManager);
    mRv.setAdapter(new SpotBottomAdapter(this, playManagerUtils.getSpotListBean()));
    // Pauses Glide image loads while the horizontal list scrolls and resumes them once it settles,
    // which spares work during flings.
    mRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          Glide.with(ScenicSpotActivity.this).resumeRequests();
        } else {
          Glide.with(ScenicSpotActivity.this).pauseRequests();
        }
      }
    });
    PlayManagerUtils.getInstance().setBottomAdapter((SpotBottomAdapter) mRv.getAdapter());

    // Rotates from -1 to 359 degrees, which is one full turn, so with 30000 ms per cycle the cover
    // turns 12 degrees a second and restarts without a visible jump.
    objectAnimator =
        ObjectAnimator.ofFloat(mCivImg, "rotation", 360f * 0 - 1f, 360f * 1 - 1f);
    objectAnimator.setDuration(30000);
    objectAnimator.setInterpolator(new LinearInterpolator());
    objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
    /*如果当前播放对象和先前要转成的对象算同一个，并且已经处于播放状态*/
    if (transSpotBean.isPlay() && transSpotBean == currentSpotBean) {
      objectAnimator.start();
    } else {
      /*否则处于暂停状态*/
      showingOtherSpot = true;
      mPendingSpotBean = transSpotBean;
      mSeekBar.setEnabled(!showingOtherSpot);
    }
  }

  /**
   * Redraws the page for whatever PlayManagerUtils now holds as current and lets service callbacks
   * update the views again.
   */
  public void onChangeData() {
    SpotData.PageBean.ListBean currentSpotBean =
        PlayManagerUtils.getInstance().getCurrentSpotBean();
    mPresenter.carousel(carousel(currentSpotBean));//获取轮播图数据
    showingOtherSpot = false;
    TitleBar.getTitleBar(this, currentSpotBean.getSceneryName()).setLeftImage(R.drawable.icon_xiala);
    TitleBar.setStatusColor(mViewStatus);
    mTvSpotName.setText(currentSpotBean.getName());
    mTvDesc.setText(currentSpotBean.getCommentary());
    Glide.with(this).load(currentSpotBean.getUrl()).into(mCivImg);
  }

  @Override protected void initData() {
    Intent intent = new Intent(this, MusicService.class);
    bindService(intent, musicConnection, BIND_AUTO_CREATE);
  }

  @Event(value = { R.id.iv_titleBar_left, R.id.btnPlay }) private void litchiOnClick(View v) {
    switch (v.getId()) {
      case R.id.iv_titleBar_left:
        ScenicSpotActivity.this.onBackPressed();
        break;
      case R.id.btnPlay:
        // A pending spot exists, so playback switches to it: the old current spot is marked as not
        // playing, the list is refreshed, and the pending spot becomes current and is started. Its
        // flag was just set to true, so the playing icon is always chosen here.
        if (mPendingSpotBean != null) {
          PlayManagerUtils.getInstance().getCurrentSpotBean().setPlay(false);
          PlayManagerUtils.getInstance().notifyDataSetChanged();
          mPendingSpotBean.setPlay(true);
          mBtnPlay.setImageResource(
              mPendingSpotBean.isPlay() ? R.drawable.icon_suspend : R.drawable.icon_small_pause);
          PlayManagerUtils.getInstance().setCurrentSpotBean(mPendingSpotBean);
          PlayManagerUtils.getInstance().startListBean(mPendingSpotBean);
          PlayManagerUtils.getInstance().notifyDataSetChanged();
          showingOtherSpot = false;
          mSeekBar.setEnabled(!showingOtherSpot);
          mPendingSpotBean = null;
        } else {
          SpotData.PageBean.ListBean currentSpotBean =
              PlayManagerUtils.getInstance().getCurrentSpotBean();
          // Flips the playing flag first, so the icon and the startListBean call both see the new
          // state; playing true shows icon_suspend and false shows icon_small_pause.
          currentSpotBean.setPlay(!currentSpotBean.isPlay());
          mBtnPlay.setImageResource(
              currentSpotBean.isPlay() ? R.drawable.icon_suspend : R.drawable.icon_small_pause);
          PlayManagerUtils.getInstance().startListBean(currentSpotBean);
          PlayManagerUtils.getInstance().notifyDataSetChanged();
          showingOtherSpot = false;
          mSeekBar.setEnabled(!showingOtherSpot);
        }
        break;
    }
  }

  /**
   * Called when another spot is picked from the list. The page shows it straight away, but
   * playback does not change until the play button is pressed.
   */
  public void getNewData(SpotData.PageBean.ListBean listBean) {
    mPendingSpotBean = listBean;
    // Selecting the spot that is already playing leaves showingOtherSpot false, so its live
    // progress keeps updating the page.
    showingOtherSpot = mPendingSpotBean != PlayManagerUtils.getInstance().getCurrentSpotBean();
    mSeekBar.setEnabled(!showingOtherSpot);

    // The views are reset to zero because the callbacks will not overwrite them while another spot
    // is shown; setMax(0) keeps the bar empty until a duration arrives.
    objectAnimator.pause();
    mBtnPlay.setImageDrawable(ResourcesUtil.getDrawableFromId(R.drawable.icon_small_pause));
    mTvCurrent.setText("00:00");
    mTvDuration.setText("00:00");
    mSeekBar.setProgress(0);
    mSeekBar.setMax(0);
    mPresenter.carousel(carousel(mPendingSpotBean));//获取轮播图数据
    mTvSpotName.setText(listBean.getName());
    mTvDesc.setText(listBean.getCommentary());
    Glide.with(this).load(listBean.getUrl()).into(mCivImg);
  }

  @Override public void onBackPressed() {
    finish();
    overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
  }

  /**
   * Builds a GET request whose URL ends with the spot's resource id; trim removes any stray
   * whitespace around the joined string, and the parameter map is empty.
   */
  @Override public Request<CarouselData> carousel(SpotData.PageBean.ListBean listBean) {
    Request<CarouselData> request = new Request<CarouselData>("carousel") {
    };
    request.setRequestMethod("get");
    request.setRealUrl(
        ("https://guide-api.example/qcx-navigator/app/resource/getSowingPictures/"
            + listBean.getResource_id()).trim());
    return request.setParamMap(new LinkedHashMap<>());
  }

  @Override public void onCarousel(Result<CarouselData> result) {
    CarouselData data = result.getData();
    // A code of 0 means success; any other code leaves the current carousel in place and only
    // shows a toast.
    if (data.getCode() == 0) {
      // Looping stops before the view list is replaced, so the banner never loops over the old
      // views while the new ones are set.
      mCarouselView.startLoop(false);
      List<View> dataView = new ArrayList<>();
      for (String url : data.getSowingPictures()) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this)
            .load(url)
            .transform(new GlideRoundTransform(this, 5))
            .into(imageView);
        dataView.add(imageView);
      }
      mCarouselView.setViewList(dataView);
      // Looping turns on only with two or more images; with one image or none the banner stays
      // still.
      mCarouselView.startLoop(dataView.size() > 1);
    } else {
      IToast.shortToast(this, "获取轮播图片数据失败");
    }
  }

  /*音乐服务的绑定连接*/
  private ServiceConnection musicConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder binder) {
      // Gets the service from the binder and registers the page, so the AudioListener callbacks
      // below start arriving.
      ScenicSpotActivity.this.service = ((MusicService.MusicBinder) binder).getService();
      ScenicSpotActivity.this.service.addListener(ScenicSpotActivity.this);
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      ScenicSpotActivity.this.service.removeListener(ScenicSpotActivity.this);
    }
  };

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unbinding does not end the started service, so the page stops listening to it and its
    // cover stops turning; clearing the static instance lets the page be collected.
    if (service != null) {
      service.removeListener(this);
    }
    objectAnimator.cancel();
    unbindService(musicConnection);
    instance = null;
  }

  @Override public void onProgressUpdate(String key, int progress) {
  }
  /** -------------------------------------seekBar------------------------------------------------------*/

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  /*  播放界面的拖动停止触摸后操作*/
  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    // Progress units match the duration given by the service, because onGetDuration and
    // onPlayProgressUpdate set the bar's max to that value.
    service.seekTo(seekBar.getProgress());
  }

  @Override public void onGetDuration(int duration) {
    if (!showingOtherSpot) {
      // The duration is divided by 1000 for display, so a duration of 95000 is shown as 95
      // seconds.
      mTvDuration.setText(StringUtils.secToTime(duration / 1000));//音频播放当前总时长
      mSeekBar.setMax(duration);
    }
  }

  @Override public void onPlayChange(
      boolean isResumed, SpotData.PageBean.ListBean listBean,
      DistrictDetailData.SceneryBean sceneryBean) {
    // On resume the animation starts if it has never run, or resumes if it is paused. On pause it
    // stops only if PlayManagerUtils also reports a paused state.
    if (!showingOtherSpot) {
      mBtnPlay.setImageResource(isResumed ? R.drawable.icon_suspend : R.drawable.icon_small_pause);
      if (isResumed) {
        if (!objectAnimator.isStarted()) {         //如果动画没有被开启
          objectAnimator.start();
        } else if (objectAnimator.isPaused()) {    //如果动画暂停着
          objectAnimator.resume();
        }
      } else {                                    //如果音频暂停
        if (PlayManagerUtils.getInstance().isPaused()) {
          objectAnimator.pause();
        }
      }
    }
  }

  @Override
  public void onPlayProgressUpdate(int progress, int duration) {
    // Progress and duration are both in the service's units; for example, progress 30000 of 95000
    // shows 30 of 95 seconds with the bar about a third full.
    if (!showingOtherSpot) {
      mTvCurrent.setText(StringUtils.secToTime(progress / 1000));//当前音频播放的实际时间进度
      mTvDuration.setText(StringUtils.secToTime(duration / 1000));//音频播放当前总时长
      mSeekBar.setProgress(progress);//当前音频的进度条
      mSeekBar.setMax(duration);
    }
    // Every tick while the playing spot is shown forces the playing icon and makes sure the cover
    // is turning, so the page stays right even if a play-change callback was missed.
    if (!showingOtherSpot) {
      mBtnPlay.setImageDrawable(ResourcesUtil.getDrawableFromId(R.drawable.icon_suspend));
      // Resume comes before the isStarted check, so a paused animation continues from its angle
      // rather than starting again from the first frame.
      if (objectAnimator.isPaused()) {
        objectAnimator.resume();
      }
      if (!objectAnimator.isStarted()) {
        objectAnimator.start();
      }
    }
  }

  @Override public void onFinish(
      SpotData.PageBean.ListBean listBean, DistrictDetailData.SceneryBean sceneryBean) {
    // end() jumps to the final angle and stops; the next start() begins a new turn from -1
    // degrees.
    objectAnimator.end();
  }
}
