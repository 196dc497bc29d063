package com.norvodex.secnicguid;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.norvodex.secnicguid.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import guideserver.GuideServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device and the system do for the app under Robolectric: the guide server stand-in is
 * started once, the main looper is idled while real threads (AsyncTask, downloads) work, and the
 * MusicService that the screens bind to is created and handed to them.
 */
public final class TestSupport {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private TestSupport() {
    }

    public static void startServer() {
        GuideServer.start();
    }

    /** Idles the main looper until the condition holds, failing after timeoutMs of real time. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time, because the work waited for runs on real threads and
        // not on the paused looper clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling first runs whatever background threads have posted to the main thread, so the
            // condition sees their results.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // This check comes after the condition, so a condition met on the last pass still
            // passes. With a very short timeout the loop idles once and then stops.
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + timeoutMs + " ms");
            }
            try {
                // Gives the real threads time to work between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Creates the MusicService as the system would and answers bindService calls with its binder. */
    public static MusicService bindMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MusicService.class);
        // create() runs onCreate as the system would, before anything binds.
        MusicService service = Robolectric.buildService(MusicService.class, intent).create().get();
        // From here on, bindService for this component gets this binder. The same instance is
        // returned, so tests inspect the service the screens use.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(intent));
        return service;
    }
}
