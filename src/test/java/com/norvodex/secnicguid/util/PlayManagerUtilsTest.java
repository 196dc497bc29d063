/*
 * Exercises narration on a ScenicAreaActivity opened for area 7 and on MusicService's player,
 * through the NarrationSupport helpers for media, clicks and looper idling. Each audio source is
 * registered with media and a duration before anything plays it: 600000 for tracks that must keep
 * going, 1000 for one that must end soon. idle polls a condition against a limit, and idleFor
 * advances a fixed span. Playback is read back through playing(), music and player, and the spot
 * markers come from MapContainer's "spot" entry. tearDown pauses the music and takes the screen
 * down after each test that opened it.
 */
package com.norvodex.secnicguid.util;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.service.MusicService;
import com.norvodex.secnicguid.view.CircleScaleProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static com.norvodex.secnicguid.NarrationSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Narration of the area screen's spots through PlayManagerUtils and MusicService, and what the
 * auto-guide plays next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlayManagerUtilsTest {

    /**
     * JUnit makes a new instance per test, so this is null unless the current test opened the area
     * screen.
     */
    private ActivityController<ScenicAreaActivity> area;

    @After
    public void tearDown() {
        // The service-only test never sets area, so it skips this; otherwise the music is paused
        // before the activity goes through pause, stop and destroy in lifecycle order.
        if (area != null) {
            music.pause();
            area.pause().stop().destroy();
        }
    }

    @Test
    public void destroyingTheServiceEndsItsPollingAndReleasesThePlayer() throws Exception {
        device();
        media(VOICE + "1001.mp3", 600000);
        // create only, with no bind or start; player is read right after, so created holds the
        // player present once the service has been created.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        MediaPlayer created = player;
        // As on a device, a released player throws when asked whether it plays.
        shadowOf(created).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // timerThread is private, so reflection is used to get the thread itself, which the test
        // must join and watch for exceptions.
        Field field = MusicService.class.getDeclaredField("timerThread");
        field.setAccessible(true);
        Thread polling = (Thread) field.get(service.get());
        Throwable[] thrown = new Throwable[1];
        // Anything thrown out of the polling loop is stored in thrown[0], where the assertion
        // below can see it.
        polling.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        // Playback must really be running before destroy, and 100 more ms are idled with it
        // running.
        service.get().start(VOICE + "1001.mp3");
        idle(() -> service.get().isPlaying(), 10000);
        idleFor(100);

        // After destroy, the thread must end within the one-second join, must not have thrown, and
        // the player it used must be in the END state.
        service.destroy();
        polling.join(1000);
        assertFalse(polling.isAlive());
        assertNull(thrown[0]);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created).getState());
    }

    @Test
    public void spotNarrationPlaysPausesResumesAndIsReported() throws Exception {
        device();
        media(VOICE + "1001.mp3", 600000);
        // 阴平古道's narration is on the device, from the area's offline pack.
        File local = new File(CommonUtils.getSoundResourceDirById("7"), "1002.mp3");
        // An empty file is enough; the duration comes from registering its path with media.
        local.getParentFile().mkdirs();
        new FileOutputStream(local).close();
        media(local.getAbsolutePath(), 600000);
        // Opening the area must not start playback by itself.
        area = openArea("7");
        assertFalse(music.isPlaying());
        ScenicAreaActivity activity = area.get();
        // Read before any playing, so the wait below can look for exactly one more.
        int count = playerCount("7");
        ImageView button = activity.findViewById(R.id.ivBtn);
        View disc = activity.findViewById(R.id.civImage);
        CircleScaleProgressBar progress = activity.findViewById(R.id.progressBar);
        List<Marker> markers = (List<Marker>) MapContainer.getInstance().get("spot");

        // The first click plays spot 1001 from the voice base. The button switches to the suspend
        // icon, and the first spot's marker holds four icons while playing, against one when
        // paused.
        click(button);
        assertEquals(voice("1001"), playing());
        assertEquals(R.drawable.icon_suspend, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(4, markers.get(0).getIcons().size());
        // Over one second of looper time the disc's rotation must grow, and the progress bar must
        // later pass 1000.
        float angle = disc.getRotation();
        idleFor(1000);
        assertTrue(disc.getRotation() > angle);
        idle(() -> progress.getProgress() > 1000, 10000);
        // The area's player count must reach one more than before the play.
        idle(() -> playerCount("7") == count + 1, 10000);

        // The second click pauses: the button shows icon_small_pause, the marker is back to one
        // icon, and the disc keeps its exact angle for another second.
        click(button);
        assertTrue(music.isPaused());
        assertEquals(R.drawable.icon_small_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(1, markers.get(0).getIcons().size());
        angle = disc.getRotation();
        int position = player.getCurrentPosition();
        idleFor(1000);
        assertEquals(angle, disc.getRotation(), 0f);

        // The third click resumes from the paused position, so a second later the player is at
        // least 1000 past it.
        click(button);
        idleFor(1000);
        assertTrue(music.isPlaying());
        assertTrue(player.getCurrentPosition() >= position + 1000);

        // Picking the second spot's marker and its listen button plays the local file instead of a
        // URL. The spot name changes to that spot's, and the four icons move from the first marker
        // to the second.
        activity.onMarkerClick(markers.get(1));
        idleFor(100);
        click(activity.spotAdapter.getmContentView().findViewById(R.id.ivListen));
        assertEquals(DataSource.toDataSource(local.getAbsolutePath()), playing());
        assertEquals("阴平古道", ((TextView) activity.findViewById(R.id.tvSpotName)).getText().toString());
        assertEquals(4, markers.get(1).getIcons().size());
        assertEquals(1, markers.get(0).getIcons().size());
        local.delete();
    }

    @Test
    public void startOrderTakesTheNextOfTheRouteOrSpotListAndRestartsOnceAtTheEnd() throws Exception {
        device();
        // 1001 lasts only 1000, so it ends quickly and the next track starts; 1002 lasts 10000,
        // long enough to be seen playing.
        media(VOICE + "1001.mp3", 1000);
        media(VOICE + "1002.mp3", 10000);
        area = openArea("7");
        ScenicAreaActivity activity = area.get();
        // The auto checkbox is clicked before ivBtn, so the run starts with it already on.
        click(activity.findViewById(R.id.cbxAuto));
        click(activity.findViewById(R.id.ivBtn));
        assertEquals(voice("1001"), playing());
        // No route picked: 唐家河博物馆 is followed by the spot list's next, 阴平古道.
        idle(() -> voice("1002").equals(playing()) && music.isPlaying(), 10000);

        // The route 古道探幽 is 唐家河博物馆, 阴平古道. At its end the run starts it again (the spot
        // list would go on to 红石河), once.
        click(activity.findViewById(R.id.ivDialog));
        // Switches the dialog to its route tab by the radio button's text, then waits until
        // viewPager shows the route's row.
        click(find(activity.findViewById(R.id.rgMainFunc), "路线"));
        idle(() -> find(activity.findViewById(R.id.viewPager), "古道探幽") != null, 20000);
        View row = find(activity.findViewById(R.id.viewPager), "古道探幽");
        // The matched text may not take clicks, so the walk climbs parents to the first view that
        // has a click listener; it relies on one being above it.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        click(row);
        // Picking the route replays 1001 and then 1002. Once playback stops, 3000 more must pass
        // with nothing playing, and the current spot stays on the route's last.
        idle(() -> voice("1001").equals(playing()) && music.isPlaying(), 30000);
        idle(() -> voice("1002").equals(playing()) && music.isPlaying(), 10000);
        idle(() -> !music.isPlaying(), 30000);
        idleFor(3000);
        assertFalse(music.isPlaying());
        assertEquals("阴平古道", PlayManagerUtils.getInstance().getCurrentSpotBean().getName());
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text, or null when
     * none matches. contentEquals compares against any CharSequence, including styled text.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The loop condition also checks the type, so a view that is not a group ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
