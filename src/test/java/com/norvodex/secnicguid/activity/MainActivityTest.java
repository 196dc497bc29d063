/*
 * Tests the home map screen against the test server. start() builds the activity, waits until the
 * server's two areas show as on-screen markers, and stores them by area name in markers, so later
 * lookups do not depend on where the map has moved. tap sends a down/up touch pair to the MapView,
 * at a point or at a marker's projected position, then idles the looper past the double-tap time.
 * The tests cover the news icon, the cover-map download service, the home picture, the marker info
 * window and its controls, and the zoom floor applied before the areas arrive.
 */
package com.norvodex.secnicguid.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.entry.DistrictData;
import com.norvodex.secnicguid.http.DownloadIntentService;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.SharedPrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home map: areas from the guide server as markers, the news icon, the areas' cover maps and
 * the home picture, and the info window a marker tap opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {

    /**
     * Area names as the server sends them; this one is area 7, and DONGHEKOU's cover map is file
     * 12.
     */
    private static final String TANGJIAHE = "唐家河国家级自然保护区";
    private static final String DONGHEKOU = "东河口地震遗址公园";

    private MainActivity activity;
    private MapView mapView;
    /** The markers by area name, as the areas arrived (the map may move them off screen later). */
    private final Map<String, Marker> markers = new HashMap<>();

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private void start() {
        // setup runs create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapView = (MapView) activity.findViewById(R.id.mapView);
        // Polls up to 20 s, running looper tasks, until both area markers are on screen.
        TestSupport.idleUntil(() -> activity.mAMap.getMapScreenMarkers().size() == 2, 20000);
        for (Marker marker : activity.mAMap.getMapScreenMarkers()) {
            // Each marker carries its area's DistrictData.DataBean as its object.
            markers.put(((DistrictData.DataBean) marker.getObject()).getName(), marker);
        }
    }

    private Marker marker(String name) {
        return markers.get(name);
    }

    private void tap(Point point) {
        // Both events share one down time; the up comes 50 ms later, short enough to count as a
        // tap.
        long time = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // Past the map's double-tap time, so a next tap is a tap of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void tap(Marker marker) {
        // Projects the marker's position to pixels with the current camera, so the camera must
        // have settled before the call.
        tap(activity.mAMap.getProjection().toScreenLocation(marker.getPosition()));
    }

    @Test
    public void homeMapShowsTheAreasFetchesTheirMapsAndOpensAnArea() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Area 7's cover map is pre-seeded with fake bytes. The screen must take it as present and
        // leave it alone, so only area 12's map is downloaded.
        File cached = new File(CommonUtils.getCoverMapDir("7"), "7.jpg");
        Files.write(cached.toPath(), "cached".getBytes(StandardCharsets.UTF_8));
        // An array so that the anonymous receiver can write to it; -1 means no broadcast has
        // arrived yet.
        final float[] progress = {-1};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress[0] = intent.getFloatExtra("progress", -1);
            }
        }, new IntentFilter("com.norvodex.scenicguide.DOWNLOAD_FILES"));

        start();
        assertEquals(new HashSet<>(Arrays.asList(TANGJIAHE, DONGHEKOU)), markers.keySet());
        // The news icon changes to its highlighted drawable once the news request answers.
        TestSupport.idleUntil(() -> shadowOf(((ImageView) activity.findViewById(R.id.iv_titleBar_left)).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_news_highlight, 20000);

        // Only area 12 has no cover map yet; the system's part: the service the activity started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds the
        // service and delivers its start command.
        Robolectric.buildService(DownloadIntentService.class, service).create().startCommand(0, 1);
        // Once progress reaches 100, the downloaded file's length must equal the area's mapSize.
        TestSupport.idleUntil(() -> progress[0] == 100, 20000);
        DistrictData.DataBean donghekou = (DistrictData.DataBean) marker(DONGHEKOU).getObject();
        assertEquals(Long.parseLong(donghekou.getMapSize()), new File(CommonUtils.getCoverMapFile("12")).length());
        assertArrayEquals("cached".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(cached.toPath()));

        // The home picture's local path is stored in shared preferences; a non-empty file at that
        // path shows the download finished.
        TestSupport.idleUntil(() -> new File(SharedPrefsUtil.getValue("main_index_local_pic", "").toString()).length() > 0, 20000);
        assertEquals("https://guide-api.example/img/home/index_1.jpg", SharedPrefsUtil.getValue("main_index_url", ""));

        tap(marker(TANGJIAHE));
        // The info window is added inside the MapView, so its views are looked up there.
        assertEquals(TANGJIAHE, ((TextView) mapView.findViewById(R.id.tvDistrictName)).getText().toString());
        DistrictData.DataBean tangjiahe = (DistrictData.DataBean) marker(TANGJIAHE).getObject();
        assertEquals(tangjiahe.getIntroduce(), ((TextView) mapView.findViewById(R.id.tvDistrictIntroduce)).getText().toString());
        ImageView cover = (ImageView) mapView.findViewById(R.id.civImage);
        TestSupport.idleUntil(() -> cover.getDrawable() instanceof GlideDrawable, 20000);

        // The listen button opens the area screen with area 7's id and removes the window, whose
        // views then leave the MapView.
        mapView.findViewById(R.id.ivListen).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScenicAreaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("scenicId"));
        assertNull(mapView.findViewById(R.id.tvDistrictName));
    }

    @Test
    public void zoomingOutBelow10BeforeTheAreasArriveZoomsBackWhereTheMapIs() {
        // The areas' reply waits behind a task that holds the requests' serial executor.
        CountDownLatch held = new CountDownLatch(1);
        // The serial executor runs one task at a time, so this blocking task holds back the areas'
        // request until the latch is released in finally.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            LatLng target = activity.mAMap.getCameraPosition().target;
            // What the map reports once a pinch has left it at zoom 9.
            activity.onCameraChangeFinish(new CameraPosition(target, 9, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // A zoom below 10 is raised back to 10 around the same target; latitude matches within
            // 1e-6.
            assertEquals(10, activity.mAMap.getCameraPosition().zoom, 0);
            assertEquals(target.latitude, activity.mAMap.getCameraPosition().target.latitude, 1e-6);
        } finally {
            held.countDown();
        }
    }

    @Test
    public void markerTapTogglesTheWindowAndCloseOrAMapTapHidesIt() {
        start();
        Marker tangjiahe = marker(TANGJIAHE);
        tap(tangjiahe);
        assertTrue(tangjiahe.isInfoWindowShown());
        // Near the screen's left edge: the map moves so that the whole window shows.
        View window = (View) mapView.findViewById(R.id.tvDistrictName).getParent().getParent();
        assertTrue(window.getLeft() >= 0);
        // A second tap on the same marker hides its window.
        tap(tangjiahe);
        assertFalse(tangjiahe.isInfoWindowShown());

        tap(tangjiahe);
        assertTrue(tangjiahe.isInfoWindowShown());
        // The close icon hides the window and removes its views from the map.
        mapView.findViewById(R.id.ivClose).performClick();
        assertFalse(tangjiahe.isInfoWindowShown());
        assertNull(mapView.findViewById(R.id.tvDistrictName));

        tap(tangjiahe);
        assertTrue(tangjiahe.isInfoWindowShown());
        // A tap on the map near the bottom middle also hides the window.
        tap(new Point(mapView.getWidth() / 2, mapView.getHeight() - 10));
        assertFalse(tangjiahe.isInfoWindowShown());
        assertNull(mapView.findViewById(R.id.tvDistrictName));
    }
}
