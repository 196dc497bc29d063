/*
 * Tests the scenic area screen against the test server on a tablet-sized screen. open builds the
 * activity through a controller with a scenicId and returns the panel's radio group, whose buttons
 * appear once the menu arrives. Tests poll with TestSupport.idleUntil for those buttons and for
 * marker lists stored in the shared MapContainer under keys such as spot, toilet and route.
 * openPanel waits out the click throttle and opens the panel that holds the tab pager. Before each
 * test, services starts the location and music services and makes media playable; close tears down
 * the screen after it.
 */
package com.norvodex.secnicguid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.adapter.RouteAdapter;
import com.norvodex.secnicguid.adapter.SpotAdapter;
import com.norvodex.secnicguid.entry.LineBean;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.fragment.FoodFragment;
import com.norvodex.secnicguid.fragment.RouteFragment;
import com.norvodex.secnicguid.fragment.SpotFragment;
import com.norvodex.secnicguid.fragment.StayFragment;
import com.norvodex.secnicguid.fragment.WcFragment;
import com.norvodex.secnicguid.holder.SynopsisDialogViewHolder;
import com.norvodex.secnicguid.service.LocationService;
import com.norvodex.secnicguid.util.CacheManager;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.Windows;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scenic area screen, opened with a scenicId as MainActivity's info window opens it, against
 * the guide server: its detail, menu, tabs, spot search and routes. A tablet-sized screen: at the
 * area's zoom a map tile is 256 dp, so area 7's spots (0.037 degrees of longitude apart) all show
 * only on a screen at least ~730 dp wide; a phone shows the middle of the area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-xhdpi")
public class ScenicAreaActivityTest {

    /**
     * Area 7's spot names in the order the server lists them; markers, search results and the spot
     * list are compared against this order.
     */
    private static final List<String> SPOTS_7 = Arrays.asList("唐家河博物馆", "阴平古道", "红石河", "蔡家坝", "摩天岭");

    /**
     * Kept so that close can pause, stop and destroy the screen; a test that destroys it itself
     * sets this to null.
     */
    private ActivityController<ScenicAreaActivity> controller;
    private ScenicAreaActivity activity;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** The device's part: the services the screen starts and binds, and media it can play. */
    @Before
    public void services() {
        // Any data source reports a 1000 ms duration and no preparation delay, so narrations can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TestSupport.bindMusicService();
        Robolectric.buildService(LocationService.class).create();
    }

    @After
    public void close() {
        // Skipped when the test has already destroyed the screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void openingAnAreaShowsItsDetailMenuSpotsAndMarkers() {
        RadioGroup buttons = open("7");
        // Area 7's menu gives 11 buttons; the spot markers exist once the spot list has loaded.
        TestSupport.idleUntil(() -> buttons.getChildCount() == 11 && MapContainer.getInstance().get("spot") != null, 20000);

        assertEquals("唐家河国家级自然保护区", ((TextView) activity.findViewById(R.id.tv_titleBar)).getText().toString());
        // The camera is centred on the area's point at zoom 14.5, as LatLng.toString prints it.
        assertEquals("lat/lng: (32.595,104.78)", activity.mAMap.getCameraPosition().target.toString());
        assertEquals(14.5f, activity.mAMap.getCameraPosition().zoom, 0.001f);
        // Button labels match the full rbLabels array, and the pager has one page per button.
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.rbLabels)), texts(buttons));
        assertEquals(11, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        List<Marker> spots = markers("spot");
        assertEquals(SPOTS_7, titles(spots));
        // Every spot marker is among the markers the map reports as on screen.
        assertTrue(activity.mAMap.getMapScreenMarkers().containsAll(spots));
        // The spot bar starts on the first spot in the list.
        assertEquals("唐家河博物馆", ((TextView) activity.findViewById(R.id.tvSpotName)).getText().toString());

        // The two texts take turns every 2.5 s. (Robolectric's ViewAnimator shadow keeps its own
        // displayed child, so the switcher writes each into the same child: all children are read.)
        TextSwitcher weather = activity.findViewById(R.id.tvWeather);
        List<String> shown = new ArrayList<>();
        // Up to 12 half-second steps, 6 s in all and more than two 2.5 s turns, stopping early
        // once two distinct texts are seen.
        for (int i = 0; i < 12 && shown.size() < 2; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            for (int c = 0; c < weather.getChildCount(); c++) {
                String text = ((TextView) weather.getChildAt(c)).getText().toString();
                if (!text.isEmpty() && !shown.contains(text)) {
                    shown.add(text);
                }
            }
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("空气指数\n35 优", "16℃\n多云")));
    }

    @Test
    public void menuRemarksPickButtonAndPageByTheirLabelAndUnknownOnesAreSkipped() {
        // The menu kept from an earlier visit, led by a remark the app has no label for.
        CacheManager.getInstance().addMenuData("12", new Gson().fromJson("{code:0,menue:[{remark:'观景台',paramValue:'12'},"
                + "{remark:'景点',paramValue:'1'},{remark:'餐厅',paramValue:'4'},{remark:'酒店',paramValue:'8'},"
                + "{remark:'厕所',paramValue:'5'}]}", MenuData.class));
        RadioGroup buttons = open("12");
        // Only four buttons: the unknown remark 观景台 is dropped and the others keep their menu
        // order.
        TestSupport.idleUntil(() -> buttons.getChildCount() == 4, 20000);

        assertEquals(Arrays.asList("景点", "餐厅", "酒店", "厕所"), texts(buttons));
        List<Integer> ids = new ArrayList<>();
        List<Class<?>> pages = new ArrayList<>();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            ids.add(buttons.getChildAt(i).getId());
            pages.add(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // Each label fixes its button id and page: 景点 to SpotFragment, 餐厅 to FoodFragment, 酒店 to
        // StayFragment and 厕所 to WcFragment.
        assertEquals(Arrays.asList(R.id.rbSpot, R.id.rbFood, R.id.rbStay, R.id.rbWc), ids);
        assertEquals(Arrays.asList(SpotFragment.class, FoodFragment.class, StayFragment.class, WcFragment.class), pages);
        // The first entry was skipped, so no button starts checked.
        assertEquals(-1, buttons.getCheckedRadioButtonId());

        openPanel();
        // The fourth button moves the pager to page 3 and loads area 12's toilets, whose markers
        // replace the spot markers in MapContainer.
        buttons.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        TestSupport.idleUntil(() -> MapContainer.getInstance().get("toilet") != null, 20000);
        assertEquals(Arrays.asList("纪念广场公厕"), titles(markers("toilet")));
        assertNull(MapContainer.getInstance().get("spot"));

        // Back on the spot page, whose view the pager had dropped, its markers replace the toilets.
        buttons.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        TestSupport.idleUntil(() -> MapContainer.getInstance().get("spot") != null, 20000);
        assertEquals(Arrays.asList("地震遗址纪念碑", "红石河堰塞湖"), titles(markers("spot")));
        assertNull(MapContainer.getInstance().get("toilet"));
    }

    @Test
    public void pickingARouteDrawsItsNumberedStopsAndLineOverTheSpotsAndMakesItThePlaylist() {
        RadioGroup buttons = open("7");
        TestSupport.idleUntil(() -> buttons.getChildCount() == 11 && MapContainer.getInstance().get("spot") != null, 20000);
        openPanel();
        buttons.findViewById(R.id.rbRoute).performClick();
        // RouteFragment exposes its current instance statically; waits until its list has laid out
        // both routes.
        TestSupport.idleUntil(() -> RouteFragment.instance != null && RouteFragment.instance.getView() != null
                && ((RecyclerView) RouteFragment.instance.getView().findViewById(R.id.rv)).getChildCount() == 2, 20000);
        RecyclerView routes = RouteFragment.instance.getView().findViewById(R.id.rv);

        // Picking the first route stores a LineBean under route. Its numbered stop markers follow
        // the route's own order, not the spot list's.
        routes.getChildAt(0).performClick();
        List<String> classic = Arrays.asList("唐家河博物馆", "蔡家坝", "红石河", "摩天岭");
        LineBean line = (LineBean) MapContainer.getInstance().get("route").get(0);
        assertEquals(Arrays.asList("lat/lng: (32.578,104.758)", "lat/lng: (32.582,104.765)",
                "lat/lng: (32.588,104.785)", "lat/lng: (32.608,104.795)"), positions(line.getMarkers()));
        List<String> points = new ArrayList<>();
        for (LatLng point : line.getPolyline().getPoints()) {
            points.add(point.toString());
        }
        // The polyline passes through the stops' positions in the same order.
        assertEquals(positions(line.getMarkers()), points);
        // The five spot markers stay on the map alongside the route.
        assertEquals(SPOTS_7, titles(markers("spot")));
        assertTrue(activity.mAMap.getMapScreenMarkers().containsAll(markers("spot")));
        // The route's spots become the play list, and picking a route closes the panel.
        assertEquals(classic, names(PlayManagerUtils.getInstance().getRouteListBean()));
        assertEquals(View.GONE, activity.mLayoutMainFunc.getVisibility());

        openPanel();
        // The other route takes the first one's markers off the map and replaces both the route
        // entry and the play list with its two stops.
        routes.getChildAt(1).performClick();
        assertFalse(activity.mAMap.getMapScreenMarkers().containsAll(line.getMarkers()));
        LineBean other = (LineBean) MapContainer.getInstance().get("route").get(0);
        assertEquals(2, other.getMarkers().size());
        assertEquals(Arrays.asList("唐家河博物馆", "阴平古道"), names(PlayManagerUtils.getInstance().getRouteListBean()));

        openPanel();
        // Tapping the route already chosen clears it: no route entry and no route play list, while
        // the spot markers stay.
        routes.getChildAt(1).performClick();
        assertNull(MapContainer.getInstance().get("route"));
        assertNull(PlayManagerUtils.getInstance().getRouteListBean());
        assertEquals(SPOTS_7, titles(markers("spot")));

        // A route that comes without line points: its stops leave the map with it.
        ((RouteAdapter) routes.getAdapter()).getDataList().get(1).getCoordinatesList().clear();
        openPanel();
        routes.getChildAt(1).performClick();
        // 7 is the 5 spot markers plus the route's 2 stops, which are drawn even without line
        // points.
        assertEquals(7, activity.mAMap.getMapScreenMarkers().size());
        openPanel();
        routes.getChildAt(1).performClick();
        // Back to the 5 spot markers, so the stops left with the route.
        assertEquals(5, activity.mAMap.getMapScreenMarkers().size());
    }

    @Test
    public void searchBoxFiltersTheSpotsByNameAndItsClearIconEmptiesIt() {
        RadioGroup buttons = open("7");
        TestSupport.idleUntil(() -> buttons.getChildCount() == 11 && MapContainer.getInstance().get("spot") != null, 20000);
        openPanel();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.searchView) != null, 20000);
        EditText search = activity.findViewById(R.id.searchView);
        RecyclerView list = SpotFragment.instance.getView().findViewById(R.id.rv);
        // All five spots are listed before any filtering.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 5, 20000);

        // The filter keeps spots whose name contains the text, in list order; 河 keeps two of the
        // five.
        search.setText("河");
        assertEquals(Arrays.asList("唐家河博物馆", "红石河"), shownSpots(list));
        search.setText("xyz");
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("红石");
        assertEquals(Arrays.asList("红石河"), shownSpots(list));
        // While there is text, the right compound drawable, at index 2, is the clear icon.
        assertTrue(search.getCompoundDrawables()[2] != null);

        // A filtered row plays its spot and opens that spot's own marker window.
        TestSupport.idleUntil(() -> list.getChildCount() == 1, 20000);
        list.getChildAt(0).performClick();
        // 红石河 is the third spot, index 2 among the markers. The filtered row opens that marker's
        // window, and the adapter keeps it as its current marker.
        Marker red = markers("spot").get(2);
        assertTrue(red.isInfoWindowShown());
        assertSame(red, activity.spotAdapter.getMarker());

        // A down/up pair at the box's right edge, where the clear icon sits, empties the text,
        // hides the icon and restores the full list.
        long now = SystemClock.uptimeMillis();
        float x = search.getWidth() - 1;
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("", search.getText().toString());
        assertNull(search.getCompoundDrawables()[2]);
        assertEquals(SPOTS_7, shownSpots(list));
    }

    @Test
    public void requestsTheServerRefusesShowTheirOwnToastsAndATabsFailureLeavesItsListAndMapEmpty() throws Exception {
        // The menu kept from an earlier visit of an area the server no longer knows.
        CacheManager.getInstance().addMenuData("99", new Gson().fromJson(
                "{code:0,menue:[{remark:'景点',paramValue:'1'},{remark:'餐厅',paramValue:'4'}]}", MenuData.class));
        // Clears the shared play state, so no spot left by an earlier test is current.
        PlayManagerUtils.getInstance().setCurrentSpotBean(null);
        PlayManagerUtils.getInstance().setSpotListBean(null);
        RadioGroup buttons = open("99");
        // The detail and spot requests for area 99 both fail, each with its own toast, while the
        // cached menu still builds the buttons.
        TestSupport.idleUntil(() -> ShadowToast.showedToast("获取景区详情失败") && ShadowToast.showedToast("获取景点失败"), 20000);
        assertEquals(Arrays.asList("景点", "餐厅"), texts(buttons));

        // Without an area or spots, play, the spot bar, the panorama and the introduction's
        // address do nothing, and the map is dragged freely.
        SynopsisDialogViewHolder intro = Windows.getHolder(activity, "SynopsisDialogViewHolder");
        // Each tap waits 350 ms to clear the click throttle; none of them may start a screen or
        // leave a navigation dialog.
        for (View view : new View[]{activity.findViewById(R.id.ivBtn), activity.findViewById(R.id.flGoDetail),
                activity.findViewById(R.id.dtvOverallView), intro.getmContentView().findViewById(R.id.tvAddress)}) {
            Thread.sleep(350);
            view.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(Windows.getHolder(activity, "NavDialogViewHolder"));
        View map = activity.findViewById(R.id.mapView);
        String start = activity.mAMap.getCameraPosition().target.toString();
        long now = SystemClock.uptimeMillis();
        // Down at (300, 300), then move and up at (400, 400): a diagonal drag of 100 pixels, after
        // which the centre must have moved.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            map.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], e[1], e[1], 0));
        }
        ShadowLooper.idleMainLooper();
        assertFalse(start.equals(activity.mAMap.getCameraPosition().target.toString()));

        openPanel();
        // The food tab's request fails too: its list stays empty, MapContainer holds nothing, and
        // the screen stays open.
        buttons.getChildAt(1).performClick();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("获取餐厅信息失败"), 20000);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        View food = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(0, ((RecyclerView) food.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertTrue(MapContainer.getInstance().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void introductionCancelledAfterAnotherScreensDialogStopsItsPlayAndTheWeatherStopsWithTheScreen() throws InterruptedException {
        // Empties the shared tip map before opening, so nothing recorded by an earlier test
        // affects this visit.
        PlayManagerUtils.getInstance().getTipMap().clear();
        open("7");
        TestSupport.idleUntil(() -> Windows.getHolder(activity, "SynopsisDialogViewHolder") != null
                && ((SynopsisDialogViewHolder) Windows.getHolder(activity, "SynopsisDialogViewHolder")).getSceneryBean() != null, 20000);
        SynopsisDialogViewHolder holder = Windows.getHolder(activity, "SynopsisDialogViewHolder");
        // The first visit's narration may be over already; the play button starts it again.
        if (!holder.getSceneryBean().isPlay()) {
            Thread.sleep(350);
            holder.getmContentView().findViewById(R.id.ivBtn).performClick();
        }
        assertTrue(holder.getSceneryBean().isPlay());
        // Another screen's dialog call makes its own holders current; then the introduction is cancelled.
        Windows.dismissDownload(Robolectric.setupActivity(ArticleActivity.class));
        // Cancels only the dialog whose window holds the introduction's content view, found by
        // comparing root views.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow().getDecorView() == holder.getmContentView().getRootView()) {
                dialog.cancel();
            }
        }
        ShadowLooper.idleMainLooper();
        // Cancelling stops the narration and removes the holder, even though another screen's
        // dialog call came in between.
        assertFalse(holder.getSceneryBean().isPlay());
        assertNull(Windows.getHolder(activity, "SynopsisDialogViewHolder"));

        // Once the screen is closed, its weather texts no longer take turns.
        TextSwitcher weather = activity.findViewById(R.id.tvWeather);
        // Steps the looper 500 ms per poll until the switcher shows some text.
        TestSupport.idleUntil(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return !weatherTexts(weather).isEmpty();
        }, 20000);
        // Destroyed here and set to null so that close skips it.
        controller.pause().stop().destroy();
        controller = null;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each step is one full 2.5 s turn; equal texts across three steps mean the switcher
            // has stopped.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            shown.add(weatherTexts(weather));
        }
        assertEquals(shown.get(0), shown.get(1));
        assertEquals(shown.get(1), shown.get(2));
    }

    private static String weatherTexts(TextSwitcher weather) {
        // Joins both children's texts, since either child may hold the shown one.
        return ((TextView) weather.getChildAt(0)).getText() + "" + ((TextView) weather.getChildAt(1)).getText();
    }

    private RadioGroup open(String scenicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicAreaActivity.class);
        intent.putExtra("scenicId", scenicId);
        // setup runs create, start and resume; the controller is kept for teardown.
        controller = Robolectric.buildActivity(ScenicAreaActivity.class, intent).setup();
        activity = controller.get();
        return activity.findViewById(R.id.rgMainFunc);
    }

    /** The function panel's button; xUtils drops a click within 300 ms of the one before. */
    private void openPanel() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        activity.findViewById(R.id.ivDialog).performClick();
        // Waits until the panel is visible and the pager has laid out a page, so tab buttons and
        // pages can be used.
        TestSupport.idleUntil(() -> activity.mLayoutMainFunc.getVisibility() == View.VISIBLE
                && ((ViewPager) activity.findViewById(R.id.viewPager)).getChildCount() > 0, 20000);
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(String key) {
        // Unchecked cast of the container's stored list; null when nothing is stored under the
        // key.
        return (List<Marker>) MapContainer.getInstance().get(key);
    }

    private static List<String> titles(List<Marker> markers) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static List<String> positions(List<Marker> markers) {
        List<String> positions = new ArrayList<>();
        for (Marker marker : markers) {
            positions.add(marker.getPosition().toString());
        }
        return positions;
    }

    private static List<String> texts(RadioGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static List<String> names(List<SpotData.PageBean.ListBean> spots) {
        List<String> names = new ArrayList<>();
        for (SpotData.PageBean.ListBean spot : spots) {
            names.add(spot.getName());
        }
        return names;
    }

    private static List<String> shownSpots(RecyclerView list) {
        // Reads the adapter's current filtered data, not the laid-out rows.
        return names(((SpotAdapter) list.getAdapter()).getDataList());
    }
}
