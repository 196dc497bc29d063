/*
 * Drives the download manager through Robolectric against the test server. openManager loads area
 * 7's spot list, downloads and unzips the area's narration pack into its sound folder, and follows
 * the area screen's download button into the manager. The tests read the manager's RecyclerView
 * rows through rows(), which first idles the main looper so pending layout has run. spotNamed
 * matches each row back to a spot in the list PlayManagerUtils holds. The fields manager and
 * soundDir are set by openManager, so it must run before any other helper.
 */
package com.norvodex.secnicguid.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.adapter.DownloadManageAdapter;
import com.norvodex.secnicguid.entry.DownloadBean;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.http.FileLoader;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.PlayManagerUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager, opened from the area screen's download button once area 7's pack is
 * unpacked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DownloadManageActivityTest {

    /**
     * Set by openManager; the last test replaces it with a new activity built from the same
     * intent, so the list is read from disk again.
     */
    private DownloadManageActivity manager;
    /**
     * The per-area folder the pack is unzipped into; the tests compare its files with the rows and
     * check what remains after each delete.
     */
    private File soundDir;

    /**
     * Starts the shared test server once for the class; the spot list and the pack both come from
     * it.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void listsTheNarrationsAndKeepsSelectAllAndTheRowBoxesInStep() throws Exception {
        openManager();
        List<View> rows = rows();
        // The pack holds five narrations, one row each; all five must be laid out on the 640 dp
        // screen, because rows() returns only attached children.
        assertEquals(5, rows.size());
        for (View row : rows) {
            String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
            SpotData.PageBean.ListBean spot = spotNamed(name);
            File file = new File(soundDir, spot.getResource_id() + ".mp3");
            // Size is bytes / 1024 / 1024 with two decimals and an M; for example, a
            // 1,572,864-byte file shows as 1.50M.
            assertEquals(String.format("%.2f", file.length() / 1024f / 1024) + "M",
                    ((TextView) row.findViewById(R.id.tvSize)).getText().toString());
            // Outside manage mode the row checkboxes are hidden.
            assertEquals(View.GONE, row.findViewById(R.id.cbx).getVisibility());
        }
        TextView manage = manager.findViewById(R.id.tv_titleBar_right);
        CheckedTextView all = manager.findViewById(R.id.cbxAll);
        assertEquals(View.GONE, manager.findViewById(R.id.flBottom).getVisibility());

        // The title bar's right text toggles manage mode, which shows the bottom bar with the
        // delete button and the row checkboxes.
        manage.performClick();
        assertEquals("取消", manage.getText().toString());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.flBottom).getVisibility());
        assertEquals(View.VISIBLE, rows().get(0).findViewById(R.id.cbx).getVisibility());

        // Waits past the 300 ms window in which a click right after another is dropped, as click()
        // in FeedBackActivityTest describes.
        Thread.sleep(350);
        all.performClick();
        // List.toString gives a one-line picture of every row's checkbox, in row order.
        assertEquals("[true, true, true, true, true]", checks().toString());
        assertTrue(all.isChecked());
        // Unchecking one row clears select-all, and checking it again restores it, so select-all
        // follows the rows in both directions.
        rows().get(2).performClick();
        assertEquals("[true, true, false, true, true]", checks().toString());
        assertFalse(all.isChecked());
        rows().get(2).performClick();
        assertTrue(all.isChecked());
        Thread.sleep(350);
        // A second select-all tap unchecks every row.
        all.performClick();
        assertEquals("[false, false, false, false, false]", checks().toString());

        Thread.sleep(350);
        // Leaving manage mode hides the bottom bar and the checkboxes again.
        manage.performClick();
        assertEquals("管理", manage.getText().toString());
        assertEquals(View.GONE, manager.findViewById(R.id.flBottom).getVisibility());
        assertEquals(View.GONE, rows().get(0).findViewById(R.id.cbx).getVisibility());
    }

    @Test
    public void deleteRemovesTheCheckedFilesAndWithSelectAllEveryFile() throws Exception {
        openManager();
        manager.findViewById(R.id.tv_titleBar_right).performClick();
        List<String> checked = new ArrayList<>();
        // Checks rows 1 and 3 and records their file names as resource_id plus .mp3, which is how
        // the pack names its files.
        for (int i : new int[]{1, 3}) {
            View row = rows().get(i);
            row.performClick();
            checked.add(spotNamed(((TextView) row.findViewById(R.id.tvName)).getText().toString()).getResource_id() + ".mp3");
        }
        Thread.sleep(350);
        manager.findViewById(R.id.btnDelete).performClick();
        assertEquals(3, rows().size());
        // Three rows and three files remain after deleting two of five.
        List<String> left = new ArrayList<>(Arrays.asList(soundDir.list()));
        assertEquals(3, left.size());
        // removeAll returns false when it removed nothing, which shows that none of the surviving
        // files is one of the checked ones.
        assertFalse(left.removeAll(checked));

        Thread.sleep(350);
        // With every remaining row selected, delete empties the folder. The area then no longer
        // counts as downloaded, a toast reports it, and the manager finishes itself.
        manager.findViewById(R.id.cbxAll).performClick();
        Thread.sleep(350);
        manager.findViewById(R.id.btnDelete).performClick();
        assertEquals(0, soundDir.list().length);
        assertFalse(CommonUtils.judgeSoundResourceIsDownload("7"));
        assertEquals("已删除全部离线包", ShadowToast.getTextOfLatestToast());
        assertTrue(manager.isFinishing());
    }

    @Test
    public void aNarrationWithNoSpotInThePlayListIsListedByItsOwnName() throws Exception {
        openManager();
        // Adds a 2 KB file whose id 999 matches no spot in the play list, then builds a new
        // manager so the list is read again.
        Files.write(new File(soundDir, "999.mp3").toPath(), new byte[2048]);
        manager = Robolectric.buildActivity(DownloadManageActivity.class, manager.getIntent()).setup().get();
        List<String> names = new ArrayList<>();
        RecyclerView rv = manager.findViewById(R.id.rv);
        // Reads the adapter's data instead of the rows, so the sixth entry counts even if it is
        // not laid out on screen.
        for (DownloadBean bean : ((DownloadManageAdapter) rv.getAdapter()).getDataList()) {
            names.add(bean.getSpotName());
        }
        assertEquals(6, names.size());
        // With no matching spot, the entry is named after the file's base name.
        assertTrue(names.toString(), names.contains("999"));
    }

    /**
     * Opens area 7, puts the server's pack in its sound folder and taps the download button, which
     * now leads to the download manager.
     */
    private void openManager() throws Exception {
        TestSupport.bindMusicService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicAreaActivity.class);
        intent.putExtra("scenicId", "7");
        ScenicAreaActivity area = Robolectric.buildActivity(ScenicAreaActivity.class, intent).setup().get();
        // Waits up to 20 s until the play list holds area 7's spots; the scenery_id check stops a
        // list from another area from satisfying the wait.
        TestSupport.idleUntil(() -> {
            List<SpotData.PageBean.ListBean> spots = PlayManagerUtils.getInstance().getSpotListBean();
            return spots != null && !spots.isEmpty() && "7".equals(spots.get(0).getScenery_id());
        }, 20000);

        // Streams the pack from the test server into the zip folder in 8 KB chunks; read returns
        // -1 at the end of the stream.
        File zip = new File(CommonUtils.getSoundZipDir(), "7.zip");
        try (InputStream in = new URL("https://www.guide-service.example/app/download/7").openStream();
             FileOutputStream out = new FileOutputStream(zip)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        // The per-area sound folder is where the manager lists its narrations from.
        soundDir = new File(CommonUtils.getSoundResourceDirById("7"));
        FileLoader.unZip(zip.getAbsolutePath(), soundDir.getAbsolutePath());

        // Clears the click window before the download tap; with the files in place, the tap now
        // opens the manager.
        Thread.sleep(350);
        area.findViewById(R.id.iv_titleBar_right_second).performClick();
        Intent next = shadowOf(area).getNextStartedActivity();
        assertEquals(DownloadManageActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the area screen started, so it carries the same extras.
        manager = Robolectric.buildActivity(DownloadManageActivity.class, next).setup().get();
        Thread.sleep(350);
    }

    private List<View> rows() {
        // Runs 100 ms of main-looper work so that adapter changes caused by clicks are laid out
        // before the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rv = manager.findViewById(R.id.rv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /**
     * One entry per laid-out row, in row order.
     */
    private List<Boolean> checks() {
        List<Boolean> checks = new ArrayList<>();
        for (View row : rows()) {
            checks.add(((CheckBox) row.findViewById(R.id.cbx)).isChecked());
        }
        return checks;
    }

    /**
     * Matches on the exact display name; an unmatched name throws AssertionError, so a row without
     * a spot fails the test.
     */
    private static SpotData.PageBean.ListBean spotNamed(String name) {
        for (SpotData.PageBean.ListBean spot : PlayManagerUtils.getInstance().getSpotListBean()) {
            if (spot.getName().equals(name)) {
                return spot;
            }
        }
        throw new AssertionError("no spot named " + name);
    }
}
