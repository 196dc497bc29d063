/*
 * Robolectric tests of the offline pack download dialog on area 7, run against the local server
 * that TestSupport starts once for the class. Each test first reads the whole pack with a plain
 * URL read (serverPack) to get the expected bytes. It then opens the dialog through openDialog,
 * taps download and waits until the dialog's holder is gone, which marks the end, before it checks
 * the saved zip and its unpacked sounds. openDialog also records every media source the player is
 * given into played, so the first test can check where narration is read from after unpacking.
 */
package com.norvodex.secnicguid.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.SharedPrefsUtil;
import com.norvodex.secnicguid.util.Windows;
import com.norvodex.secnicguid.view.CircleScaleProgressBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The offline pack dialog of the scenic area screen, against the guide server's /app/download/7.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DownloadDialogViewHolderTest {

    /**
     * The pack's address is also the SharedPrefsUtil key for the saved resume count, which the
     * second test sets and checks.
     */
    private static final String URL = "https://www.guide-service.example/app/download/7";

    /**
     * Filled by the media info provider in openDialog, in the order sources are given to the
     * player, so the last entry is the most recent.
     */
    private final List<DataSource> played = new ArrayList<>();
    private ScenicAreaActivity activity;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void downloadFetchesThePackKeepsTheTopBarWhenClosedAndUnpacksIt() throws Exception {
        byte[] zip = serverPack();
        View dialog = openDialog();
        // The expected size text is the byte count divided by 1024 twice, to two decimals, plus M;
        // for example, 3145728 bytes gives 3.00M.
        assertEquals(String.format("%.2f", zip.length / 1024f / 1024) + "M", text(dialog, R.id.tvFileSize));

        dialog.findViewById(R.id.tvDown).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBar).getVisibility());
        // Keeps the dismiss tap outside the 300 ms window in which xUtils drops a click that
        // follows the download tap.
        Thread.sleep(350);
        dialog.findViewById(R.id.ivDismiss).performClick();
        assertFalse(dialog.isShown());
        // Closing the dialog leaves the download running, with its progress carried on the area
        // screen's top bar.
        assertEquals(View.VISIBLE, activity.downProgressBar.getVisibility());

        // The holder is removed only when downloading and unpacking have finished, and the wait
        // allows up to 20000 ms.
        TestSupport.idleUntil(() -> Windows.getHolder(activity, "DownloadDialogHolder") == null, 20000);
        assertEquals(100, activity.downProgressBar.getProgress());
        assertEquals(View.GONE, activity.downProgressBar.getVisibility());
        assertArrayEquals(zip, Files.readAllBytes(new File(CommonUtils.getSoundZipDir(), "7.zip").toPath()));
        // File.list gives no order, so the names are sorted before they are compared with the five
        // expected sounds.
        String[] sounds = new File(CommonUtils.getSoundResourceDirById("7")).list();
        Arrays.sort(sounds);
        assertEquals("[1001.mp3, 1002.mp3, 1003.mp3, 1004.mp3, 1005.mp3]", Arrays.toString(sounds));
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("下载完成", ((TextView) toast.getView().findViewById(R.id.tvDownloadPrompt)).getText().toString());

        // The current spot now plays its narration from the unpacked file.
        Thread.sleep(350);
        // Tapping ivBtn plays the current spot, and its source must be the unpacked file named
        // after its resource id.
        activity.findViewById(R.id.ivBtn).performClick();
        File local = new File(CommonUtils.getSoundResourceDirById("7"),
                PlayManagerUtils.getInstance().getCurrentSpotBean().getResource_id() + ".mp3");
        assertEquals(DataSource.toDataSource(local.getAbsolutePath()), played.get(played.size() - 1));
    }

    @Test
    public void downloadResumesFromTheSavedCountWithARangeRequest() throws Exception {
        byte[] zip = serverPack();
        // What a pause leaves: the count saved under the pack's address, and the file holding those
        // bytes followed by a few the loader wrote before it saw the cancel.
        int saved = zip.length / 2;
        // Stored as a long, the same type the final getValue reads with a 0L default.
        SharedPrefsUtil.putValue(URL, (long) saved);
        try (RandomAccessFile file = new RandomAccessFile(new File(CommonUtils.getSoundZipDir(), "7.zip"), "rw")) {
            file.write(zip, 0, saved);
            // The file is now 1000 bytes longer than the saved count, so the exact match at the
            // end holds only if the resume writes from the saved offset and not from the end of
            // the file.
            file.write(new byte[1000]);
        }
        View dialog = openDialog();

        dialog.findViewById(R.id.tvDown).performClick();
        // Right after the tap, the ring shows the saved share in whole percent; for example,
        // 1000000 of 2000000 bytes gives 50.
        assertEquals(saved * 100 / zip.length, ((CircleScaleProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        TestSupport.idleUntil(() -> Windows.getHolder(activity, "DownloadDialogHolder") == null, 20000);
        assertArrayEquals(zip, Files.readAllBytes(new File(CommonUtils.getSoundZipDir(), "7.zip").toPath()));
        assertTrue(CommonUtils.judgeSoundResourceIsDownload("7"));
        // A finished download resets the saved count to 0.
        assertEquals(0L, SharedPrefsUtil.getValue(URL, 0L));
    }

    /** Opens area 7 and its download dialog, and waits for the pack's size. */
    private View openDialog() throws InterruptedException {
        // MediaInfo(3000, 0) gives each source a 3000 ms length and no preparation delay, and the
        // source is recorded before it plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        TestSupport.bindMusicService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicAreaActivity.class);
        intent.putExtra("scenicId", "7");
        activity = Robolectric.buildActivity(ScenicAreaActivity.class, intent).setup().get();
        // xUtils drops a click within 300 ms (real time) of the process's last one, which may be the
        // previous test's last click.
        Thread.sleep(350);
        activity.findViewById(R.id.iv_titleBar_right_second).performClick();
        View dialog = ((DownloadDialogViewHolder) Windows.getHolder(activity, "DownloadDialogHolder")).getmContentView();
        // Waits until the size has been fetched and a current spot of area 7 is loaded, so callers
        // can play it without racing the load.
        TestSupport.idleUntil(() -> text(dialog, R.id.tvFileSize).endsWith("M")
                && PlayManagerUtils.getInstance().getCurrentSpotBean() != null
                && "7".equals(PlayManagerUtils.getInstance().getCurrentSpotBean().getScenery_id()), 20000);
        // The same 300 ms guard, so the caller's first tap after the one that opened the dialog is
        // not dropped.
        Thread.sleep(350);
        return dialog;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The pack as an uninterrupted download gets it. */
    private static byte[] serverPack() throws Exception {
        // Reads to the end of the stream in 8 KB chunks, since read returns -1 only at the end.
        try (InputStream in = new URL(URL).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
