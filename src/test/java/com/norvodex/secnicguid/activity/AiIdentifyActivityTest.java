/*
 * Robolectric tests that drive AiIdentifyActivity as a visitor would. A camera or album picture is
 * fed back through the activity-result path. Its upload to the guide server is awaited by idling
 * the main looper on real time, and the outcome is checked as a started WebActivity or a toast.
 * Each test opens a fresh activity with no extras. The probability bands the server never sends
 * are reached by handing AiIdentifyPresenterImpl Result objects built here, so the mapping from
 * probability to outcome is checked without the network.
 */
package com.norvodex.secnicguid.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.entry.RecognitionData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.http.ResultType;
import com.norvodex.secnicguid.presenter.AiIdentifyPresenterImpl;
import com.norvodex.secnicguid.util.JsonUtils;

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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plant recognition as a visitor runs it from the area screen: a picture from the camera or the
 * album is shown, uploaded to the guide server, and the answer handled by its probability.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AiIdentifyActivityTest {

    /**
     * Runs once before either test, since both upload pictures to the server.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void cameraPictureOfAKnownPlantOpensItsDetailPage() throws Exception {
        AiIdentifyActivity activity = open();
        ImageView shown = activity.findViewById(R.id.ivShowAiImg);
        // Kept so the wait below ends only once the image view has been given a different drawable
        // from the one shown before the picture arrived.
        Drawable before = shown.getDrawable();
        FeedBackActivityTest.click(activity.findViewById(R.id.tvTakePhoto));
        // Both permissions are answered as granted, in turn, so that the activity goes on to start
        // the capture intent.
        FeedBackActivityTest.answerPermission(activity, Manifest.permission.CAMERA, true);
        FeedBackActivityTest.answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent names, through EXTRA_OUTPUT, the file the camera should write. A
        // known plant's picture is copied there for the activity to read when the result arrives.
        File output = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(new File("stubs/server/data/plants/gongtong.png").toPath(), output.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        // The image view's tag holds the path of the shown picture, so it must be the file the
        // camera intent named.
        assertEquals(output.getPath(), shown.getTag());
        // The progress dialog is already up with its prompt as soon as the result is received,
        // before any answer comes back.
        assertEquals("正在识别...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloadPrompt)).getText().toString());
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && shown.getDrawable() != before, 20000);
        // A recognized plant leads to WebActivity, with the title and the detail page url taken
        // from the server's answer.
        Intent detail = FeedBackActivityTest.nextStarted(activity, WebActivity.class.getName());
        assertEquals("识别详情", detail.getStringExtra("title"));
        assertEquals("https://www.audioguide.example/plant/gongtong.html", detail.getStringExtra("url"));
    }

    @Test
    public void recognitionBands() throws Exception {
        AiIdentifyActivity activity = open();
        // Permissions granted earlier: the album opens at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // From the server: a picture of no known plant comes back below 0.1; an empty picture file
        // is refused with a non-zero code.
        File strange = FeedBackActivityTest.picture(File.createTempFile("stone", ".png"), 0x808080);
        pickFromAlbum(activity, strange);
        TestSupport.idleUntil(() -> "偶~超出了我的认知".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // createTempFile makes a zero-byte file, which the server refuses. That failure is shown
        // as a custom-view toast, hence the check for a toast view before its text is read.
        pickFromAlbum(activity, File.createTempFile("empty", ".png"));
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && "网络请求失败".equals(FeedBackActivityTest.customToastText()), 20000);

        // The server only answers 1 or below 0.1; the bands between, as the model hands them on.
        String[][] bands = {{"0.1", "好像不是植物哦~"}, {"0.29", "好像不是植物哦~"},
                {"0.3", "难住我了，换个角度试试"}, {"0.69", "难住我了，换个角度试试"}};
        // A second presenter on the same activity is fed Results directly, so probabilities the
        // server never returns can be tried.
        AiIdentifyPresenterImpl presenter = new AiIdentifyPresenterImpl(activity);
        for (String[] band : bands) {
            presenter.setResult(answer(band[0]));
            // The probability is the failure message, so a failing band names itself. For example,
            // 0.29 must still give the not-a-plant text, while 0.3 switches to the
            // try-another-angle text.
            assertEquals(band[0], band[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the four bands below 0.7 started the detail page; 0.7 itself does, so the
        // boundary is inclusive at 0.7.
        assertNull(FeedBackActivityTest.nextStarted(activity, WebActivity.class.getName()));
        presenter.setResult(answer("0.7"));
        assertNotNull(FeedBackActivityTest.nextStarted(activity, WebActivity.class.getName()));
    }

    private static AiIdentifyActivity open() {
        // As ScenicAreaActivity opens it: no extras.
        return Robolectric.buildActivity(AiIdentifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiIdentifyActivity.class)).setup().get();
    }

    /**
     * Clicks the album button, checks that a pick intent was started, and answers it with the
     * picture's uri. The dialog that is then showing shows that the upload began.
     */
    private static void pickFromAlbum(AiIdentifyActivity activity, File picture) throws InterruptedException {
        FeedBackActivityTest.click(activity.findViewById(R.id.tvAlbum));
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(FeedBackActivityTest.Album.put(picture)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Result<RecognitionData> answer(String probability) {
        // The probability is spliced in as raw text, so "0.29" becomes a JSON number inside a code
        // 0 answer with a single identify result.
        String json = "{\"code\":0,\"response\":{\"identify_results\":[{\"probability\":" + probability + "}]}}";
        Request<RecognitionData> request = new Request<RecognitionData>("recognition") {
        };
        // The parsed body is paired with a request named recognition and the SUCCESS type, as a
        // server reply would be.
        return new Result<>(request, (RecognitionData) JsonUtils.parseJson(json, RecognitionData.class), ResultType.SUCCESS);
    }
}
