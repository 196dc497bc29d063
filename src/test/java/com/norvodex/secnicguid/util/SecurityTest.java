/*
 * Tests the permission flow behind the feedback screen's first picture slot, using
 * FeedBackActivityTest's helpers. Those helpers open the screen, answer the pending permission
 * request, and find dialogs and started intents. The shadow package manager's rationale flag
 * decides which path a refusal takes. With the flag true, the same permission is asked again; with
 * it false, a prompt offers the app's settings.
 */
package com.norvodex.secnicguid.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.FeedBackActivity;
import com.norvodex.secnicguid.activity.FeedBackActivityTest;
import com.norvodex.secnicguid.view.UploadImgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Security as the feedback screen's picture slots use it: the permissions are asked one at a time,
 * and a refusal is asked again or, refused for good, leads to the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SecurityTest {

    @Test
    public void grantedPermissionsAreSkippedAndTheRestAskedOneAtATime() {
        FeedBackActivity activity = FeedBackActivityTest.open();
        // Camera is granted before the click, so the slot's first request is for storage, and no
        // dialog shows until it is answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((UploadImgView) activity.findViewById(R.id.llUploadImg)).getChildAt(0).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Granting storage completes the set, and the dialog with the take-photo row appears.
        FeedBackActivityTest.answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertNotNull(FeedBackActivityTest.dialogView(R.id.tvTakePhoto));
    }

    @Test
    public void refusedPermissionIsAskedAgainThenRefusedForGoodLeadsToSettings() {
        FeedBackActivity activity = FeedBackActivityTest.open();
        ((UploadImgView) activity.findViewById(R.id.llUploadImg)).getChildAt(0).performClick();

        // Refused once: the system would show the rationale, so the same permission is asked again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The pending request object is kept so a second request can be told apart by identity.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        FeedBackActivityTest.answerPermission(activity, Manifest.permission.CAMERA, false);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        // A refusal with a rationale only repeats the request; no dialog yet.
        assertNull(ShadowDialog.getLatestDialog());

        // Refused with "don't ask again": the prompt offers the app's settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // With the rationale now false, the refusal counts as permanent and the settings prompt
        // opens, with the title and message checked below.
        FeedBackActivityTest.answerPermission(activity, Manifest.permission.CAMERA, false);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("提示", shadowOf(prompt).getTitle().toString());
        assertTrue(shadowOf(prompt).getMessage().toString().contains("是否跳转到权限设置界面"));
        // The positive button must start the app-details settings action, with data being a
        // package URI that names this app.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted before the started intent is looked
        // up.
        ShadowLooper.idleMainLooper();
        Intent settings = FeedBackActivityTest.nextStarted(activity, "android.settings.APPLICATION_DETAILS_SETTINGS");
        assertEquals(Uri.fromParts("package", "com.norvodex.secnicguid", null), settings.getData());
    }
}
