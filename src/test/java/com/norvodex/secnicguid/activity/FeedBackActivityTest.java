/*
 * Tests the feedback screen under Robolectric, with the test server handling uploads and the
 * submit. The first two tests fill the screen's image slots through the camera and the album. They
 * wait for the upload ids the screen keeps in its uploadImgList field and check the uploaded files
 * in the server's store folder. The static helpers act as the system: answerPermission answers one
 * runtime permission request, and takePhoto writes a picture where the capture intent asked. Album
 * serves MediaStore rows that point at a picture file, and click waits out the click throttle.
 */
package com.norvodex.secnicguid.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.view.UploadImgView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import guideserver.GuideServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback as a visitor sends it from the area screen: pictures through the permissions, the
 * picture dialog and the camera or album, uploaded to the guide server; then the checked form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedBackActivityTest {

    /**
     * Starts the shared test server once for the class.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void feedbackWithPhotosIsUploadedAndSubmitted() throws Exception {
        FeedBackActivity activity = open();
        UploadImgView slots = activity.findViewById(R.id.llUploadImg);

        // Slot 0 from the camera; the permissions are asked one at a time first.
        slots.getChildAt(0).performClick();
        // The camera permission is requested first and storage only after it is granted;
        // answerPermission asserts that each request names just that one permission.
        answerPermission(activity, Manifest.permission.CAMERA, true);
        answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Each photo gets a different base colour, so each picture's bytes differ.
        takePhoto(activity, 0x33aa33);
        // The upload finishes asynchronously, so the test polls up to 20 s for the screen to
        // record its id.
        TestSupport.idleUntil(() -> ids(activity).size() == 1, 20000);
        String first = ids(activity).get(0);
        // The server stores each upload in a folder under oss/ named after its id.
        assertTrue(new File(GuideServer.storeDir(), "oss/" + first).isDirectory());
        // A filled slot adds one empty slot after it, so one photo gives two children.
        assertEquals(2, slots.getChildCount());
        ImageView shown = slots.getChildAt(0).findViewById(R.id.image);
        TestSupport.idleUntil(() -> shown.getDrawable() != null, 20000);

        // Slot 1 from the album: granted now, so the dialog opens at once.
        slots.getChildAt(1).performClick();
        // The picture is written before the album choice so that Album.put can register a content
        // URI the screen resolves to this file's path.
        File albumPicture = picture(File.createTempFile("album", ".png"), 0x3366cc);
        click(dialogView(R.id.tvChooseAlbum));
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Album.put(albumPicture)));
        TestSupport.idleUntil(() -> ids(activity).size() == 2, 20000);
        String second = ids(activity).get(1);
        // The album file is uploaded byte for byte under its own file name inside the id's folder.
        assertArrayEquals(Files.readAllBytes(albumPicture.toPath()),
                Files.readAllBytes(new File(GuideServer.storeDir(), "oss/" + second + "/" + albumPicture.getName()).toPath()));

        // Slot 2, the last: no further empty slot.
        slots.getChildAt(2).performClick();
        takePhoto(activity, 0xcc6633);
        TestSupport.idleUntil(() -> ids(activity).size() == 3, 20000);
        String third = ids(activity).get(2);
        // Filling the third slot adds no empty slot after it.
        assertEquals(3, slots.getChildCount());

        // Deleting slot 1 deletes its file on the server and drops its id; an empty slot returns.
        slots.getChildAt(1).findViewById(R.id.delete).performClick();
        TestSupport.idleUntil(() -> ids(activity).size() == 2, 20000);
        // The deleted slot's id is removed and the remaining ids keep their order.
        assertEquals(Arrays.asList(first, third), ids(activity));
        assertFalse(new File(GuideServer.storeDir(), "oss/" + second).exists());
        // Two filled slots plus an empty one make three children again.
        assertEquals(3, slots.getChildCount());

        ((TextView) activity.findViewById(R.id.etContent)).setText("观景台的栏杆有一处松动，请尽快修理");
        ((TextView) activity.findViewById(R.id.etName)).setText("李明");
        ((TextView) activity.findViewById(R.id.etTel)).setText("13812345678");
        // Submit shows a progress dialog while the request runs, then finishes the screen and
        // shows a toast with a custom view.
        click(activity.findViewById(R.id.btnCommit));
        assertEquals("正在提交", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloadPrompt)).getText().toString());
        TestSupport.idleUntil(activity::isFinishing, 20000);
        assertEquals("提交成功", customToastText());
        // The last line of the server's suggestions file is this submit.
        List<String> lines = Files.readAllLines(new File(GuideServer.storeDir(), "suggestions.json").toPath(), StandardCharsets.UTF_8);
        String stored = lines.get(lines.size() - 1);
        // Each field is checked as a quoted key and value; the remaining ids become img1 and img2
        // in list order, so there is no img3.
        for (String field : new String[]{"content\":\"观景台的栏杆有一处松动，请尽快修理", "contacts\":\"李明",
                "mobile\":\"13812345678", "sceneryId\":\"7", "img1\":\"" + first, "img2\":\"" + third}) {
            assertTrue(stored, stored.contains("\"" + field + "\""));
        }
        assertFalse(stored, stored.contains("img3"));
    }

    @Test
    public void aReplacedOrDeletedPhotoTakesItsOwnSlotsIdAlong() throws Exception {
        FeedBackActivity activity = open();
        UploadImgView slots = activity.findViewById(R.id.llUploadImg);
        slots.getChildAt(0).performClick();
        answerPermission(activity, Manifest.permission.CAMERA, true);
        answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        takePhoto(activity, 0x33aa33);
        TestSupport.idleUntil(() -> ids(activity).size() == 1, 20000);
        slots.getChildAt(1).performClick();
        takePhoto(activity, 0x3366cc);
        TestSupport.idleUntil(() -> ids(activity).size() == 2, 20000);
        String second = ids(activity).get(1);

        // A new photo in slot 0 replaces the first photo's id; slot 1's id is now listed first.
        slots.getChildAt(0).performClick();
        takePhoto(activity, 0xcc6633);
        // Replacing a photo keeps two ids, so a size check cannot show that the new upload has
        // landed; the wait is for the last id to change instead.
        TestSupport.idleUntil(() -> !ids(activity).get(ids(activity).size() - 1).equals(second), 20000);
        String third = ids(activity).get(ids(activity).size() - 1);
        // The replaced slot's id was dropped and the new id appended, so the list is no longer in
        // slot order.
        assertEquals(Arrays.asList(second, third), ids(activity));

        // Slot 1 still holds the second photo, so deleting it removes that id and its server
        // folder, while the third photo's folder stays.
        slots.getChildAt(1).findViewById(R.id.delete).performClick();
        TestSupport.idleUntil(() -> ids(activity).size() == 1, 20000);
        assertEquals(Arrays.asList(third), ids(activity));
        assertFalse(new File(GuideServer.storeDir(), "oss/" + second).exists());
        assertTrue(new File(GuideServer.storeDir(), "oss/" + third).isDirectory());
    }

    /** "拍照" in the picture dialog, and the camera's part: it writes a picture where it was asked to. */
    private static void takePhoto(FeedBackActivity activity, int rgb) throws Exception {
        // Choosing 拍照 must also close the picture dialog.
        click(dialogView(R.id.tvTakePhoto));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen passes a file URI in EXTRA_OUTPUT. The picture is written to its path, and
        // the result intent is empty, so the screen reads the photo from that file.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), rgb);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void contentCounterCutAndEmoji() {
        FeedBackActivity activity = open();
        TextView content = activity.findViewById(R.id.etContent);
        TextView counter = activity.findViewById(R.id.tvCharNumPrompt);
        // The count ignores surrounding spaces: 景区很美 with two spaces on each side counts 4 of 200.
        content.setText("  景区很美  ");
        assertEquals("4/200", counter.getText().toString());

        // 199 copies of 好; appending two characters would exceed 200, so only the a is kept and a
        // toast says the limit is reached.
        String text199 = new String(new char[199]).replace('\0', '好');
        content.setText(text199);
        content.append("ab");
        assertEquals("文字到达上限了~", ShadowToast.getTextOfLatestToast());
        assertEquals(text199 + "a", content.getText().toString());
        assertEquals("200/200", counter.getText().toString());

        content.setText("你好");
        // The appended text ends in a surrogate pair; the whole append is rejected, including the
        // ordinary 笑 before it, and the earlier text stays.
        content.append("笑\uD83D\uDE00");
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        assertEquals("你好", content.getText().toString());
    }

    @Test
    public void submitChecksContentNameAndPhoneInTurn() throws Exception {
        FeedBackActivity activity = open();
        TextView content = activity.findViewById(R.id.etContent);
        TextView name = activity.findViewById(R.id.etName);
        TextView tel = activity.findViewById(R.id.etTel);
        View commit = activity.findViewById(R.id.btnCommit);
        // Each row holds content, name, phone and the expected toast. The checks run in that order
        // and stop at the first failure. The padded first text trims to 9 characters, below the
        // minimum of 10. The second passes with exactly 10. A number beginning 12 is rejected as
        // malformed.
        String[][] steps = {
                {"  只有九个字的反馈啊  ", "", "", "反馈内容不能少于10个字符"},
                {"厕所指示牌不够清楚哦", "", "", "请输入您的姓名"},
                {"厕所指示牌不够清楚哦", "王芳", "12812345678", "手机号码格式不正确"},
        };
        for (String[] step : steps) {
            content.setText(step[0]);
            name.setText(step[1]);
            tel.setText(step[2]);
            click(commit);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // Nothing was sent: no progress prompt, and the screen stays.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    /**
     * Runs the screen through setup (create, start, resume) with area 7's id and returns it ready
     * for clicks.
     */
    public static FeedBackActivity open() {
        // As ScenicAreaActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        intent.putExtra("scenicId", "7");
        return Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
    }

    /** The system's part: checks the one permission asked, grants or denies it, and answers. */
    public static void answerPermission(Activity activity, String permission, boolean grant) {
        // Reads only the most recent request, so each permission must be answered before the
        // screen asks for the next one.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        // The grant state is set on the shadow application as well, so later permission checks
        // agree with the callback.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        }
        // 0 and -1 are the platform's granted and denied result codes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? 0 : -1});
    }

    /** The next started activity with this action or class, passing over the others (permission requests, pickers). */
    public static Intent nextStarted(Activity activity, String actionOrClass) {
        Intent intent;
        // Consumes the started-activity queue as it goes, so skipped intents are gone for later
        // calls; returns null when nothing matches.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Matches the action, or the class name for intents with an explicit component.
            if (actionOrClass.equals(intent.getAction())
                    || intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    public static View dialogView(int id) {
        // Fails unless the latest dialog is showing, so views of a dismissed dialog are never
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    /** xUtils drops a click within 300 ms of the last one. */
    public static void click(View view) throws InterruptedException {
        // Thread.sleep passes wall-clock time; it does not advance the Robolectric looper.
        Thread.sleep(350);
        view.performClick();
    }

    public static File picture(File file, int rgb) throws Exception {
        // A 48 by 48 image whose pixels are the base colour plus x times y; for example, pixel (3,
        // 4) is rgb + 12.
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb + x * y);
            }
        }
        // Creates the parent folders, since the camera's output path may point into a folder that
        // does not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    public static String customToastText() {
        // The success toast has a custom view, so its text is read from that view's
        // tvDownloadPrompt and not from the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvDownloadPrompt)).getText().toString();
    }

    /** The server ids the screen keeps for the submit. */
    private static List<String> ids(FeedBackActivity activity) {
        // Reads the screen's private field by reflection; later reads see the screen's updates to
        // it.
        return ReflectionHelpers.getField(activity, "uploadImgList");
    }

    /** The album's part: MediaStore rows whose _data names a picture file. */
    public static class Album extends ContentProvider {
        /**
         * Static, so rows persist across provider instances; each new row's id is the row count
         * plus one, so the first picture gets id 1.
         */
        private static final Map<Uri, String> rows = new HashMap<>();

        public static Uri put(File picture) {
            // Registers an Album under MediaStore's authority on every call, so queries for the
            // returned URI reach this class.
            Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rows.size() + 1));
            rows.put(uri, picture.getAbsolutePath());
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always one row with a single _data column holding the path stored for the URI; a URI
            // that was never stored gets a null value.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{rows.get(uri)});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
