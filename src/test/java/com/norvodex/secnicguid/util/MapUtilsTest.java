/*
 * Checks the home map's limits on a real MainActivity. Each test sets up a fresh activity, waits
 * until markers show on the map, then drives the map view with synthetic touches or moves the
 * camera directly. It then measures where a corner of BOUNDS lands on screen through the map's
 * projection. settle idles the main looper for 600 ms so any roll-back can finish before
 * measuring. The fixed screen qualifiers give the map view a known size in pixels.
 */
package com.norvodex.secnicguid.util;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.activity.MainActivity;
import com.norvodex.secnicguid.entry.ToiletData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MapUtils.litmitBounds and rollBack keep the home map on its cover: MainActivity runs them on the
 * map's drags and camera changes, against the cover's bounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MapUtilsTest {

    /** MainActivity's visibleBounds. */
    private static final LatLngBounds BOUNDS = new LatLngBounds.Builder()
            .include(new LatLng(33.573508, 105.725429))
            .include(new LatLng(31.459197, 104.49496))
            .build();

    private MainActivity activity;
    private AMap map;
    private MapView mapView;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void start() {
        // setup takes the activity through create and resume, so the map and its view exist when
        // they are read here.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        map = activity.mAMap;
        mapView = (MapView) activity.findViewById(R.id.mapView);
        // The areas' arrival moves the camera to them.
        TestSupport.idleUntil(() -> !map.getMapScreenMarkers().isEmpty(), 20000);
    }

    /**
     * Projects with the camera as it is at the moment of the call, so results change after every
     * drag or settle.
     */
    private Point onScreen(double latitude, double longitude) {
        return map.getProjection().toScreenLocation(new LatLng(latitude, longitude));
    }

    /**
     * Advances the main looper's clock by 600 ms, running whatever was posted for that span.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void assertAt(int x, int y, Point point) {
        // Allows one pixel either way on both axes; projected positions are whole pixels, so
        // rounding can shift them by one.
        assertTrue(point.toString(), Math.abs(point.x - x) <= 1 && Math.abs(point.y - y) <= 1);
    }

    @Test
    public void aDragStopsOnceTheCoverEdgeIsPastTheMarginThenRollsBackToTheEdge() {
        // 30 dp in pixels for this screen, the distance the test expects the west edge of the
        // cover to stop at.
        int margin = DimenUtil.dip2px(activity, 30);
        int y = mapView.getHeight() / 2;
        long time = SystemClock.uptimeMillis();
        // Presses at x = 100, then moves right in 20-pixel steps, all with one timestamp; dragging
        // right brings the cover's west edge onto the screen.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int x = 120; x <= 1000; x += 20) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger went on to x = 1000; the map stopped with the edge one step past the margin.
        int west = onScreen(BOUNDS.northeast.latitude, BOUNDS.southwest.longitude).x;
        // The drag is only stopped after the edge has passed the margin, so it may overshoot by
        // less than one 20-pixel step; hence the range from margin up to, but not including,
        // margin + 20.
        assertTrue(String.valueOf(west), west >= margin && west < margin + 20);

        // Lifting the finger and settling must bring the west edge back to screen x = 0, within
        // one pixel.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1000, y, 0));
        settle();
        assertEquals(0, onScreen(BOUNDS.northeast.latitude, BOUNDS.southwest.longitude).x, 1);

        // Dragging works again.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500, y, 0));
        // A fresh 100-pixel drag leftwards moves the edge from 0 to -100, so the stop ended with
        // the earlier gesture.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 400, y, 0));
        assertEquals(-100, onScreen(BOUNDS.northeast.latitude, BOUNDS.southwest.longitude).x, 1);
    }

    @Test
    public void aCameraPastACornerRollsBackSoThatCornerMeetsTheScreenCorner() {
        // Centering on the north-west corner puts that corner mid-screen, with the area past the
        // north and west edges showing; after settling, the corner must sit at the view's top-left
        // pixel.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(BOUNDS.northeast.latitude, BOUNDS.southwest.longitude), 10, 0, 0)));
        settle();
        assertAt(0, 0, onScreen(BOUNDS.northeast.latitude, BOUNDS.southwest.longitude));

        // Same check for the south-east corner, which must end at the bottom-right, at the view's
        // width and height.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(BOUNDS.southwest.latitude, BOUNDS.northeast.longitude), 10, 0, 0)));
        settle();
        assertAt(mapView.getWidth(), mapView.getHeight(), onScreen(BOUNDS.southwest.latitude, BOUNDS.northeast.longitude));
    }

    @Test
    public void changeIconLeavesAMenuMarkerAlone() {
        // Gson's fromJson reads leniently, so the unquoted names and single quotes are accepted,
        // and the string coordinates fill the bean.
        ToiletData.PageBean.ListBean toilet = new Gson().fromJson(
                "{name:'公厕',latitude:'32.5',longitude:'104.7'}", ToiletData.PageBean.ListBean.class);
        assertNull(MapUtils.changeIcon(MapUtils.addMenuMarker(toilet, map, R.drawable.icon_to_wc)));
    }
}
