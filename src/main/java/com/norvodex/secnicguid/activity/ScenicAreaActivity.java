/*
 * Runs the map screen of one scenic area: an AMap map with a hand-drawn cover overlay, spot
 * markers, a menu of function pages and a small player for spot narration. initView registers
 * receivers and starts and binds the music service, and the bound callback then calls getData,
 * which takes the area detail, menu and spot list from CacheManager or requests them through the
 * presenter, each result landing in a callback that also caches it. The area detail sets the
 * bounds and zoom that the location receiver, camera callbacks and gesture handlers rely on.
 * Playback state lives in the PlayManagerUtils singleton, and the MusicService listener methods
 * keep the turning disc, play button and progress ring in step with it.
 */
package com.norvodex.secnicguid.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.adapter.CommonInfoAdapter;
import com.norvodex.secnicguid.adapter.FragmentAdapter;
import com.norvodex.secnicguid.adapter.SpotInfoWinAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.app.MapActivity;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.DistrictDetailData;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.entry.WeatherData;
import com.norvodex.secnicguid.fragment.CenterFragment;
import com.norvodex.secnicguid.fragment.ClinicFragment;
import com.norvodex.secnicguid.fragment.DepotFragment;
import com.norvodex.secnicguid.fragment.FoodFragment;
import com.norvodex.secnicguid.fragment.OtherFragment;
import com.norvodex.secnicguid.fragment.PassageWayFragment;
import com.norvodex.secnicguid.fragment.RouteFragment;
import com.norvodex.secnicguid.fragment.ShoppingFragment;
import com.norvodex.secnicguid.fragment.SpotFragment;
import com.norvodex.secnicguid.fragment.StayFragment;
import com.norvodex.secnicguid.fragment.WcFragment;
import com.norvodex.secnicguid.holder.BaseDialogViewHolder;
import com.norvodex.secnicguid.holder.LocationDialogViewHolder;
import com.norvodex.secnicguid.holder.NavDialogViewHolder;
import com.norvodex.secnicguid.holder.SynopsisDialogViewHolder;
import com.norvodex.secnicguid.holder.TitleBar;
import com.norvodex.secnicguid.http.ContentType;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicAreaPresenterImpl;
import com.norvodex.secnicguid.service.LocationService;
import com.norvodex.secnicguid.service.MusicService;
import com.norvodex.secnicguid.util.CacheManager;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.DimenUtil;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.ResourcesUtil;
import com.norvodex.secnicguid.util.SharedPrefsUtil;
import com.norvodex.secnicguid.util.ToastUtils;
import com.norvodex.secnicguid.util.Windows;
import com.norvodex.secnicguid.view.CircleImageView;
import com.norvodex.secnicguid.view.CircleScaleProgressBar;
import com.norvodex.secnicguid.view.IToast;
import com.norvodex.secnicguid.view.ScrollableViewPager;
import com.norvodex.secnicguid.view.TextViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 景区页面
 */
public class ScenicAreaActivity extends MapActivity implements BaseDialogViewHolder.OnDialogClickListener, ICommonContract.IScenicAreaView,
        MusicService.AudioListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, AMap.OnCameraChangeListener, AMapGestureListener {

    //region 控件对象
    @ViewInject(R.id.downProgressBar)
    public ProgressBar downProgressBar;
    /**
     * Panel shown and hidden by Windows.showOrDismissMainFuncDialog; several click paths hide it
     * first so it does not stay open under another dialog.
     */
    @ViewInject(R.id.layoutMainFunc)
    public LinearLayout mLayoutMainFunc;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    /**
     * Starts empty; onMenuCallBack adds one radio button per recognised menu entry, and the
     * checked id picks the pager page.
     */
    @ViewInject(R.id.rgMainFunc)
    private RadioGroup mRgMainFunc;
    /**
     * Hidden while the first page is selected and shown for every other page.
     */
    @ViewInject(R.id.divider)
    private View mDivider;
    /**
     * Swiping is turned off in initView, so pages change only through the radio group.
     */
    @ViewInject(R.id.viewPager)
    private ScrollableViewPager mViewPager;
    /**
     * Its top margin is set in initView from the measured title bar height.
     */
    @ViewInject(R.id.llRight)
    private LinearLayout mLlRight;
    @ViewInject(R.id.ivIcon)
    private ImageView mIvIcon;
    @ViewInject(R.id.tvSpotName)
    private TextView mTvSpotName;
    /**
     * Gets a new view factory on each weather callback, which then fills it.
     */
    @ViewInject(R.id.tvWeather)
    private TextSwitcher mTvWeather;
    /**
     * Disc showing the current spot's image; objectAnimator turns it once every 30 seconds while
     * audio plays.
     */
    @ViewInject(R.id.civImage)
    private CircleImageView mCivImage;
    @ViewInject(R.id.ivBtn)
    private ImageView mIvBtn;
    /**
     * Set from onPlayProgressUpdate and reset to zero whenever playback is stopped from this
     * screen.
     */
    @ViewInject(R.id.progressBar)
    private CircleScaleProgressBar mProgressBar;
    /**
     * Auto-guide switch: its listener sets the playing type, and autoPlayBr reads it on each
     * location update.
     */
    @ViewInject(R.id.cbxAuto)
    private CheckBox mCbxAuto;
    //endregion
    //region 成员变量
    public static ScenicAreaActivity instance;
    /**
     * Static reference set in initView and cleared in onDestroy; the receivers pass it to the
     * Windows helpers as context.
     */
    public String scenery_id;
    /**
     * Area id read from the "scenicId" intent extra; it is the key for every cache lookup and
     * request here.
     */
    public List<MenuData.MenueBean> menueBeanList;
    /**
     * Menu entries from the last menu result, kept as received even when none of them match a
     * known label.
     */
    private TitleBar titleBar;
    private DistrictDetailData.SceneryBean sceneryBean;
    private CacheManager cacheManager = CacheManager.getInstance();
    /**
     * Radio button ids in the order they were added, so the index of a checked id equals the page
     * of its fragment. For example, if only the menu entries matching labels 0 and 4 arrive, their
     * ids sit at index 0 and 1 and select pages 0 and 1.
     */
    private List<Integer> realRbIdResList = new ArrayList<>(10);
    private List<BaseFragment> fragmentList;
    private PlayManagerUtils playManagerUtils = PlayManagerUtils.getInstance();
    /**
     * Area centre, used as the target when onCameraChangeFinish brings the camera back from a zoom
     * below the area zoom.
     */
    private LatLng centerLatLng;
    private MyLocationStyle myLocationStyle;
    /**
     * Sends the requests built by districtDetail, menu, spot and weather, and returns results
     * through the matching on methods.
     */
    private ICommonContract.IScenicAreaPresenter mPresenter = new ScenicAreaPresenterImpl(this);
    private ObjectAnimator objectAnimator;
    /**
     * Info window adapter for spot markers; it also holds the marker whose window is open so later
     * clicks can close it.
     */
    public SpotInfoWinAdapter spotAdapter;
    /**
     * Info window adapter for markers that are not in the spot list, tracking its open marker the
     * same way.
     */
    public CommonInfoAdapter commonMarkerAdapter;
    /**
     * Set when the service connection finds a spot of this area still playing, so onSpotCallBack
     * keeps that spot current instead of the first in the list.
     */
    private boolean setDefaultSpot;
    /**
     * 30 dp in pixels, the margin passed to MapUtils.litmitBounds while dragging.
     */
    private int dDistance;
    //endregion
    //region 服务成员变量
    public MusicService service;
    /**
     * getData runs only from here, so no area data loads until the music service is bound.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ScenicAreaActivity.this.service = ((MusicService.MusicBinder) binder).getService();
            SpotData.PageBean.ListBean spotBean = PlayManagerUtils.getInstance().getCurrentSpotBean();
            // The spot's progress is restored only when the playing type is anything other than
            // SCENIC.
            boolean notScenic = PlayManagerUtils.PlayingType.SCENIC != playManagerUtils.getPlayingType();
            if (spotBean != null && spotBean.getScenery_id().equals(scenery_id) && notScenic && spotBean.isPlay()) {
                mIvBtn.setImageResource(R.drawable.icon_suspend);
                // Fraction of the track already played moves the disc to the matching point of its
                // 30 second turn. For example, 45 s into a 180 s track gives 0.25, so the animator
                // starts 7500 ms in, about a quarter turn.
                float pro = (service.getCurrentPosition() * 1.f) / service.getDuration();
                objectAnimator.setCurrentPlayTime((long) (30000 * pro));
                objectAnimator.start();
                setDefaultSpot = true;
                playManagerUtils.notifyDataSetChanged();
            } else {
                // In every other case, such as no current spot, a spot of another area or a paused
                // spot, audio is stopped and the ring emptied.
                service.stop();
                mProgressBar.setProgress(0);
            }
            // The listener is added before getData, so updates caused by the data callbacks reach
            // this screen.
            service.addListener(ScenicAreaActivity.this);
            getData();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service connection is lost; a normal unbind in onDestroy does
            // not come through here.
            service.removeListener(ScenicAreaActivity.this);
        }
    };
    //endregion
    //region 地图成员变量
    LatLngBounds coverLatLngBounds;
    /**
     * True once the cover image has been put on the map, either from the detail callback or when a
     * download finishes.
     */
    boolean loadCoverMap;
    //endregion
    //region 广播接收器 文件下载进度的广播
    private BroadcastReceiver progressBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = (int) intent.getFloatExtra("progress", 0);
            if (progress <= 100) {
                Windows.showProgressNoFloat(instance, true, "加载中" + progress + "%");
            }
            if (progress == 100) {
                Windows.showProgressNoFloat(instance, false, "加载中" + progress + "%");
                String coverMapFile = CommonUtils.getCoverMapFile(scenery_id);
                // The overlay waits for both a cover file and the area bounds; without the bounds,
                // onScenicCallBack adds the cover itself once the detail arrives.
                if (!TextUtils.isEmpty(coverMapFile) && coverLatLngBounds != null) {
                    MapUtils.setCoverImage(mAMap, coverLatLngBounds, R.drawable.base_cover_bg, coverMapFile);
                    loadCoverMap = true;
                    ToastUtils.toast(true, "手绘图加载完成");
                }
            }
        }
    };
    //endregion
    //region 广播接收器 经纬度发生变化的广播
    private BroadcastReceiver autoPlayBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AMapLocation aMapLocation = intent.getParcelableExtra("location");
            if (aMapLocation == null) {
                return;
            }
            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();
            LatLng currentLatLng = new LatLng(lat, lng);
            if (coverLatLngBounds == null || !coverLatLngBounds.contains(currentLatLng) || mAMap == null) {
                mAMap.setMyLocationEnabled(false);
            } else {
                mAMap.setMyLocationEnabled(true);
                boolean autoPlay = mCbxAuto.isChecked();
                if (!autoPlay) {
                    return;
                }
                List<SpotData.PageBean.ListBean> spotListBean = playManagerUtils.getSpotListBean();
                SpotData.PageBean.ListBean currentBean = playManagerUtils.getCurrentSpotBean();
                if (spotListBean == null) {
                    return;
                }
                double latitude = Double.parseDouble(currentBean.getLatitude());
                double longitude = Double.parseDouble(currentBean.getLongitude());
                // Straight-line distance in metres; at 10 m or less from the current spot no other
                // spot is offered, for example at 8 m the method returns.
                float currentDistance = AMapUtils.calculateLineDistance(currentLatLng, new LatLng(latitude, longitude));
                if (currentDistance <= 10) {
                    return;
                }
                for (SpotData.PageBean.ListBean spotBean : spotListBean) {
                    double spotLatitude = Double.parseDouble(spotBean.getLatitude());
                    double spotLongitude = Double.parseDouble(spotBean.getLongitude());
                    float distance = AMapUtils.calculateLineDistance(currentLatLng, new LatLng(spotLatitude, spotLongitude));
                    // A spot counts as reached within 20 m, and only if it is not playing and is
                    // not the current spot.
                    if (distance < 20) {
                        if (!spotBean.isPlay() && spotBean != currentBean) {
                            //小于20米，提示播放该景点
                            if (playManagerUtils.getNoPlaySpotBean() == spotBean) {
                                if (Windows.getHolder(instance, "LocationDialog") != null) {
                                    Windows.showOrDismissPlayPromptDialog(instance, instance);
                                }
                                return;
                            }
                            LocationDialogViewHolder holder = Windows.getHolder(instance, "LocationDialog");
                            // With no dialog yet, showing it creates the holder, which is then
                            // looked up again.
                            if (holder == null) {
                                Windows.showOrDismissPlayPromptDialog(instance, instance);
                                holder = Windows.getHolder(instance, "LocationDialog");
                            }
                            holder.setSpotListBean(spotBean);
                            // Only the first qualifying spot in list order is offered per update.
                            break;
                        }
                    }
                }
            }
        }
    };
    //endregion
    //region 地图缩放异常处理 Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(mAMap.getCameraPosition().target,
                                    sceneryBean.getZoom() + 1, 0, 0));
                    mAMap.animateCamera(cameraUpdate, 100, null);
                    handler.sendEmptyMessageDelayed(2, 800);
                    break;
                case 2:
                    mAMap.getUiSettings().setZoomGesturesEnabled(true);
                    break;
                case 3:
                    // The marker's attached object picks the adapter: spot beans use spotAdapter,
                    // anything else the common adapter.
                    if (((Marker) msg.obj).getObject() instanceof SpotData.PageBean.ListBean) {
                        MapUtils.showMarkerInfo(mAMap, msg, coverLatLngBounds, spotAdapter);
                    } else {
                        MapUtils.showMarkerInfo(mAMap, msg, coverLatLngBounds, commonMarkerAdapter);
                    }
                    break;
                case 4:
                    mAMap.getUiSettings().setScrollGesturesEnabled(true);
                    break;
                case 5:
                    mAMap.getUiSettings().setZoomGesturesEnabled(true);
                    break;
            }
        }
    };
    //endregion

    @Override
    public int getLayoutRes() {
        // Dark status bar text is requested alongside the layout id.
        isStatusTextColorDark = true;
        return R.layout.activity_scenic_district;
    }

    @Override
    public void initView() {
        // Set first, because the receivers registered below use it as context.
        instance = this;
        scenery_id = CommonUtils.getStringFromIntent(this, "scenicId");
        spotAdapter = new SpotInfoWinAdapter(this);
        commonMarkerAdapter = new CommonInfoAdapter(this);
        dDistance = DimenUtil.dip2px(this, 30);
        titleBar = TitleBar.getTitleBar(this, "");
        titleBar.setImage(R.drawable.icon_return, R.drawable.icon_share).setRightSecondImage(R.drawable.icon_download);
        TitleBar.setStatusColor(mViewStatus);
        // Rotation runs from -1 to 359 degrees over 30000 ms, linear and endlessly restarted, so
        // the disc turns once per 30 seconds.
        objectAnimator = ObjectAnimator.ofFloat(mCivImage, "rotation", -1, 359);
        objectAnimator.setDuration(30000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        //根据tittle的高度动态设置LinearLayout的距离
        View titleBarView = titleBar.getmContentView();
        // The title bar is measured with unspecified specs so its height is known before layout.
        // For example, a 96 px title plus 15 dp at density 2 (30 px) gives a 126 px top margin.
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titleBarView.measure(wSpec, hSpec);
        int height = titleBarView.getMeasuredHeight();
        int distance = DimenUtil.dip2px(this, 15);
        int topMargin = height + distance;
        int rightMargin = DimenUtil.dip2px(getApplicationContext(), 10);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlRight.getLayoutParams();
        params.setMargins(0, topMargin, rightMargin, 0);

        //判断自动播放提示是否显示
        boolean autoPlayPromptShown = (boolean) SharedPrefsUtil.getValue("autoPlayPrompt", false);
        if (!autoPlayPromptShown) {
            Windows.showOrDismissAutoPlayPromptDialog(this, this);
            SharedPrefsUtil.putValue("autoPlayPrompt", true);
        }

        //注册广播监听文件下载的进度
        IntentFilter intentFilter = new IntentFilter();
        // Download progress broadcasts go to progressBr; both receivers are unregistered in
        // onDestroy.
        intentFilter.addAction("com.norvodex.scenicguide.DOWNLOAD_FILES");
        registerReceiver(progressBr, intentFilter);
        //判断当前景区是否播放过
        boolean isPlay = playManagerUtils.get(scenery_id);
        if (!isPlay) {
            Windows.showOrDismissIntroductionDialog(sceneryBean, this, this);
        }

        boolean wifiPrompt = (boolean) SharedPrefsUtil.getValue("wifiPrompt", false);
        boolean downloadReSource = CommonUtils.judgeSoundResourceIsDownload(scenery_id);
        // The Wi-Fi tip shows at most once, and only on Wi-Fi while this area's audio is not
        // downloaded.
        if (wifiPrompt == false && CommonUtils.isWifi(this) && !downloadReSource) {
            SharedPrefsUtil.putValue("wifiPrompt", true);
            Windows.showOrDismissWifiPromptDialog(this, this);
        }

        mRgMainFunc.setOnCheckedChangeListener(this);
        mCbxAuto.setOnCheckedChangeListener(this);
        // The stored auto-play flag starts false here and is reset in onDestroy, matching the
        // unchecked box.
        SharedPrefsUtil.putValue("autoPlay", false);
        mViewPager.setScrollable(false);
        mViewPager.setOffscreenPageLimit(1);
        fragmentList = new ArrayList<>(10);

        // The location service is started alongside the music service; autoPlayBr listens for the
        // location broadcast action.
        startService(new Intent(this, LocationService.class));
        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        // The music service is both started and bound, so it keeps running after onDestroy unbinds
        // it.
        bindService(intent, musicConnection, BIND_AUTO_CREATE);

        // The location action is added to the same filter, so autoPlayBr is registered for both
        // the download and the location actions.
        intentFilter.addAction("com.norvodex.scenicguide.Location");
        registerReceiver(autoPlayBr, intentFilter);
    }

    @Override
    public void onPlayChange(boolean play, SpotData.PageBean.ListBean spot, DistrictDetailData.SceneryBean scenery) {
        // Play starts the disc if it never started and resumes it if paused; a stop pauses it only
        // when PlayManagerUtils reports a pause, leaving other stops to onFinish or
        // onCurrentChange.
        if (play) {
            if (!objectAnimator.isStarted()) {
                objectAnimator.start();
            } else if (objectAnimator.isPaused()) {
                objectAnimator.resume();
            }
        } else {
            if (playManagerUtils.isPaused()) {
                objectAnimator.pause();
            }
        }
        mIvBtn.setImageResource(play ? R.drawable.icon_suspend : R.drawable.icon_small_pause);
        // The open spot info window is refreshed with the current spot's play state.
        spotAdapter.onChangeData(PlayManagerUtils.getInstance().getCurrentSpotBean());
    }

    @Override
    public void onPlayProgressUpdate(int progress, int maxProgress) {
        mProgressBar.setProgress(progress);
        mProgressBar.setMaxProgress(maxProgress);
    }

    @Override
    public void onFinish(SpotData.PageBean.ListBean spot, DistrictDetailData.SceneryBean scenery) {
        // The finished spot's info window is refreshed and the disc stops.
        spotAdapter.onChangeData(spot);
        objectAnimator.end();
    }

    @Override
    protected void setMapParameters() {
        mAMap.showMapText(false); //隐藏地图文字
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setAMapGestureListener(this);
        // Custom location icon in follow mode, where the camera follows the location while the dot
        // is enabled.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mylocation1));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        // The three settings below leave the accuracy circle invisible, so only the icon shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        mAMap.setMyLocationStyle(myLocationStyle); //设置定位蓝点的Style

    }

    /**
     * Three separate loads, each cache first; when cached, the callbacks run at once in order
     * area, menu, spots.
     */
    private void getData() {
        //1.获取景区
        DistrictDetailData scenicData = cacheManager.getScenicData(scenery_id);
        if (scenicData == null) {
            mPresenter.districtDetail(districtDetail());
        } else {
            onScenicCallBack(scenicData);
        }
        //2.获取菜单
        MenuData menuData = cacheManager.getMenuData(scenery_id);
        if (menuData == null) {
            mPresenter.menu(menu());
        } else {
            onMenuCallBack(menuData);
        }
        //3.获取景点
        SpotData spotData = cacheManager.getMenuListData(scenery_id, "1");
        if (spotData == null) {
            mPresenter.spot(spot());
        } else {
            onSpotCallBack(spotData);
        }
    }

    /**
     * xUtils binds these view ids to this method, which picks the action by the clicked view's id.
     */
    @Event({R.id.ivBtn, R.id.flGoDetail, R.id.ivDialog, R.id.iv_titleBar_right_second,
            R.id.iv_titleBar_right, R.id.iv_titleBar_left, R.id.dtvSimpleIntroduce, R.id.ivCurrentLocation,
            R.id.dtvOverallView, R.id.ivAi, R.id.dtvFeedBack})
    private void litchiOnClick(View view) {
        switch (view.getId()) {
            case R.id.ivBtn:
                SpotData.PageBean.ListBean currentSpotBean = PlayManagerUtils.getInstance().getCurrentSpotBean();
                // Until the spot list has loaded there is no current spot to play.
                if (currentSpotBean == null) {
                    break;
                }
                // The play flag is flipped first and the icon follows it; the bean then goes to
                // PlayManagerUtils and list observers are notified.
                currentSpotBean.setPlay(!currentSpotBean.isPlay());
                mIvBtn.setImageResource(currentSpotBean.isPlay() ? R.drawable.icon_suspend : R.drawable.icon_small_pause);
                PlayManagerUtils.getInstance().startListBean(currentSpotBean);
                PlayManagerUtils.getInstance().notifyDataSetChanged();
                break;
            case R.id.flGoDetail:
                // As for the play button, there is no spot to show before the spot list has loaded.
                if (playManagerUtils.getCurrentSpotBean() == null) {
                    break;
                }
                // The current spot becomes the transfer spot, and all list spots are unchecked
                // before it is checked, so exactly one spot is marked when the detail screen
                // opens.
                playManagerUtils.setTransSpotBean(playManagerUtils.getCurrentSpotBean());
                PlayManagerUtils managerUtils = PlayManagerUtils.getInstance();
                List<SpotData.PageBean.ListBean> listBeanList = managerUtils.getSpotListBean();
                for (SpotData.PageBean.ListBean listBean : listBeanList) {
                    listBean.setChecked(false);
                }
                SpotData.PageBean.ListBean trans = managerUtils.getTransSpotBean();
                trans.setChecked(true);
                Intent in = new Intent(ScenicAreaActivity.this, ScenicSpotActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                break;
            case R.id.ivDialog:
                // Both adapters' open info windows are closed before the main panel is toggled.
                if (spotAdapter != null) {
                    Marker spotMarker = spotAdapter.getMarker();
                    if (spotMarker != null) {
                        spotMarker.hideInfoWindow();
                    }
                }
                if (commonMarkerAdapter != null) {
                    Marker marker = commonMarkerAdapter.getMarker();
                    if (marker != null) {
                        marker.hideInfoWindow();
                    }
                }
                Windows.showOrDismissMainFuncDialog(this, mLayoutMainFunc);
                break;
            case R.id.iv_titleBar_left:
                finish();
                break;
            case R.id.iv_titleBar_right:
                if (mLayoutMainFunc.getVisibility() == View.VISIBLE) {
                    mLayoutMainFunc.setVisibility(View.GONE);
                }
                Windows.showOrDismissShareDialog(this, this);
                break;
            case R.id.iv_titleBar_right_second:
                // With audio already downloaded the download manager opens for this area;
                // otherwise the download dialog is shown.
                boolean download = CommonUtils.judgeSoundResourceIsDownload(scenery_id);
                if (download) {
                    Intent intent = new Intent(this, DownloadManageActivity.class);
                    intent.putExtra("scenicId", scenery_id);
                    startActivity(intent);
                } else {
                    if (mLayoutMainFunc.getVisibility() == View.VISIBLE) {
                        mLayoutMainFunc.setVisibility(View.GONE);
                    }
                    Windows.showOrDismissDownloadDialog(this, scenery_id, this);
                }
                break;
            case R.id.dtvSimpleIntroduce:
                if (mLayoutMainFunc.getVisibility() == View.VISIBLE) {
                    mLayoutMainFunc.setVisibility(View.GONE);
                }
                Windows.showOrDismissIntroductionDialog(sceneryBean, this, this);
                break;
            case R.id.ivCurrentLocation:
                currentLocation();
                break;
            case R.id.dtvOverallView:
                // The panorama address comes with the area detail.
                if (sceneryBean == null) {
                    break;
                }
                // Opens the area's panorama page titled with the area name.
                Intent intent = WebActivity.openUrl(sceneryBean.getPanoramaUrl(), sceneryBean.getName());
                startActivity(intent);
                break;
            case R.id.ivAi:
                Intent aiIntent = new Intent(this, AiIdentifyActivity.class);
                startActivity(aiIntent);
                break;
            case R.id.dtvFeedBack:
                Intent feedBackIntent = new Intent(this, FeedBackActivity.class);
                feedBackIntent.putExtra("scenicId", scenery_id);
                startActivity(feedBackIntent);
                break;
        }
    }

    /**
     * Shows the name and image of the current spot; if that spot is not playing and the playing
     * type is SCENIC, the disc stops and the ring and button reset.
     */
    public void onCurrentChange() {
        SpotData.PageBean.ListBean currentSpotBean = PlayManagerUtils.getInstance().getCurrentSpotBean();
        mTvSpotName.setText(currentSpotBean.getName());
        Glide.with(this).load(currentSpotBean.getUrl()).into(mCivImage);

        if (!currentSpotBean.isPlay()) {
            if (playManagerUtils.getPlayingType() == PlayManagerUtils.PlayingType.SCENIC) {
                objectAnimator.end();
                mIvBtn.setImageResource(R.drawable.icon_small_pause);
                mProgressBar.setProgress(0);
            }
        }
    }

    /**
     * Reinstates spotAdapter as the map's info window adapter and refreshes every spot marker
     * icon; does nothing before spot markers exist.
     */
    public void onPlayChange() {
        MapContainer mapContainer = MapContainer.getInstance();
        List<Marker> markerList = (List<Marker>) mapContainer.get("spot");
        if(markerList == null) {
            return;
        }
        mAMap.setInfoWindowAdapter(spotAdapter);
        for (Marker marker : markerList) {
            MapUtils.changeIcon(marker);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked radio id is turned into a page index through realRbIdResList.
        int realPosition = realRbIdResList.indexOf(checkedId);
        if (realPosition == 0) {
            mDivider.setVisibility(View.INVISIBLE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
        mViewPager.setCurrentItem(realPosition, false);
    }

    /**
     * 处理自动播放事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // On, the playing type becomes SPOT_LIST and the flag is stored; off, it returns to SPOT,
        // the route list is cleared and marker icons are refreshed.
        if (isChecked) {
            IToast.shortToast(this, "您已开启自动导游", Gravity.CENTER);
            SharedPrefsUtil.putValue("autoPlay", true);
            playManagerUtils.setPlayingType(PlayManagerUtils.PlayingType.SPOT_LIST);
        } else {
            playManagerUtils.setPlayingType(PlayManagerUtils.PlayingType.SPOT);
            playManagerUtils.setRouteListBean(null);
            onPlayChange();
            SharedPrefsUtil.putValue("autoPlay", false);
            IToast.shortToast(this, "您已关闭自动导游", Gravity.CENTER);
        }
    }

    @Override
    public void onDialogClick(View view) {
        // Each dialog holder tags its clicked views with its class name, which picks the branch;
        // unknown tags are ignored.
        switch ((String) view.getTag()) {
            case "SynopsisDialogViewHolder":
                if (view.getId() == R.id.tvAddress) {
                    // The introduction may open before the area detail, which holds the address.
                    if (sceneryBean == null) {
                        break;
                    }
                    // Navigation target is set from the area's coordinates and address before the
                    // navigation dialog opens.
                    NavDialogViewHolder.setNavParameters(Double.parseDouble(sceneryBean.getLatitude()),
                            Double.parseDouble(sceneryBean.getLongitude()), sceneryBean.getAddress());
                    Windows.showOrDismissNavDialog(this, this);
                } else {
                    // Other clicks refresh the introduction holder with the area and pass the
                    // dialog back to the show-or-dismiss call.
                    SynopsisDialogViewHolder holder = Windows.getHolder(this, "SynopsisDialogViewHolder");
                    holder.setValues(sceneryBean);
                    Windows.showOrDismissIntroductionDialog(sceneryBean, this, this);
                }
                break;
            case "NavDialogViewHolder":
                Windows.showOrDismissNavDialog(this, this);
                break;
            case "WifiPromptViewHolder":
                // The download button also opens the download dialog; any click then passes the
                // Wi-Fi tip to its show-or-dismiss call.
                if (view.getId() == R.id.tvDownload) {
                    Windows.showOrDismissDownloadDialog(this, scenery_id, this);
                }
                Windows.showOrDismissWifiPromptDialog(this, this);
                break;
            case "DownloadDialogHolder":
                Windows.showOrDismissDownloadDialog(this, scenery_id, this);
                break;
            case "ShareDialogViewHolder":
                Windows.showOrDismissShareDialog(this, this);
                break;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap while the main panel is open only toggles the panel; otherwise open info windows
        // close and both adapters forget their markers.
        if (mLayoutMainFunc.getVisibility() == View.VISIBLE) {
            Windows.showOrDismissMainFuncDialog(this, mLayoutMainFunc);
        } else {
            Marker spotMarker = spotAdapter.getMarker();
            if (spotMarker != null) {
                spotMarker.hideInfoWindow();
                spotAdapter.setMarker(null);
            }
            Marker marker = commonMarkerAdapter.getMarker();
            if (marker != null) {
                marker.hideInfoWindow();
                commonMarkerAdapter.setMarker(null);
            }
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Spot markers come from MapContainer under "spot". With none, every clicked marker is
        // treated as a common marker; otherwise only markers in that list react.
        List<Marker> markerList = (List<Marker>) MapContainer.getInstance().get("spot");
        if (markerList == null || markerList.isEmpty()) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                commonMarkerAdapter.setMarker(null);
            } else {
                // A closed window is opened through MapUtils with the handler and the adapter that
                // will render it.
                MapUtils.sendShowMarkerInfoMsg(mAMap, marker, handler, commonMarkerAdapter);
            }
        } else {
            int index = markerList.indexOf(marker);
            if (index != -1) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                    spotAdapter.setMarker(null);
                } else {
                    MapUtils.sendShowMarkerInfoMsg(mAMap, marker, handler, spotAdapter);
                }
            }
        }
        // Returning true consumes the click, so AMap's own marker click handling does not run.
        return true;
    }

    /**
     * 当前位置在景区范围内时显示定位点
     */
    private void currentLocation() {
        // Uses the last fix held by LocationService; without a fix or area bounds nothing changes.
        LocationService mLocationService = LocationService.getInstance();
        AMapLocation mAMapLocation = mLocationService.getmAMapLocation();
        if (coverLatLngBounds == null || mAMapLocation == null) {
            return;
        }
        double lat = mAMapLocation.getLatitude();
        double lng = mAMapLocation.getLongitude();
        LatLng currentLatLng = new LatLng(lat, lng);
        if (coverLatLngBounds.contains(currentLatLng)) {
            mAMap.setMyLocationEnabled(true);
        } else {
            mAMap.setMyLocationEnabled(false);
            IToast.shortToast(this, "您当前不在景区范围内", Gravity.CENTER);
        }
    }

    @Override
    public Request<DistrictDetailData> districtDetail() {
        // The empty braces make an anonymous subclass, so the type argument is kept in its
        // superclass signature.
        Request<DistrictDetailData> request = new Request<DistrictDetailData>("districtDetail") {
        };
        // GET with the area id in the path and no query parameters.
        String url = "https://www.scenic-guide.example/qcx-navigator//app/scenery/" + scenery_id;
        request.setRealUrl(url);
        request.setRequestMethod("get");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        return request.setParamMap(map);
    }

    @Override
    public void onDistrictDetail(Result<DistrictDetailData> data) {
        DistrictDetailData result = data.getData();
        // Code 0 means success; any other code only shows a toast and leaves the screen without
        // area data.
        if (result.getCode() == 0) {
            onScenicCallBack(result);
        } else {
            IToast.shortToast(this, "获取景区详情失败");
        }
    }

    /**
     * Sets the area, then weather, zoom limits, bounds, cover overlay, camera, cache, location dot
     * and the one-time introduction playback, in that order.
     */
    private void onScenicCallBack(DistrictDetailData result) {
        sceneryBean = result.getScenery();
        //获取景区成功后，获取天气
        WeatherData weatherData = cacheManager.getWeatherData(sceneryBean);
        if (weatherData == null) {
            mPresenter.weather(weather());
        } else {
            onWeatherCallBack(weatherData);
        }
        // The extra half level is added once, to a detail just fetched; the cached object keeps
        // it. The max zoom is area zoom plus 2. For example, zoom 15 becomes 15.5 with a max of
        // 17.5.
        if (cacheManager.getScenicData(scenery_id) != result) {
            sceneryBean.setZoom(sceneryBean.getZoom() + 0.5f);
        }
        mAMap.setMaxZoomLevel(sceneryBean.getZoom() + 2);
        titleBar.setTitle(sceneryBean.getName());
        //景区范围
        double southLat = Double.parseDouble(sceneryBean.getSouthwestLat());
        double southLng = Double.parseDouble(sceneryBean.getSouthwestLng());
        double northLat = Double.parseDouble(sceneryBean.getNortheastLat());
        double northLng = Double.parseDouble(sceneryBean.getNortheastLng());
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng southLatLng = new LatLng(southLat, southLng);
        LatLng northLatLng = new LatLng(northLat, northLng);
        builder.include(southLatLng);
        builder.include(northLatLng);
        coverLatLngBounds = builder.build();
        LocationService.getInstance().setCoverBounds(coverLatLngBounds);
        //添加手绘
        String coverMapFile = CommonUtils.getCoverMapFile(scenery_id);
        // A cover file on disk is overlaid at once; otherwise loadCoverMap stays false until a
        // download completes.
        if (!TextUtils.isEmpty(coverMapFile)) {
            MapUtils.setCoverImage(mAMap, coverLatLngBounds, R.drawable.base_cover_bg, coverMapFile);
            loadCoverMap = true;
        } else {
            loadCoverMap = false;
        }
        //移动相机
        double centerLat = Double.parseDouble(sceneryBean.getCenterLat());
        double centerLng = Double.parseDouble(sceneryBean.getCenterLng());
        centerLatLng = new LatLng(centerLat, centerLng);
        // Camera moves without animation to the area centre at the area zoom, with tilt and
        // bearing zero.
        CameraPosition cameraPosition = new CameraPosition(centerLatLng, sceneryBean.getZoom(), 0, 0);
        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        cacheManager.addScenicData(result);
        currentLocation();
        //判断当前景区是否播放过
        boolean isPlay = playManagerUtils.get(scenery_id);
        if (!isPlay) {
            sceneryBean.setPlay(true);
            SynopsisDialogViewHolder holder = Windows.getHolder(this, "SynopsisDialogViewHolder");
            holder.setValues(sceneryBean);
            playManagerUtils.startScenic(sceneryBean);
            playManagerUtils.put(scenery_id, true);
        }
    }

    @Override
    public Request<WeatherData> weather() {
        // GET with the area's longitude and latitude as parameters.
        Request<WeatherData> request = new Request<WeatherData>("weather") {
        };
        request.setRequestMethod("get");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("longitude", sceneryBean.getLongitude());
        map.put("latitude", sceneryBean.getLatitude());
        String realUrl = "https://www.scenic-guide.example/qcx-navigator/app/weather/getWeatherData";
        request.setRealUrl(realUrl);
        return request.setParamMap(map);
    }

    @Override
    public void onWeather(Result<WeatherData> data) {
        WeatherData result = data.getData();
        if (result.getCode() == 0) {
            onWeatherCallBack(result);
        } else {
            IToast.shortToast(this, "获取天气信息失败");
        }
    }

    /**
     * A new factory fills the switcher and icon, and the result is cached for this area.
     */
    private void onWeatherCallBack(WeatherData result) {
        TextViewFactory textViewFactory = new TextViewFactory(this);
        mTvWeather.setFactory(textViewFactory);
        textViewFactory.start(result, mTvWeather, mIvIcon);
        cacheManager.addWeatherData(sceneryBean, result);
    }

    @Override
    public Request<MenuData> menu() {
        Request<MenuData> request = new Request<MenuData>("menu") {
        };
        // Requests the menu entries of this area as JSON.
        request.setContentType(ContentType.JSON);
        request.setRequestMethod("get");
        LinkedHashMap<String, String> map = new LinkedHashMap<>(1);
        map.put("sceneryId", scenery_id);
        request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/resource/getSelectMenue");
        return request.setParamMap(map);
    }

    @Override
    public void onMenu(Result<MenuData> data) {
        MenuData result = data.getData();
        if (result.getCode() == 0) {
            onMenuCallBack(result);
        } else {
            IToast.shortToast(this, "获取菜单数据失败");
        }
    }

    /**
     * Each menu remark is matched against a label array, and its index picks the radio id, top
     * icon and fragment class from parallel lists. For example, a remark equal to label 2 gets
     * radio id 2 and a ShoppingFragment. Remarks with no matching label are skipped.
     */
    private void onMenuCallBack(MenuData result) {
        menueBeanList = result.getMenue();
        if (menueBeanList == null || menueBeanList.isEmpty()) {
            return;
        }
        List<String> labels = Arrays.asList(ResourcesUtil.getStringArr(R.array.rbLabels));//按钮的标签
        List<Integer> drawableResIds = Arrays.asList(ResourcesUtil.getIntegerArr(R.array.rbDraTopResArr)); //按钮drawableTop资源数组
        List<Integer> idResIds = Arrays.asList(ResourcesUtil.getIntegerArr(R.array.rbIdResArr));
        List<Class<?>> fragments = Arrays.asList(SpotFragment.class, RouteFragment.class, ShoppingFragment.class,
                FoodFragment.class, WcFragment.class, DepotFragment.class, PassageWayFragment.class,
                StayFragment.class, CenterFragment.class, ClinicFragment.class, OtherFragment.class
        );
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        int size = menueBeanList.size();
        for (int i = 0; i < size; i++) {
            MenuData.MenueBean bean = menueBeanList.get(i);
            int position = labels.indexOf(bean.getRemark());
            if (position != -1) {
                RadioButton rb = (RadioButton) inflater.inflate(R.layout.view_main_func_rb_item, mRgMainFunc, false);
                rb.setText(bean.getRemark());
                rb.setId(idResIds.get(position));
                realRbIdResList.add(rb.getId());
                // Only the entry at index 0 starts checked, and only if its remark matched a
                // label.
                if (i == 0) {
                    rb.setChecked(true);
                }
                Drawable drawable = ResourcesUtil.getDrawableFromId(drawableResIds.get(position));
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                rb.setCompoundDrawables(null, drawable, null, null);
                fragmentList.add((BaseFragment) CommonUtils.createObject(fragments.get(position)));
                mRgMainFunc.addView(rb);
            }
        }
        // The adapter is set once all fragments exist, with pages in radio button order.
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        cacheManager.addMenuData(scenery_id, result);
    }


    @Override
    public Request<SpotData> spot() {
        Request<SpotData> request = new Request<SpotData>("spot") {
        };
        request.setRequestMethod("get");
        // Up to 500 spots in one request, with resource type "1" matching the cache key.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(2);
        map.put("sceneryId", scenery_id);
        map.put("resourceType", "1");
        map.put("limit", "500");
        request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/resource/list");
        return request.setParamMap(map);
    }

    @Override
    public void onSpot(Result<SpotData> data) {
        SpotData result = data.getData();
        if (result.getCode() == 0) {
            onSpotCallBack(result);
        } else {
            IToast.shortToast(this, "获取景点失败");
        }
    }

    /**
     * The list goes to PlayManagerUtils even when null or empty; a non-empty list sets the first
     * spot as current unless playback was restored, adds one marker per spot, stores them under
     * "spot" and caches the result.
     */
    private void onSpotCallBack(SpotData result) {
        List<SpotData.PageBean.ListBean> spotBeanList = result.getPage().getList();
        PlayManagerUtils.getInstance().setSpotListBean(spotBeanList);
        if (spotBeanList != null && !spotBeanList.isEmpty()) {
            if (!setDefaultSpot) {
                SpotData.PageBean.ListBean listBean = spotBeanList.get(0);
                PlayManagerUtils.getInstance().setCurrentSpotBean(listBean);
                mTvSpotName.setText(listBean.getName());
                Glide.with(this).load(listBean.getUrl()).into(mCivImage);
            }
        }
        if (spotBeanList != null && !spotBeanList.isEmpty()) {
            List<Marker> markerList = new ArrayList<>();
            for (SpotData.PageBean.ListBean spotBean : spotBeanList) {
                Marker marker = MapUtils.addSpotMarker(spotBean, mAMap);
                markerList.add(marker);
            }
            cacheManager.addMenuListData(scenery_id, "1", result);
            MapContainer.getInstance().put("spot", markerList);
        }
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered, the static instance is cleared and markers are dropped
        // before unbinding. The started music service keeps running, so this screen stops
        // listening to it, and the disc stops turning.
        Windows.destroy(this);
        SharedPrefsUtil.putValue("autoPlay", false);
        unregisterReceiver(progressBr);
        unregisterReceiver(autoPlayBr);
        instance = null;
        MapContainer.getInstance().clear();
        if (service != null) {
            service.removeListener(this);
        }
        objectAnimator.cancel();
        unbindService(musicConnection);
        super.onDestroy();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Zooming out beyond the area zoom springs the camera back to the area centre at that
        // zoom. Until the area detail has arrived there is no area zoom or centre.
        if (sceneryBean != null && cameraPosition.zoom < sceneryBean.getZoom()) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(centerLatLng, sceneryBean.getZoom(), 0, 0));
            mAMap.animateCamera(cameraUpdate, 500, null);
        }
    }

    /**
     * Exposes the handler so its message codes can be posted from elsewhere.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Only the finished camera change is handled.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * At the maximum zoom, the area zoom plus 2, zoom gestures pause while the camera eases to the
     * area zoom plus 1, and message 5 restores them after 500 ms. For example, with area zoom 15.5
     * a double tap at 17.5 lands at 16.5.
     */
    @Override
    public void onDoubleTap(float v, float v1) {
        if (sceneryBean != null && mAMap.getCameraPosition().zoom >= sceneryBean.getZoom() + 2) {
            mAMap.getUiSettings().setZoomGesturesEnabled(false);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(mAMap.getCameraPosition().target,
                            sceneryBean.getZoom() + 1, 0, 0));
            mAMap.animateCamera(cameraUpdate, 500, null);
            handler.sendEmptyMessageDelayed(5, 500);
        }
    }

    @Override
    public void onSingleTap(float v, float v1) {

    }

    /**
     * Scrolling is blocked for 500 ms after a fling, then message 4 restores it.
     */
    @Override
    public void onFling(float v, float v1) {
        mAMap.getUiSettings().setScrollGesturesEnabled(false);
        handler.sendEmptyMessageDelayed(4, 500);
        Log.e(TAG, "onFling: ");
    }

    @Override
    public void onScroll(float v, float v1) {
        // Dragging is kept within the area bounds, with a margin of 30 dp, once they are known.
        if (coverLatLngBounds != null) {
            MapUtils.litmitBounds(mAMap, coverLatLngBounds, dDistance);
        }
        Log.e(TAG, "onScroll: ");

    }

    @Override
    public void onLongPress(float v, float v1) {

    }

    @Override
    public void onDown(float v, float v1) {

    }

    /**
     * On release the camera is brought back inside the area bounds once known, and scrolling is
     * re-enabled at once.
     */
    @Override
    public void onUp(float v, float v1) {
        if (coverLatLngBounds != null) {
            MapUtils.rollBack(mAMap, coverLatLngBounds);
        }
        mAMap.getUiSettings().setScrollGesturesEnabled(true);
        Log.e(TAG, "onUp: ");
    }

    @Override
    public void onMapStable() {

    }

    /**
     * The ring is driven by onPlayProgressUpdate, so the file progress callback does nothing here.
     */
    @Override
    public void onProgressUpdate(String id, int progress) {

    }

    /**
     * The duration callback is not used; the service connection reads the duration directly when
     * restoring the disc.
     */
    @Override
    public void onGetDuration(int duration) {

    }
}
