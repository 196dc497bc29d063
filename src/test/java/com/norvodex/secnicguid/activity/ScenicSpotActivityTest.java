/*
 * Robolectric tests of the spot screen, started from area 7's bottom bar and built from the intent
 * the area screen starts, with playback checked through the shared narration helpers (music,
 * player, playing()). The two controllers are fields so tearDown can pause the music and destroy
 * both screens when a test stops midway. Each test registers its narration files with media before
 * it opens the area, then taps views and idles the looper so playback and animation can advance.
 */
package com.norvodex.secnicguid.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.util.PlayManagerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.norvodex.secnicguid.NarrationSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The spot screen opened from the area screen's bottom bar: a spot shown there without playing is
 * pending, and the play button plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScenicSpotActivityTest {

    private ActivityController<ScenicAreaActivity> area;
    private ActivityController<ScenicSpotActivity> detail;

    @After
    public void tearDown() {
        music.pause();
        // A test that has already destroyed both screens clears area, so a null here skips a
        // second destroy.
        if (area != null) {
            detail.pause().stop().destroy();
            area.pause().stop().destroy();
        }
    }

    @Test
    public void closedPagesStopTurningTheirDiscsWhileTheNarrationPlaysOn() throws Exception {
        device();
        media(VOICE + "1001.mp3", 600000);
        area = openArea("7");
        click(area.get().findViewById(R.id.ivBtn));
        click(area.get().findViewById(R.id.flGoDetail));
        // The detail screen is built from the intent the flGoDetail tap started, so it receives
        // the extras the area screen put there.
        detail = Robolectric.buildActivity(ScenicSpotActivity.class, shadowOf(area.get()).getNextStartedActivity()).setup();
        View disc = area.get().findViewById(R.id.flGoDetail).findViewById(R.id.civImage);
        View cover = detail.get().findViewById(R.id.civImg);
        idleFor(1000);
        detail.pause().stop().destroy();
        area.pause().stop().destroy();
        area = null;
        // Rotations are sampled only after both screens are destroyed, and the second sample a
        // second later must match exactly (delta 0), so an animation left running on either disc
        // fails the test even though the music goes on.
        float[] angles = {disc.getRotation(), cover.getRotation()};
        idleFor(1000);
        assertTrue(music.isPlaying());
        assertArrayEquals(angles, new float[]{disc.getRotation(), cover.getRotation()}, 0f);
    }

    @Test
    public void aShownSpotThatIsNotPlayingIsPlayedByThePlayButton() throws Exception {
        device();
        media(VOICE + "1001.mp3", 600000);
        media(VOICE + "1003.mp3", 600000);
        area = openArea("7");
        click(area.get().findViewById(R.id.flGoDetail));
        detail = Robolectric.buildActivity(ScenicSpotActivity.class, shadowOf(area.get()).getNextStartedActivity()).setup();
        ScenicSpotActivity activity = detail.get();
        TextView name = activity.findViewById(R.id.tvSpotName);
        ImageView play = activity.findViewById(R.id.btnPlay);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        ViewPager carousel = activity.findViewById(R.id.carouselView);
        // The carousel adapter is set only once the spot's data has arrived, so this waits up to
        // 20000 ms before the name and page count are read.
        idle(() -> carousel.getAdapter() != null, 20000);
        assertEquals("唐家河博物馆", name.getText().toString());
        assertEquals(2, carousel.getAdapter().getCount());

        // The area's current spot, not playing, is pending.
        assertFalse(seekBar.isEnabled());
        // The first tap on a pending spot starts its narration instead of toggling pause, and the
        // bar becomes usable.
        click(play);
        assertEquals(voice("1001"), playing());
        assertTrue(seekBar.isEnabled());
        idle(() -> seekBar.getProgress() > 0, 10000);

        // A spot picked in the list is pending while the first plays on, off the page.
        click(((RecyclerView) activity.findViewById(R.id.rv)).getChildAt(2));
        assertEquals("红石河", name.getText().toString());
        assertFalse(seekBar.isEnabled());
        assertEquals(R.drawable.icon_small_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        idleFor(1000);
        assertTrue(music.isPlaying());
        // A second of playback does not move the bar, which stays at 0 while the shown spot is
        // pending.
        assertEquals(0, seekBar.getProgress());

        click(play);
        assertEquals(voice("1003"), playing());
        PlayManagerUtils manager = PlayManagerUtils.getInstance();
        assertEquals("红石河", manager.getCurrentSpotBean().getName());
        // The first list entry loses its playing flag once the picked spot takes over.
        assertFalse(manager.getSpotListBean().get(0).isPlay());
        assertTrue(seekBar.isEnabled());
        assertEquals(R.drawable.icon_suspend, shadowOf(play.getDrawable()).getCreatedFromResId());
        // setProgress does not fire the touch callbacks, so onStopTrackingTouch is called by hand
        // to issue the seek. 300000 is half of the 600000 passed to media for this file.
        seekBar.setProgress(300000);
        activity.onStopTrackingTouch(seekBar);
        idleFor(100);
        assertTrue(player.getCurrentPosition() >= 300000);

        // Nothing is pending now: the button pauses the playing spot.
        click(play);
        assertTrue(music.isPaused());
    }
}
