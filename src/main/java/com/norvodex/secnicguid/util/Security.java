/*
 * Asks for runtime permissions one at a time and reports the outcome to a
 * SecurityCallBackListener, keeping its state in one shared instance. requestPermission walks the
 * list, skips granted entries and requests the first missing one. The host activity must forward
 * its permission results to onRequestPermissionsResult. On a grant, that method drops the first
 * entry and restarts the walk on the rest. On a denial, it asks again or shows a dialog whose
 * buttons call back into the listener.
 */
package com.norvodex.secnicguid.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.app.LitchiApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Security {

    private BaseActivity targetAty;

    /**
     * Created eagerly; every caller shares this instance and with it the listener, target
     * activity, pending list and prompt texts.
     */
    private static Security security = new Security();

    /**
     * Default prompt texts keyed by title, message, cancelText and skipText; the prompt overload
     * checks a replacement map against these four keys.
     */
    private HashMap<String, String> promptHashMap = new HashMap<>(4);

    /**
     * Rebuilt on each requestPermission call on API 23 and above, and read by
     * onRequestPermissionsResult, so a result must follow a request.
     */
    private List<String> permissionList;

    public static Security getInstance() {
        return security;
    }

    private Security() {
        promptHashMap.put("title", "提示");
        promptHashMap.put("message", "为了更好的用户体验,您必须为该应用授与相应的权限,是否跳转到权限设置界面?\t\t\t\t");
        promptHashMap.put("cancelText", "取消");
        promptHashMap.put("skipText", "确定");
    }

    private SecurityCallBackListener listener;

    /**
     * The listener stays in place for later requests until another one is set.
     */
    public Security setCallBackListener(@NonNull SecurityCallBackListener listener) {
        this.listener = listener;
        return this;
    }


    public void requestPermission(BaseActivity targetAty, String... permissions) {
        // Checked first, so a request without a listener fails before any permission is checked.
        if (listener == null) throw new IllegalArgumentException("Listener can`t null");
        this.targetAty = targetAty;
        // Below API 23 there are no runtime permission requests, so success is reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionList = new ArrayList<>(Arrays.asList(permissions));
            // onSuccess fires only when the last entry is found granted, which means every earlier
            // one was granted too. The first missing permission is requested alone with request
            // code 0, and the loop stops. With no permissions the loop does not run and no
            // callback is made.
            int lastIndex = permissionList.size() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                String permission = permissionList.get(i);
                if (ActivityCompat.checkSelfPermission(targetAty, permission) == PackageManager.PERMISSION_GRANTED) {
                    if (i == lastIndex) listener.onSuccess();
                } else {
                    ActivityCompat.requestPermissions(targetAty, new String[]{permission}, 0);
                    break;
                }
            }
        } else {
            //系统低于6.0直接执行
            listener.onSuccess();
        }
    }

    /**
     * The prompt is checked and stored only on API 23 and above, and a null prompt keeps the
     * current texts. Extra keys are allowed, but a missing one of the four throws before any
     * request is made.
     */
    public void requestPermission(BaseActivity activity, HashMap<String, String> prompt, String... permissions) {
        if (listener == null) throw new IllegalArgumentException("Listener can`t null");

        if (prompt != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String key : this.promptHashMap.keySet()) {
                    if (!prompt.containsKey(key)) {
                        throw new IllegalArgumentException("为了更好的支持国际化，prompt必须包含title,message,cancelText,skipText");
                    }
                }
                // The caller's map itself is kept, so later dialogs from the shared instance use
                // it too.
                this.promptHashMap = prompt;
            }
        }
        requestPermission(activity, permissions);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry of permissions and grantResults is read, which matches the
        // single-permission requests made above. On a denial, the same permission is requested
        // again with the incoming request code when a rationale would be shown; otherwise the
        // prompt dialog appears.
        if (permissions.length <= 0) return;

        /**
         * 如果返回true,表示之前曾找用户申请改权限 返回false
         * 1:用户勾选了”禁止后不再询问”复选框
         * 2: 设备策略禁止了该应用获取此权限
         * 3.此次申请是第一次申请.
         */
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(targetAty, permissions[0]);

        //如果授权成功
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //授权成功,并且是最后一个权限授予后执行
            Iterator<String> iterator = permissionList.iterator();
            // With two or more entries pending, the first is removed and the walk restarts on the
            // rest. For example, [A, B] after a grant becomes [B]; requestPermission then checks B
            // and, if it is already held, reports success.
            if (permissionList.size() >= 2) {
                if (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                }
                String[] newPermissions = new String[permissionList.size() - 1];
                requestPermission(targetAty, permissionList.toArray(newPermissions));
            } else {
                // One entry left and granted means the whole list is done.
                listener.onSuccess();
            }

        } else {
            //授权失败
            if (shouldShowRationale) {
                //重新申请权限
                ActivityCompat.requestPermissions(targetAty, permissions, requestCode);
            } else {
                //弹出dialog提示框
                showPromptDialog();
            }
        }
    }

    /**
     *  提示dialog
     */
    private void showPromptDialog() {
        // Built on the target activity from the current prompt texts. The positive button calls
        // onPreparedSkipPermissionManageAty and then skipPermissionManageAty, and the negative
        // button calls cancelPermissionRequest.
        AlertDialog.Builder builder = new AlertDialog.Builder(targetAty);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(promptHashMap.get("title"));
        builder.setMessage(promptHashMap.get("message"));
        builder.setPositiveButton(promptHashMap.get("skipText"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                listener.onPreparedSkipPermissionManageAty();
                listener.skipPermissionManageAty();
            }
        });

        builder.setNegativeButton(promptHashMap.get("cancelText"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                listener.cancelPermissionRequest();
            }
        });
        builder.create().show();
    }

    /**
     * 跳转权限管理界面
     */
    public static void skipPermissionManageAty() {
        // Opens the app's details page in system settings from the activity that LitchiApp reports
        // as current, with the new-task flag. From API 9 it uses the APPLICATION_DETAILS_SETTINGS
        // action with a package URI. The FROYO-or-lower branch names the settings activity
        // directly and passes the package name as an extra.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity currentAty = LitchiApp.getInstance().getCurrentAty();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", currentAty.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", currentAty.getPackageName());
        }
        currentAty.startActivity(intent);
    }


    /**
     * onSuccess comes when every requested permission is held. cancelPermissionRequest comes from
     * the dialog's negative button, and the two skip callbacks come from its positive button, in
     * declaration order.
     */
    public interface SecurityCallBackListener {
        void onPreparedSkipPermissionManageAty();

        void skipPermissionManageAty();

        void cancelPermissionRequest();

        void onSuccess();
    }

}
