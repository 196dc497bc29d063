/*
 * Sends the user to an external map app for navigation to a stored destination: setNavParameters
 * saves the target in static fields shared by all instances, and a tap on a map button closes the
 * dialog and builds a launch URI for AMap or for the app with package com.baidu.BaiduMap. The
 * Baidu walking route uses the current AMap location as origin and converts both points from
 * GCJ-02 to BD-09, while AMap gets the destination as stored. Each launch first checks that the
 * target package is installed and shows a toast when it is not.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.app.App;
import com.norvodex.secnicguid.service.LocationService;
import com.norvodex.secnicguid.util.Windows;
import com.norvodex.secnicguid.view.IToast;

import java.util.List;

import org.xutils.view.annotation.Event;

/**
 * 导航弹窗控制类
 */

public class NavDialogViewHolder extends BaseDialogViewHolder {
    public static final String TAG = "NavDialogViewHolder";
    /**
     * Static, so one destination serves every instance until set again; before any call it is 0.0,
     * 0.0 and null.
     */
    private static double latitude;
    private static double longitude;
    private static String address;
    /**
     * One builder reused for both URIs; each method clears it with setLength(0) before appending.
     */
    private StringBuilder stringBuilder = new StringBuilder(50);

    public static void setNavParameters(double latitude, double longitude, String address) {
        NavDialogViewHolder.latitude = latitude;
        NavDialogViewHolder.longitude = longitude;
        NavDialogViewHolder.address = address;
        Log.e(TAG, "setNavParameters: " + latitude + " " + longitude);
    }

    public NavDialogViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);
    }


    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_nav_layout;
    }


    /**
     * 点击事件
     */
    @Event({R.id.tvAMap, R.id.tvBaiduMap, R.id.tvPause})
    private void litchiOnClick(View view) {
        view.setTag(TAG);
        // Every button, tvPause included, first goes to Windows.showOrDismissNavDialog; tvPause
        // does nothing else, and the cast requires a ScenicAreaActivity.
        Windows.showOrDismissNavDialog(((ScenicAreaActivity) mContext), ((OnDialogClickListener) mContext));

        if (view.getId() == R.id.tvBaiduMap) {//百度地图
            goToBaiduActivity();
        } else if (view.getId() == R.id.tvAMap) {//高德地图
            goToNaviActivity();
        }
    }

    /**
     * 跳转到导航界面(高德地图)
     */
    public void goToNaviActivity() {
        if (!isInstalled("com.autonavi.minimap")) {
            IToast.shortToast(mContext, "请先安装高德地图客户端");
            return;
        }
        stringBuilder.setLength(0);
        // The URI carries the app name as the source, then the destination lat and lon, then fixed
        // dev and style values.
        stringBuilder.append("androidamap://navi?sourceApplication=");
        stringBuilder.append(App.getInstance().getResources().getString(R.string.app_name));
        stringBuilder.append("&lat=");
        stringBuilder.append(latitude);
        stringBuilder.append("&lon=");
        stringBuilder.append(longitude);
        stringBuilder.append("&dev=1&style=2");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuilder.toString()));
        // setPackage limits the intent to the AMap app already checked above.
        intent.setPackage("com.autonavi.minimap");
        mContext.startActivity(intent);
    }

    /**
     * 跳转到百度地图的步行路径导航
     */
    public void goToBaiduActivity() {
        if (!isInstalled("com.baidu.BaiduMap")) {
            IToast.shortToast(mContext, "请先安装百度地图客户端");
            return;
        }
        AMapLocation mAMapLocation = LocationService.getInstance().getmAMapLocation();
        // With no current location there is no origin, so the method returns without any message.
        if (mAMapLocation == null) return;
        // The origin and the destination are both converted to BD-09 to match coord_type=bd09ll.
        double[] origin = gcj02_To_Bd09(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
        double[] destination = gcj02_To_Bd09(latitude, longitude);
        stringBuilder.setLength(0);
        stringBuilder.append("baidumap://map/walknavi?origin=");
        // Each point is written as "lat,lng", matching index 0 then index 1 of the converted
        // array.
        stringBuilder.append(origin[0]);
        stringBuilder.append("," + origin[1]);
        stringBuilder.append("&destination=");
        stringBuilder.append(destination[0]);
        stringBuilder.append("," + destination[1]);
        stringBuilder.append("&coord_type=bd09ll&src=com.norvodex.secnicguid");

        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuilder.toString()));
        mContext.startActivity(intent);
    }

    /**
     * 高德坐标转百度坐标
     */
    public static double[] gcj02_To_Bd09(double latitudeG, double longitudeG) {
        // Treats longitude as x and latitude as y, turns the point into a radius and angle, each
        // with a small sine or cosine correction, then converts back and adds fixed offsets.
        double[] doubles = new double[2];
        double x = longitudeG, y = latitudeG;
        // 52.35987755982988 = PI * 3000 / 180
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double bd_lat = z * Math.sin(theta) + 0.0060;
        double bd_lng = z * Math.cos(theta) + 0.0065;
        // Index 0 holds latitude and index 1 longitude, the reverse of the x, y order used in the
        // math.
        doubles[0] = bd_lat;
        doubles[1] = bd_lng;
        return doubles;
    }

    /**
     * 判断应用是否已经安装
     */
    private boolean isInstalled(String packageName) {
        // Checks every installed package for an exact name match; a null list counts as not
        // installed.
        List<PackageInfo> pinfo = mContext.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (PackageInfo info : pinfo) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
