package com.norvodex.secnicguid;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.holder.SynopsisDialogViewHolder;
import com.norvodex.secnicguid.service.LocationService;
import com.norvodex.secnicguid.service.MusicService;
import com.norvodex.secnicguid.util.CacheManager;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.Windows;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device and system around the narration screens: the audio device (the MediaPlayer shadow
 * with the media a run plays), the GPS, the display's frames, the services the system creates.
 * Frames run only as virtual time passes (else the discs' endless animators run the clock a minute
 * ahead at once), so idling here moves time on in small steps.
 */
public final class NarrationSupport {

    /**
     * voice(id) appends "id.mp3" to this base.
     */
    public static final String VOICE = "https://www.audioguide.example/voice/";
    /** The MediaPlayer the MusicService created, and the service. */
    public static MediaPlayer player;
    public static MusicService music;

    private NarrationSupport() {
    }

    public static void device() {
        // The server starts before anything asks it for data.
        TestSupport.startServer();
        // Frames then come only from the idle steps below.
        ShadowChoreographer.setPaused(true);
        // Granted before the service starts, so the service can ask for GPS updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every new player is reported here; player keeps the last one created.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        // Flags 0, start id 1.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
    }

    /** Media the audio device can play: a URL or a local path, and its length. */
    public static void media(String source, int durationMs) {
        // 50 is the preparation delay in ms. The shadow player cannot use a source not added here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 50));
    }

    public static DataSource voice(String id) {
        // For example, voice("12") gives VOICE + "12.mp3".
        return DataSource.toDataSource(VOICE + id + ".mp3");
    }

    public static DataSource playing() {
        // The source of the player created last.
        return shadowOf(player).getDataSource();
    }

    /**
     * Opens the area screen as in a fresh process (the sandbox keeps app statics between tests, so
     * the play manager and the cached spots are cleared of earlier runs' state), waits for the area
     * and its spots, and after a while closes the introduction a first visit opens and plays.
     */
    public static ActivityController<ScenicAreaActivity> openArea(String sceneryId) throws InterruptedException {
        // A 10-minute intro keeps playing while the method waits on it.
        media(VOICE + "scenery_" + sceneryId + ".mp3", 600000);
        PlayManagerUtils manager = PlayManagerUtils.getInstance();
        // Static state carried over from earlier tests is reset here.
        manager.setCurrentSpotBean(null);
        manager.setSpotListBean(null);
        manager.setRouteListBean(null);
        manager.setNoPlaySpotBean(null);
        manager.setPlayingType(PlayManagerUtils.PlayingType.SCENIC);
        manager.getTipMap().clear();
        // The cached first page of spots carries over between tests, so its play flags are
        // cleared.
        SpotData cached = CacheManager.getInstance().getMenuListData(sceneryId, "1");
        if (cached != null) {
            for (SpotData.PageBean.ListBean bean : cached.getPage().getList()) {
                bean.setPlay(false);
            }
        }
        // Bound before the activity starts.
        music = TestSupport.bindMusicService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicAreaActivity.class).putExtra("scenicId", sceneryId);
        ActivityController<ScenicAreaActivity> controller = Robolectric.buildActivity(ScenicAreaActivity.class, intent).setup();
        ScenicAreaActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.tv_titleBar);
        // Waits until the spots are in the map container, the title is set and the intro voice
        // plays.
        idle(() -> MapContainer.getInstance().get("spot") != null && title.length() > 0 && music.isPlaying(), 20000);
        SynopsisDialogViewHolder intro = Windows.getHolder(activity, "SynopsisDialogViewHolder");
        click(intro.getmContentView().findViewById(R.id.ivClose));
        return controller;
    }

    /** Idles in 10 ms steps of virtual time until the condition holds. */
    public static void idle(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // Checked before each step, so a condition already true costs no idling.
        while (!condition.getAsBoolean()) {
            // The limit is wall-clock time, not virtual time.
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + timeoutMs + " ms");
            }
            // Moves virtual time on by 10 ms; the real sleep gives other threads time to post
            // their results.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    public static void idleFor(long ms) throws InterruptedException {
        // 50 ms virtual steps: 5000 ms takes 100 steps.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // A real pause lets other threads post their work, then what is due now runs.
        Thread.sleep(60);
        ShadowLooper.idleMainLooper();
    }

    /** A tap; xUtils drops a second click within 300 ms of real time. */
    public static void click(View view) throws InterruptedException {
        // More than 300 ms after any earlier click, so this click is not dropped.
        Thread.sleep(350);
        view.performClick();
        idleFor(300);
    }

    /** The user is here; the GPS reports it after LocationService's 5 s interval. */
    public static void moveTo(double latitude, double longitude) throws InterruptedException {
        // Moves past LocationService's 5 s interval so the next fix is delivered.
        idleFor(5000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped now on both clocks.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps()).simulateLocation(location);
        idleFor(100);
    }

    /** The area's playerCount as the guide server lists it. */
    public static int playerCount(String sceneryId) {
        // Read straight from the list endpoint, not through the app.
        String list = "https://www.scenic-guide.example/qcx-navigator/app/scenery/list?domainUrl=www.scenic-guide.example";
        try (InputStreamReader in = new InputStreamReader(new URL(list).openStream(), "UTF-8")) {
            for (JsonElement area : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
                if (sceneryId.equals(area.getAsJsonObject().get("scenery_id").getAsString())) {
                    return area.getAsJsonObject().get("playerCount").getAsInt();
                }
            }
        } catch (IOException e) {
            // Unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
        // Reached when no listed area has this id.
        throw new AssertionError("no area " + sceneryId);
    }

    private static LocationManager gps() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
