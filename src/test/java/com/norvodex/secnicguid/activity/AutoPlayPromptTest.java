/*
 * Robolectric tests for ScenicAreaActivity's location prompt and for the LocationService that
 * feeds it, built on NarrationSupport's static helpers (device, media, openArea, moveTo, click,
 * music). Positions are set as latitude offsets in metres through M, so the distance to a spot is
 * chosen directly. The area controller is kept in a field so tearDown can pause playback and take
 * the activity through pause, stop and destroy after each test that opened it. The prompt is read
 * from the holder registered under "LocationDialog" and found through Windows.
 */
package com.norvodex.secnicguid.activity;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.holder.LocationDialogViewHolder;
import com.norvodex.secnicguid.holder.NavDialogViewHolder;
import com.norvodex.secnicguid.holder.SynopsisDialogViewHolder;
import com.norvodex.secnicguid.service.LocationService;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.Windows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static com.norvodex.secnicguid.NarrationSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The area screen's location prompt: with auto-guide on, a LocationService fix within 20 m of a
 * spot that is not playing offers it, inside the area only. The fix is also where Baidu walk
 * navigation starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AutoPlayPromptTest {

    /** Degrees of latitude per metre. */
    private static final double M = 1 / 111195.0;
    /**
     * Stays null in tests that open no area, and tearDown then skips its cleanup.
     */
    private ActivityController<ScenicAreaActivity> area;

    @After
    public void tearDown() {
        if (area != null) {
            music.pause();
            area.pause().stop().destroy();
        }
    }

    @Test
    public void aDestroyedLocationServiceTakesNoMoreFixes() throws Exception {
        device();
        // The service is destroyed before any fix, so the later move must leave its stored
        // location null.
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class).create();
        location.destroy();
        moveTo(32.5990, 104.7720);
        assertNull(location.get().getmAMapLocation());
    }

    @Test
    public void aSpotWithin20mIsOfferedInsideTheAreaWithAutoGuideOn() throws Exception {
        device();
        media(VOICE + "1003.mp3", 600000);
        area = openArea("7");
        ScenicAreaActivity activity = area.get();
        // 阴平古道 is at 32.5990, 104.7720, 红石河 at 32.5880, 104.7850; 唐家河博物馆 is current.
        moveTo(32.5990 + 15 * M, 104.7720);
        assertNull(prompt(activity));

        click(activity.findViewById(R.id.cbxAuto));
        // These coordinates are outside the area, so even with auto-guide on there is no prompt.
        moveTo(32.5000, 104.7000);
        assertNull(prompt(activity));
        // Outside the area the location dot is off: the map no longer follows the user.
        moveTo(32.5100, 104.7100);
        assertNotEquals(32.5100, activity.mAMap.getCameraPosition().target.latitude, 1e-6);

        // Back inside the area and 15 m from the spot, the prompt names it and the map camera
        // moves to the fix.
        moveTo(32.5990 + 15 * M, 104.7720);
        assertEquals("定位到\"阴平古道\"这个景点快来听听吧!", prompt(activity));
        assertEquals(32.5990 + 15 * M, activity.mAMap.getCameraPosition().target.latitude, 1e-6);
        // Pausing closes the prompt. A nearer fix to the same spot afterwards brings no new
        // prompt.
        click(holder(activity).getmContentView().findViewById(R.id.tvPause));
        assertNull(prompt(activity));
        moveTo(32.5990 + 12 * M, 104.7720);
        assertNull(prompt(activity));

        // 25 m from 红石河 is beyond the 20 m reach; the 19 m fix below is within it.
        moveTo(32.5880 + 25 * M, 104.7850);
        assertNull(prompt(activity));
        moveTo(32.5880 + 19 * M, 104.7850);
        assertEquals("定位到\"红石河\"这个景点快来听听吧!", prompt(activity));
        // Play closes the prompt, starts the voice file set up for spot 1003, and makes 红石河 the
        // current spot.
        click(holder(activity).getmContentView().findViewById(R.id.tvPlay));
        assertNull(prompt(activity));
        assertTrue(music.isPlaying());
        assertEquals(voice("1003"), playing());
        assertEquals("红石河", PlayManagerUtils.getInstance().getCurrentSpotBean().getName());
    }

    @Test
    public void baiduWalkNavigationStartsFromTheFixInBaidusCoordinates() throws Exception {
        device();
        area = openArea("7");
        ScenicAreaActivity activity = area.get();
        moveTo(32.5990, 104.7720);
        // Baidu Map is installed so its button in the navigation dialog starts an activity. The
        // path there runs through the introduction dialog's address to the navigation dialog.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(activity.getPackageManager()).installPackage(baidu);
        click(activity.findViewById(R.id.dtvSimpleIntroduce));
        SynopsisDialogViewHolder intro = Windows.getHolder(activity, "SynopsisDialogViewHolder");
        click(intro.getmContentView().findViewById(R.id.tvAddress));
        NavDialogViewHolder nav = Windows.getHolder(activity, "NavDialogViewHolder");
        click(nav.getmContentView().findViewById(R.id.tvBaiduMap));
        // Like the destination, the origin is in BD-09, as coord_type=bd09ll declares.
        double[] origin = NavDialogViewHolder.gcj02_To_Bd09(32.5990, 104.7720);
        String uri = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(uri, uri.startsWith("baidumap://map/walknavi?origin=" + origin[0] + "," + origin[1] + "&"));
    }

    private static LocationDialogViewHolder holder(ScenicAreaActivity activity) {
        return Windows.getHolder(activity, "LocationDialog");
    }

    /** The shown location prompt's text, or null. */
    private static String prompt(ScenicAreaActivity activity) {
        LocationDialogViewHolder holder = holder(activity);
        // Null when there is no holder or its view is not shown, so a dismissed prompt reads the
        // same as none.
        if (holder == null || !holder.getmContentView().isShown()) {
            return null;
        }
        return ((TextView) holder.getmContentView().findViewById(R.id.tvSpotName)).getText().toString();
    }
}
