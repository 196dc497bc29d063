/*
 * Builds and updates AMap markers for scenic spots and menu points, layers a background image and
 * a cover image over a scenic area, and keeps the camera or an open info window inside given
 * limits. Marker icons are drawn from inflated layouts, using one inflater and a screen size read
 * from the application instance when the class loads. Each spot marker carries its ListBean as the
 * marker object. changeIcon finds a marker by that bean in the "spot" list held by MapContainer,
 * then switches it between a static icon and a four-frame animated one depending on isPlay. When a
 * spot starts playing, changeIcon may call sendShowMarkerInfoMsg, which opens the info window and
 * posts the marker to the activity handler; showMarkerInfo takes such a message and pans the map
 * so the window fits on screen. rollBack and litmitBounds compare the visible region with allowed
 * bounds: the first animates the camera back to an edge, the second turns off scroll gestures.
 */
package com.norvodex.secnicguid.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.BaseInfoAdapter;
import com.norvodex.secnicguid.app.App;
import com.norvodex.secnicguid.app.LitchiApp;
import com.norvodex.secnicguid.entry.CommonListBean;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.holder.SynopsisDialogViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {

    private MapUtils() {
    }

    private static final String TAG = "MapUtils";

    /**
     * Layout for menu markers, used by addMenuMarker; it must contain an ImageView with id image
     * and a TextView with id text, because both are looked up and filled without null checks.
     */
    private static final int menuMarkerLayoutRes;

    static {
        menuMarkerLayoutRes = R.layout.view_marker_layout;
    }

    /**
     * Frames of the animated spot icon, shown in this order, one frame per entry.
     * changeIcon(Marker) reads indexes 0 to 3 directly, so the array needs at least four entries.
     */
    private static int[] res = new int[]{
            R.drawable.icon_one,
            R.drawable.icon_two,
            R.drawable.icon_three,
            R.drawable.icon_four,
    };
    /**
     * The shared inflater and screen size are set once, when the class loads, and are never
     * updated. Every marker view and every screen-edge calculation in this class uses these same
     * values.
     */
    private static final LayoutInflater inflater;
    private static final int screenWidth;
    private static final int screenHeight;

    public static LayoutInflater getInflater() {
        return inflater;
    }

    static {
        // This block calls App.getInstance() at class load, so the application instance must exist
        // before any member of MapUtils is first used. DimenUtil's array is read as width at index
        // 0 and height at index 1.
        inflater = LayoutInflater.from(App.getInstance());
        int[] dimen = DimenUtil.getScreenDimen(App.getInstance());
        screenWidth = dimen[0];
        screenHeight = dimen[1];
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 添加标记
     *
     * @param listBean 标记
     * @param map      地图
     * @return
     */
    public static Marker addSpotMarker(SpotData.PageBean.ListBean listBean, AMap map) {
        // Latitude and longitude arrive as strings. Double.parseDouble throws
        // NumberFormatException for text that is not a number and NullPointerException for null;
        // in either case no marker is added.
        MarkerOptions options = new MarkerOptions();
        double lat = Double.parseDouble(listBean.getLatitude());
        double lng = Double.parseDouble(listBean.getLongitude());
        LatLng latLng = new LatLng(lat, lng);
        options.position(latLng);

        // A spot that is not playing gets one static icon showing its name. A playing spot gets an
        // animated icon that cycles through one frame per entry of res.
        if (!listBean.isPlay()) {
            View view = inflater.inflate(R.layout.view_marker_spot, null);
            TextView tvSpotName = (TextView) view.findViewById(R.id.tvSpotName);
            tvSpotName.setText(listBean.getName());
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
            options.icon(icon);

        } else {
            ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>(4);
            for (int i = 0; i < res.length; i++) {
                // Each frame inflates its own view, so every bitmap carries the spot name together
                // with a different image from res.
                View view = inflater.inflate(R.layout.view_marker_spot, null);
                TextView tvSpotName = (TextView) view.findViewById(R.id.tvSpotName);
                tvSpotName.setText(listBean.getName());
                ImageView image = (ImageView) view.findViewById(R.id.image);
                image.setImageResource(res[i]);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
                bitmapDescriptors.add(icon);
            }
            //播放状态下轮播的图标
            options.icons(bitmapDescriptors);
            // The same period of 10 is used by changeIcon(Marker), so a marker that starts out
            // playing and one switched to playing later animate alike.
            options.period(10);
        }

        // Places the centre of the icon on the coordinate.
        options.anchor(0.5f, 0.5f);
        Marker marker = map.addMarker(options);

        marker.setTitle(listBean.getName());
        // Storing the bean itself lets changeIcon(ListBean) find this marker again by reference,
        // and lets changeIcon(Marker) read the play state back from it.
        marker.setObject(listBean);
        return marker;
    }

    /**
     * 更改marker的icon
     *
     * @param listBean
     */
    public static Marker changeIcon(SpotData.PageBean.ListBean listBean) {
        //反向获取相同的maker
        List<Marker> markers = (List<Marker>) MapContainer.getInstance().get("spot");
        // Returns null when nothing is stored under "spot" yet, or when no marker holds this bean.
        if (markers == null) return null;
        boolean found = false;
        Marker marker = null;
        for (Marker m : markers) {
            // The match uses ==, so a separate bean with equal values does not match; the caller
            // must pass the same instance that was given to addSpotMarker.
            if (m.getObject() == listBean) {
                marker = m;
                found = true;
                break;
            }
        }
        if (!found) return null;
        // The icon is rebuilt from the bean's current isPlay value, so the play flag must be
        // updated before this call.
        changeIcon(marker);
        return marker;
    }


    /**
     * 更改marker的icon
     *
     * @param marker
     */
    public static Marker changeIcon(Marker marker) {
        // Markers whose object is not a spot ListBean, such as menu markers (a CommonListBean) or
        // markers with no object, are left untouched.
        if (!(marker.getObject() instanceof SpotData.PageBean.ListBean)) {
            return null;
        }
        SpotData.PageBean.ListBean listBean = (SpotData.PageBean.ListBean) marker.getObject();
        Log.e(TAG, "changeIcon: " + listBean.isPlay());
        // Stopping playback restores the single static icon and closes any open info window.
        if (!listBean.isPlay()) {
            View view = inflater.inflate(R.layout.view_marker_spot, null);
            TextView tvSpotName = (TextView) view.findViewById(R.id.tvSpotName);
            tvSpotName.setText(listBean.getName());
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
            marker.setIcon(icon);
            marker.hideInfoWindow();
        } else {
            ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>(4);
            // The loop is fixed at four frames and reads res by index.
            for (int i = 0; i < 4; i++) {
                View view = inflater.inflate(R.layout.view_marker_spot, null);
                TextView tvSpotName = (TextView) view.findViewById(R.id.tvSpotName);
                tvSpotName.setText(listBean.getName());
                ImageView image = (ImageView) view.findViewById(R.id.image);
                image.setImageResource(res[i]);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
                bitmapDescriptors.add(icon);
            }
            //播放状态下轮播的图标
            marker.setIcons(bitmapDescriptors);
            marker.setPeriod(10);

            // The icon is already set at this point; the remaining steps only decide whether to
            // open the info window. It is skipped when a SynopsisDialogViewHolder is returned,
            // when the activity's mLayoutMainFunc is visible, or when the activity is null.
            ScenicAreaActivity activity = ScenicAreaActivity.instance;
            SynopsisDialogViewHolder holder = Windows.getHolder(activity, "SynopsisDialogViewHolder");
            if (holder != null) return marker;
            if (activity != null && activity.mLayoutMainFunc.getVisibility() == View.VISIBLE) {
                return marker;
            }
            if (activity != null) {
                // Passes the activity's map, handler and spotAdapter, so the marker message goes
                // to that activity's handler.
                sendShowMarkerInfoMsg(activity.mAMap, marker, activity.getHandler(), activity.spotAdapter);
            }
        }
        return marker;
    }

    /**
     * 添加标记
     *
     * @param listBean 标记
     * @param map      地图
     * @return Marker
     */
    public static Marker addMenuMarker(CommonListBean listBean, AMap map, @DrawableRes int drawRes) {
        // Coordinates are parsed, and fail, the same way as in addSpotMarker. Menu markers get a
        // single static icon and are never animated.
        MarkerOptions options = new MarkerOptions();
        double lat = Double.parseDouble(listBean.getLatitude());
        double lng = Double.parseDouble(listBean.getLongitude());
        LatLng latLng = new LatLng(lat, lng);
        options.position(latLng);

        View view = inflater.inflate(menuMarkerLayoutRes, null);
        ImageView iv = (ImageView) view.findViewById(R.id.image);
        TextView tv = (TextView) view.findViewById(R.id.text);
        // The caller chooses the image through drawRes; the label comes from the bean's name.
        Drawable drawable = ResourcesUtil.getDrawableFromId(drawRes);
        iv.setImageDrawable(drawable);
        tv.setText(listBean.getName());
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
        options.icon(icon);

        options.anchor(0.5f, 0.5f);
        Marker marker = map.addMarker(options);
        marker.setTitle(listBean.getName());
        marker.setObject(listBean);
        return marker;
    }

    /**
     * 设置底图
     *
     * @param map    地图
     * @param bounds 地图范围
     */
    public static void setCoverImage(AMap map, LatLngBounds bounds, @DrawableRes int groundRes, @DrawableRes int coverRes, Context context) {
        // Widens the given bounds by one degree of latitude and longitude on every side. For
        // example, NE (30.5, 120.5) and SW (30.0, 120.0) become NE (31.5, 121.5) and SW (29.0,
        // 119.0).
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(northeast.latitude + 1, northeast.longitude + 1));
        builder.include(new LatLng(southwest.latitude - 1, southwest.longitude - 1));
        LatLngBounds paddedBounds = builder.build();

        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
        groundOverlayOptions.image(BitmapDescriptorFactory.fromResource(groundRes));
        groundOverlayOptions.positionFromBounds(paddedBounds);
        // The ground image is stretched over the widened area and fills the margin around the
        // scenic area. The camera is then limited to that same widened area, so panning can reach
        // the margin but cannot go past the ground image.
        map.addGroundOverlay(groundOverlayOptions);

        //限制缩放为背景图片的里面
        map.setMapStatusLimits(paddedBounds);

        // The cover image is placed on the exact bounds and is added after the ground layer. This
        // overload loads it from a drawable resource through MyBitmapDescriptorFactory, using the
        // given context.
        GroundOverlayOptions coverOverlayOptions = new GroundOverlayOptions();
        coverOverlayOptions.image(MyBitmapDescriptorFactory.fromResource(context, coverRes));
        coverOverlayOptions.positionFromBounds(bounds);
        map.addGroundOverlay(coverOverlayOptions);
    }

    /**
     * 设置底图
     *
     * @param map    地图
     * @param bounds 地图范围
     * @param path   覆盖图片的路径
     */
    public static void setCoverImage(AMap map, LatLngBounds bounds, @DrawableRes int groundRes, @NonNull String path) {
        // The layering is the same as in the resource overload; only the source of the cover image
        // differs, which here is a file path.
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(northeast.latitude + 1, northeast.longitude + 1));
        builder.include(new LatLng(southwest.latitude - 1, southwest.longitude - 1));
        LatLngBounds paddedBounds = builder.build();

        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
        groundOverlayOptions.image(BitmapDescriptorFactory.fromResource(groundRes));
        groundOverlayOptions.positionFromBounds(paddedBounds);
        map.addGroundOverlay(groundOverlayOptions);

        //限制缩放为背景图片的里面
        map.setMapStatusLimits(paddedBounds);

        GroundOverlayOptions coverOverlayOptions = new GroundOverlayOptions();
        coverOverlayOptions.image(MyBitmapDescriptorFactory.fromPath(path));
        coverOverlayOptions.positionFromBounds(bounds);
        map.addGroundOverlay(coverOverlayOptions);
    }

    /**
     * 限制地图范围
     *
     * @param map    地图
     * @param bounds 范围
     */
    public static void rollBack(AMap map, LatLngBounds bounds) {
        // Compares the visible region with the allowed bounds. When the view reaches past an edge,
        // it animates the camera back over 500 ms so that edge sits on the screen border, keeping
        // the zoom and resetting tilt and bearing to 0.
        Projection projection = map.getProjection();
        LatLngBounds latLngBounds = projection.getVisibleRegion().latLngBounds;

        LatLng northeast = latLngBounds.northeast;
        LatLng southwest = latLngBounds.southwest;
        LatLng northeastBounds = bounds.northeast;
        LatLng southwestBounds = bounds.southwest;
        Log.e(TAG, "rollBack: ");
        // The four two-edge cases are tested before the single-edge cases, so a view that reaches
        // past a corner is corrected on both axes. This first case is past the west and north
        // edges.
        if (southwest.longitude <= southwestBounds.longitude && northeast.latitude >= northeastBounds.latitude) {
            Log.e(TAG, "rollBack: 向右下拉");
            // Moves the bounds' north-west corner to the screen's top-left: adding half the screen
            // size to its screen point gives the new centre. On a 1080 by 1920 screen with the
            // corner at (100, 200), the centre becomes (640, 1160).
            Point point = projection.toScreenLocation(new LatLng(northeastBounds.latitude, southwestBounds.longitude));
            int x = (int) (point.x + screenWidth / 2F);
            int y = (int) (point.y + screenHeight / 2F);
            Point centerPoint = new Point(x, y);
            LatLng latLng = projection.fromScreenLocation(centerPoint);
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 500, null);
        } else if (southwest.longitude <= southwestBounds.longitude && southwest.latitude <= southwestBounds.latitude) {
            Log.e(TAG, "rollBack: 向右上拉");
            Point point = projection.toScreenLocation(new LatLng(southwestBounds.latitude, southwestBounds.longitude));
            int x = (int) (point.x + screenWidth / 2F);
            int y = (int) (point.y - screenHeight / 2F);
            Point centerPoint = new Point(x, y);
            LatLng latLng = projection.fromScreenLocation(centerPoint);
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 500, null);
        } else if (northeast.longitude >= northeastBounds.longitude && northeast.latitude >= northeastBounds.latitude) {
            Log.e(TAG, "rollBack: 向左下拉");
            Point point = projection.toScreenLocation(new LatLng(northeastBounds.latitude, northeastBounds.longitude));
            int x = (int) (point.x - screenWidth / 2F);
            int y = (int) (point.y + screenHeight / 2F);
            Point centerPoint = new Point(x, y);
            LatLng latLng = projection.fromScreenLocation(centerPoint);
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 500, null);
        } else if (northeast.longitude >= northeastBounds.longitude && southwest.latitude < southwestBounds.latitude) {
            Log.e(TAG, "rollBack: 向左上拉");
            Point point = projection.toScreenLocation(new LatLng(southwestBounds.latitude, northeastBounds.longitude));
            int x = (int) (point.x - screenWidth / 2F);
            int y = (int) (point.y - screenHeight / 2F);
            Point centerPoint = new Point(x, y);
            LatLng latLng = projection.fromScreenLocation(centerPoint);
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 500, null);
        } else if (southwest.latitude < southwestBounds.latitude) {
            Log.e(TAG, "rollBack: 向上拖动");
            Point point = projection.toScreenLocation(new LatLng(southwestBounds.latitude, northeastBounds.longitude));
            int x = projection.toScreenLocation(map.getCameraPosition().target).x;
            int y = (int) (point.y - screenHeight / 2F);
            Point centerPoint = new Point(x, y);
            LatLng latLng = projection.fromScreenLocation(centerPoint);
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 500, null);
        } else if (northeast.latitude > northeastBounds.latitude) {
            // Past the north edge only, the north edge is brought down to the top of the screen.
            Log.e(TAG, "rollBack: 下拉");
            Point point = projection.toScreenLocation(new LatLng(northeastBounds.latitude, northeastBounds.longitude));
            int x = projection.toScreenLocation(map.getCameraPosition().target).x;
            int y = (int) (point.y + screenHeight / 2F);
            Point centerPoint = new Point(x, y);
            LatLng latLng = projection.fromScreenLocation(centerPoint);
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 500, null);
        } else if (southwest.longitude < southwestBounds.longitude) {
            // Past the west edge only, the west edge is moved to the left border and y stays.
            Log.e(TAG, "rollBack: 右拉");
            Point point = projection.toScreenLocation(new LatLng(southwestBounds.latitude, southwestBounds.longitude));
            int x = (int) (point.x + screenWidth / 2F);
            int y = projection.toScreenLocation(map.getCameraPosition().target).y;
            Point centerPoint = new Point(x, y);
            LatLng latLng = projection.fromScreenLocation(centerPoint);
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 500, null);
        } else if (northeast.longitude > northeastBounds.longitude) {
            // Past the east edge only, the east edge is moved to the right border. When no case
            // matches, the camera is left alone.
            Log.e(TAG, "rollBack: 左拉");
            Point point = projection.toScreenLocation(new LatLng(southwestBounds.latitude, northeastBounds.longitude));
            int x = (int) (point.x - screenWidth / 2F);
            int y = projection.toScreenLocation(map.getCameraPosition().target).y;
            Point centerPoint = new Point(x, y);
            LatLng latLng = projection.fromScreenLocation(centerPoint);
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 500, null);
        }
    }

    /**
     * InfoWindow到达屏幕边界时移动地图中心，使其完整显示
     *
     * @param map
     * @param message
     * @param bounds
     */
    public static void showMarkerInfo(AMap map, Message message, LatLngBounds bounds, BaseInfoAdapter adapter) {
        // The message must carry a Marker in obj, which is what sendShowMarkerInfoMsg sends. The
        // marker's screen point is then compared with the info window size reported by the
        // adapter.
        Marker marker = (Marker) message.obj;
        LatLng centerlatLng = map.getCameraPosition().target;
        Projection projection = map.getProjection();

        LatLng latLng = marker.getPosition();

        Point point = map.getProjection().toScreenLocation(latLng);
        int x = point.x;
        int y = point.y;
        int windowWidth = adapter.getWindowWidth();
        int windowHeight = adapter.getWindowHeight();
        LitchiApp app = App.getInstance();
        int statusBarHeight = DimenUtil.getStatusBarHeight(app);
        // 50 dp is converted to pixels. Together with the status bar height, it sets how far below
        // the top of the screen the window must stay.
        int windowMoveOffset = DimenUtil.dip2px(app, 50);
        //减去状态栏的高度和移动距离
        int statusBar_windowMoveOffset = statusBarHeight + windowMoveOffset;

        // The window is centred horizontally on the marker, so its left edge is x minus half the
        // window width. Corner cases are checked before side cases so both axes are corrected at
        // once.
        if (x - (windowWidth / 2) <= 0 && y - (windowHeight / 2) <= statusBar_windowMoveOffset) { //左上角
            Point centralPoint = projection.toScreenLocation(centerlatLng);
            // Moves the centre left by the overflow. With x = 100 and a window 400 wide, the
            // window starts 100 px off-screen, so newX is the current centre x minus 100, which
            // shifts the marker 100 px right.
            int newX = (int) (centralPoint.x - Math.abs(x - windowWidth / 2F));
            // At the top, the centre moves up by half the window height, plus the
            // status-bar-and-offset margin, plus a further 50 pixels.
            int newY = (int) (centralPoint.y - windowHeight / 2F - statusBar_windowMoveOffset - 50);
            Point newCenterPoint = new Point(newX, newY);//中心点屏幕坐标
            LatLng newCenterLatLng = projection.fromScreenLocation(newCenterPoint); //把新的中心点屏幕坐标转为经纬度坐标
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(newCenterLatLng, zoom, 0, 0));
            // Every branch animates over 100 ms, keeps the current zoom and resets tilt and
            // bearing to 0.
            map.animateCamera(cameraUpdate, 100, null);
        } else if (x + windowWidth / 2 >= screenWidth && y - (windowHeight / 2) <= statusBar_windowMoveOffset) { //右上角
            Point centralPoint = projection.toScreenLocation(centerlatLng);
            // On the right, the centre moves right by the overflow past screenWidth. For example,
            // screenWidth 1080, x = 1000 and a window 400 wide give 1080 - 1000 - 200 = -120, so
            // the centre shifts 120 px right.
            int newX = (int) (centralPoint.x + Math.abs(screenWidth - x - windowWidth / 2F));
            int newY = (int) (centralPoint.y - windowHeight / 2F - statusBar_windowMoveOffset - 50);
            Point newCenterPoint = new Point(newX, newY);//中心点屏幕坐标
            LatLng newCenterLatLng = projection.fromScreenLocation(newCenterPoint); //把新的中心点屏幕坐标转为经纬度坐标
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(newCenterLatLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 100, null);
        } else if (x - (windowWidth / 2) <= 0 && y + windowHeight / 2 >= screenHeight) { //左下角
            Point centralPoint = projection.toScreenLocation(centerlatLng);
            int newX = (int) (centralPoint.x - Math.abs(x - windowWidth / 2F));
            // At the bottom, the centre moves down by half the window height, however far the
            // window actually overflows.
            int newY = (int) (centralPoint.y + windowHeight / 2F);
            Point newCenterPoint = new Point(newX, newY);//中心点屏幕坐标
            LatLng newCenterLatLng = projection.fromScreenLocation(newCenterPoint); //把新的中心点屏幕坐标转为经纬度坐标
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(newCenterLatLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 100, null);
        } else if (x + windowWidth / 2 >= screenWidth && y + windowHeight / 2 >= screenHeight) { //右下角
            Point centralPoint = projection.toScreenLocation(centerlatLng);
            int newX = (int) (centralPoint.x + Math.abs(screenWidth - x - windowWidth / 2F));
            int newY = (int) (centralPoint.y + windowHeight / 2F);
            Point newCenterPoint = new Point(newX, newY);//中心点屏幕坐标
            LatLng newCenterLatLng = projection.fromScreenLocation(newCenterPoint); //把新的中心点屏幕坐标转为经纬度坐标
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(newCenterLatLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 100, null);
        } else if (x - (windowWidth / 2) <= 0) { //左边
            Point centralPoint = projection.toScreenLocation(centerlatLng);
            int newX = (int) (centralPoint.x - Math.abs(x - windowWidth / 2F));
            int newY = centralPoint.y;
            Point newCenterPoint = new Point(newX, newY);//中心点屏幕坐标
            LatLng newCenterLatLng = projection.fromScreenLocation(newCenterPoint); //把新的中心点屏幕坐标转为经纬度坐标
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(newCenterLatLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 100, null);
        } else if (x + windowWidth / 2 >= screenWidth) { // 右边
            Point centralPoint = projection.toScreenLocation(centerlatLng);
            int newX = (int) (centralPoint.x + Math.abs(screenWidth - x - windowWidth / 2F));
            int newY = centralPoint.y;
            Point newCenterPoint = new Point(newX, newY);//中心点屏幕坐标
            LatLng newCenterLatLng = projection.fromScreenLocation(newCenterPoint); //把新的中心点屏幕坐标转为经纬度坐标
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(newCenterLatLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 100, null);
        } else if (y + windowHeight / 2 >= screenHeight) { // 下边
            Point centralPoint = projection.toScreenLocation(centerlatLng);
            int newX = centralPoint.x;
            int newY = (int) (centralPoint.y + windowHeight / 2F);
            Point newCenterPoint = new Point(newX, newY);//中心点屏幕坐标
            LatLng newCenterLatLng = projection.fromScreenLocation(newCenterPoint); //把新的中心点屏幕坐标转为经纬度坐标
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(newCenterLatLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 100, null);
        } else if (y - windowHeight < statusBar_windowMoveOffset) { //上面
            Point centralPoint = projection.toScreenLocation(centerlatLng);
            int newX = centralPoint.x;
            int newY = (int) (centralPoint.y - windowHeight / 2F - statusBarHeight - windowMoveOffset);
            Point newCenterPoint = new Point(newX, newY);//中心点屏幕坐标
            LatLng newCenterLatLng = projection.fromScreenLocation(newCenterPoint); //把新的中心点屏幕坐标转为经纬度坐标
            float zoom = map.getCameraPosition().zoom;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(newCenterLatLng, zoom, 0, 0));
            map.animateCamera(cameraUpdate, 100, null);
        }
    }

    /**
     * 显示marker的InforWindow
     *
     * @param marker
     */
    public static void sendShowMarkerInfoMsg(AMap map, Marker marker, Handler handler, BaseInfoAdapter adapter) {
        //给地图设置一个适配器
        map.setInfoWindowAdapter(adapter);
        // The adapter is installed on the map just before showInfoWindow, so this adapter builds
        // the window; the adapter also keeps a reference to the marker.
        marker.showInfoWindow();
        adapter.setMarker(marker);
        // The marker is sent as a message with what = 3 and the marker in obj; showMarkerInfo
        // reads the marker back from obj.
        Message msg = handler.obtainMessage();
        msg.obj = marker;
        msg.what = 3;
        handler.sendMessage(msg);
    }


    /**
     * 根据divide拖动范围
     *
     * @param bounds 边界
     * @param divide 拖动的范围
     */
    public static void litmitBounds(AMap map, LatLngBounds bounds, int divide) {
        // Works in screen pixels: the visible corners and the bounds' corners are projected, and
        // divide is a margin in pixels. Screen y grows downward, so the north-east points have the
        // smaller y.
        Projection projection = map.getProjection();
        LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
        LatLng northeast = latLngBounds.northeast;
        LatLng southwest = latLngBounds.southwest;

        Point nePoint = projection.toScreenLocation(northeast);
        Point swPoint = projection.toScreenLocation(southwest);

        LatLng northeastBounds = bounds.northeast;
        LatLng southwestBounds = bounds.southwest;

        Point neBoundsPoint = projection.toScreenLocation(northeastBounds);
        Point swBoundsPoint = projection.toScreenLocation(southwestBounds);

        // Scrolling turns off when the bounds' west edge lies at least divide pixels right of the
        // visible left edge, or its north edge at least divide pixels below the visible top. For
        // example, with divide 50, a visible left edge at x = 0 and a west edge at x = 80, 0 > 30
        // fails and scrolling stops.
        if (swPoint.x > swBoundsPoint.x - divide && nePoint.y > neBoundsPoint.y - divide) {
            // The next check turns scrolling off when the bounds' south edge is at least divide
            // pixels above the visible bottom.
            if (swPoint.x > swBoundsPoint.x - divide && swPoint.y - divide < swBoundsPoint.y) {
                // This check turns scrolling off when the bounds' east edge is at least divide
                // pixels left of the visible right edge.
                if (nePoint.y > neBoundsPoint.y - divide && nePoint.x - divide < neBoundsPoint.x) {
                    if (nePoint.x - divide < neBoundsPoint.x && swPoint.y - divide < swBoundsPoint.y) {
                        // Each of the innermost checks can also turn scrolling off; if none holds,
                        // the gesture setting is left as it was. This method never turns scrolling
                        // back on.
                        if (swPoint.y - divide > swBoundsPoint.y) {
                            Log.e(TAG, "onCameraChange: 向上拖动");
                            map.getUiSettings().setScrollGesturesEnabled(false);
                        } else if (nePoint.y < neBoundsPoint.y - divide) {
                            Log.e(TAG, "onCameraChange: 下拉");
                            map.getUiSettings().setScrollGesturesEnabled(false);
                        } else if (swPoint.x < swBoundsPoint.x - divide) {
                            Log.e(TAG, "onCameraChange: 右拉");
                            map.getUiSettings().setScrollGesturesEnabled(false);
                        } else if (nePoint.x - divide > neBoundsPoint.x) {
                            Log.e(TAG, "onCameraChange: 左拉");
                            map.getUiSettings().setScrollGesturesEnabled(false);
                        }
                    } else {
                        Log.e(TAG, "onCameraChange: 向左上拉");
                        map.getUiSettings().setScrollGesturesEnabled(false);
                    }
                } else {
                    Log.e(TAG, "onCameraChange: 向左下拉");
                    map.getUiSettings().setScrollGesturesEnabled(false);
                }
            } else {
                Log.e(TAG, "onCameraChange: 向右上拉");
                map.getUiSettings().setScrollGesturesEnabled(false);
            }
        } else {
            Log.e(TAG, "onCameraChange: 向右下拉");
            map.getUiSettings().setScrollGesturesEnabled(false);
        }
    }


}
