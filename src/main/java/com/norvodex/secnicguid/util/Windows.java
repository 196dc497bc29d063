/*
 * Keeps at most one dialog of each kind per activity and shows or closes it on request. Each
 * dialog method first points keyHolderMap at the calling activity's holder map, creating and
 * registering an empty one in atyKeyHolderDialogMap if there is none yet, then looks up its holder
 * under a fixed string key. If the key is absent, it builds the holder, wraps it in a
 * CommonDialog, stores that dialog as the tag of the holder's content view, sets placement, size
 * and animation, and shows it. If the key is present, it reads the dialog back from the tag,
 * dismisses it and removes the key, so the next call builds a fresh dialog. Cancel listeners also
 * remove the key, and destroy drops an activity's whole map.
 */
package com.norvodex.secnicguid.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.entry.DistrictDetailData;
import com.norvodex.secnicguid.holder.AutoPlayDialogViewHolder;
import com.norvodex.secnicguid.holder.BaseDialogViewHolder;
import com.norvodex.secnicguid.holder.DownloadDialogViewHolder;
import com.norvodex.secnicguid.holder.DownloadPromptViewHolder;
import com.norvodex.secnicguid.holder.LocationDialogViewHolder;
import com.norvodex.secnicguid.holder.NavDialogViewHolder;
import com.norvodex.secnicguid.holder.PicturePickerDialogViewHolder;
import com.norvodex.secnicguid.holder.ShareDialogViewHolder;
import com.norvodex.secnicguid.holder.SynopsisDialogViewHolder;
import com.norvodex.secnicguid.holder.WifiPromptDialogViewHolder;
import com.norvodex.secnicguid.view.CommonDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 窗口辅助类
 */
public class Windows {

    private static final String TAG = "Windows";
    /**
     * Each activity is its own key, so two activities never share a holder even when the string
     * keys match. Because the map is static, it keeps a reference to each activity and its holders
     * until destroy removes that activity.
     */
    private static LinkedHashMap<BaseActivity, HashMap<String, BaseDialogViewHolder>> atyKeyHolderDialogMap =
            new LinkedHashMap<>(10);
    /**
     * This points at the holder map of the activity most recently passed to a show or dismiss
     * method. The private getHolder reads this field, so it must be assigned before any lookup.
     * The cancel listeners, which run later, go through their own activity's map instead.
     */
    private static HashMap<String, BaseDialogViewHolder> keyHolderMap;

    /**
     * Reads the given activity's map directly rather than keyHolderMap, so the result does not
     * depend on which activity a dialog method used last. Returns null for a null activity, a null
     * or empty key, or an activity with no holders. The cast to T is unchecked, so the caller's
     * target type must match the holder class stored under that key, or the assignment throws
     * ClassCastException.
     */
    public static <T extends BaseDialogViewHolder> T getHolder(BaseActivity aty, String key) {
        if (aty == null || TextUtils.isEmpty(key)) return null;
        HashMap<String, BaseDialogViewHolder> map = atyKeyHolderDialogMap.get(aty);
        if (map == null || map.isEmpty()) return null;
        return (T) map.get(key);
    }

    /**
     * Returns null when the key is absent; otherwise the stored holder is cast to whatever type
     * the caller assigns it to.
     */
    private static <T> T getHolder(String key) {
        return (T) keyHolderMap.get(key);
    }

    public static void destroy(BaseActivity activity) {
        // Without this call, the static map keeps the activity and all its dialog holders
        // reachable after the activity is finished.
        if (activity != null && atyKeyHolderDialogMap.containsKey(activity))
            atyKeyHolderDialogMap.remove(activity);
    }


    /**
     * 显示或关闭加载框
     */
    public static void showProgress(BaseActivity activity, final boolean isShow, String promptText) {
        if (activity == null) return;
        // Points keyHolderMap at this activity's map, creating one with initial capacity 3 the
        // first time. Every other method that uses keyHolderMap repeats this step before its
        // lookup.
        if (atyKeyHolderDialogMap.containsKey(activity)) {
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        } else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }

        // There is one progress prompt per activity. Showing it again while it exists only
        // replaces its text, so repeated calls refresh one dialog instead of stacking several.
        DownloadPromptViewHolder holder = getHolder("DownloadPrompt");
        if (isShow) {
            if (holder != null) {
                holder.setPromptText(promptText);
            } else {
                holder = new DownloadPromptViewHolder(activity, null);
                keyHolderMap.put("DownloadPrompt", holder);
                holder.setPromptText(promptText);
                CommonDialog dialog = new CommonDialog(holder);
                // The dialog is stored as the content view's tag. The hide branch reads it back
                // from there, because nothing else keeps a reference to it.
                holder.getmContentView().setTag(dialog);
                dialog.setGravity(Gravity.CENTER, 0, 0, true);
                // Fixed size of 109 by 82 dp, converted to pixels for this activity.
                dialog.setDimen(DimenUtil.dip2px(activity, 109f), DimenUtil.dip2px(activity, 82f));
                // The prompt is made non-cancelable, so closing it is left to a later call with
                // isShow false.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        keyHolderMap.remove("DownloadPrompt");
                    }
                }).setCancelable(false).show();
            }
        } else {
            // Hiding when no prompt is shown does nothing.
            if (holder == null) return;
            ((CommonDialog) holder.getmContentView().getTag()).dismiss();
            // Removing the key after dismiss lets the next show build a new dialog instead of
            // updating a closed one.
            keyHolderMap.remove("DownloadPrompt");
        }
    }

    /**
     * Same flow as showProgress, and it uses the same DownloadPrompt key. If one of the two
     * methods has already shown the prompt, calling the other only updates its text. The only
     * difference is the false fourth argument to setGravity.
     */
    public static void showProgressNoFloat(BaseActivity activity, final boolean isShow, String promptText) {
        if (activity == null) return;
        if (atyKeyHolderDialogMap.containsKey(activity)) {
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        } else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }

        DownloadPromptViewHolder holder = getHolder("DownloadPrompt");
        if (isShow) {
            if (holder != null) {
                holder.setPromptText(promptText);
            } else {
                holder = new DownloadPromptViewHolder(activity, null);
                keyHolderMap.put("DownloadPrompt", holder);
                holder.setPromptText(promptText);
                CommonDialog dialog = new CommonDialog(holder);
                holder.getmContentView().setTag(dialog);
                dialog.setGravity(Gravity.CENTER, 0, 0, false);
                dialog.setDimen(DimenUtil.dip2px(activity, 109f), DimenUtil.dip2px(activity, 82f));
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        keyHolderMap.remove("DownloadPrompt");
                    }
                }).setCancelable(false).show();
            }
        } else {
            if (holder == null) return;
            ((CommonDialog) holder.getmContentView().getTag()).dismiss();
            keyHolderMap.remove("DownloadPrompt");
        }
    }


    /**
     * 显示或关闭分享窗口
     */
    public static void showOrDismissShareDialog(BaseActivity activity,
                                                BaseDialogViewHolder.OnDialogClickListener listener) {
        if (activity == null) return;
        if (atyKeyHolderDialogMap.containsKey(activity))
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }

        // This is a pure toggle: the first call for an activity shows the share sheet, and the
        // next call dismisses it.
        ShareDialogViewHolder holder = getHolder("ShareDialogViewHolder");
        if (holder == null) {
            holder = new ShareDialogViewHolder(activity, listener);
            keyHolderMap.put("ShareDialogViewHolder", holder);
            CommonDialog shareDialog = new CommonDialog(holder);
            holder.getmContentView().setTag(shareDialog);
            shareDialog.setGravity(Gravity.BOTTOM, 0, 0, true);
            shareDialog.setWindowAnimations(R.style.shareDialogAnim);
            // The listener looks up the map through the captured activity. Cancelling therefore
            // clears this activity's entry even if keyHolderMap has since moved to another
            // activity. Without the removal, the next call would find the stale holder and try to
            // dismiss it instead of showing a new sheet.
            shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    atyKeyHolderDialogMap.get(activity).remove("ShareDialogViewHolder");
                }
            }).setCancelable(true).show();
        } else {
            ((CommonDialog) holder.getmContentView().getTag()).dismiss();
            keyHolderMap.remove("ShareDialogViewHolder");
        }
    }

    /**
     * Only closes the download dialog and never shows it. A null activity is not rejected here.
     * Like any activity that has not been seen before, it gets an empty map registered, and the
     * missing holder then makes the call return.
     */
    public static void dismissDownload(BaseActivity activity) {
        if (atyKeyHolderDialogMap.containsKey(activity))
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }
        DownloadDialogViewHolder holder = getHolder("DownloadDialogHolder");
        if (holder == null) return;
        ((CommonDialog) holder.getmContentView().getTag()).dismiss();
        keyHolderMap.remove("DownloadDialogHolder");
    }


    /**
     * 显示或关闭下载景点框
     */
    public static void showOrDismissDownloadDialog(BaseActivity activity, String id,
                                                   BaseDialogViewHolder.OnDialogClickListener listener) {
        if (activity == null) return;
        if (atyKeyHolderDialogMap.containsKey(activity))
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }

        DownloadDialogViewHolder holder = getHolder("DownloadDialogHolder");
        // The activity must be a ScenicAreaActivity, because reaching downProgressBar casts to it;
        // any other BaseActivity throws ClassCastException. Creating the dialog hides that
        // progress bar.
        if (holder == null) {
            ((ScenicAreaActivity)activity).downProgressBar.setVisibility(View.GONE);
            holder = new DownloadDialogViewHolder(activity, listener);
            keyHolderMap.put("DownloadDialogHolder", holder);
            // The holder receives a download address built by appending id, the shared sound zip
            // directory, and the resource directory for this id. getFileInfo is then called before
            // the dialog is built around the holder.
            holder.setFileUrl("https://www.guide-service.example/app/download/" + id, CommonUtils.getSoundZipDir(),
                    CommonUtils.getSoundResourceDirById(id));
            holder.getFileInfo();
            CommonDialog dialog = new CommonDialog(holder);
            holder.getmContentView().setTag(dialog);
            // Anchored to the top with a y offset of 199 and a fixed size of 240 by 140 dp.
            // Touching outside does not cancel it.
            dialog.setGravity(Gravity.TOP, 0, 199, true);
            dialog.setWindowAnimations(R.style.scaleDialogAnim);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDimen(DimenUtil.dip2px(activity, 240f), DimenUtil.dip2px(activity, 140f));
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    atyKeyHolderDialogMap.get(activity).remove("DownloadDialogHolder");
                }
            }).show();
        } else {
            // There are three cases. With no holder, one is created and shown. If the holder
            // exists and its dialog reports isHide, that same dialog and holder are shown again
            // and the progress bar is hidden. Otherwise the dialog is dismissed and its key
            // removed. The second case is possible because a hidden dialog keeps its holder in the
            // map.
            if (((CommonDialog) holder.getmContentView().getTag()).isHide()) {
                ((CommonDialog) holder.getmContentView().getTag()).show();
                ((ScenicAreaActivity)activity).downProgressBar.setVisibility(View.GONE);
            } else {
                ((CommonDialog) holder.getmContentView().getTag()).dismiss();
                keyHolderMap.remove("DownloadDialogHolder");
            }
        }
    }

    /**
     * 显示或关闭导航窗口
     */
    public static void showOrDismissNavDialog(BaseActivity activity,
                                              BaseDialogViewHolder.OnDialogClickListener listener) {
        if (activity == null) return;
        if (atyKeyHolderDialogMap.containsKey(activity))
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }

        // Bottom sheet using the share dialog's animation style. Showing, dismissing and cancel
        // cleanup follow the share dialog's toggle.
        NavDialogViewHolder holder = getHolder("NavDialogViewHolder");
        if (holder == null) {
            holder = new NavDialogViewHolder(activity, listener);
            keyHolderMap.put("NavDialogViewHolder", holder);
            CommonDialog dialog = new CommonDialog(holder);
            holder.getmContentView().setTag(dialog);
            dialog.setGravity(Gravity.BOTTOM, 0, 0, true);
            dialog.setWindowAnimations(R.style.shareDialogAnim);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    atyKeyHolderDialogMap.get(activity).remove("NavDialogViewHolder");
                }
            }).show();
        } else {
            ((CommonDialog) holder.getmContentView().getTag()).dismiss();
            keyHolderMap.remove("NavDialogViewHolder");
        }
    }


    /**
     * 显示或隐藏功能面板
     */
    public static void showOrDismissMainFuncDialog(BaseActivity activity, View view) {
        // Works on a view in the layout rather than a dialog, and touches no holder map.
        // Visibility alone decides the direction. A VISIBLE view gets the exit scale animation and
        // becomes GONE. An INVISIBLE or GONE view gets the enter animation and becomes VISIBLE.
        if (view.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.main_func_scale_exit);
            view.startAnimation(animation);
            view.setVisibility(View.GONE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.main_func_scale_enter);
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示或关闭景区简介框
     */
    public static void showOrDismissIntroductionDialog(DistrictDetailData.SceneryBean bean,
                                                       BaseActivity activity,
                                                       BaseDialogViewHolder.OnDialogClickListener listener) {
        if (activity == null) return;
        if (atyKeyHolderDialogMap.containsKey(activity))
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }

        // bean may be null; the holder is then created without values.
        SynopsisDialogViewHolder holder = getHolder("SynopsisDialogViewHolder");
        if (holder == null) {
            holder = new SynopsisDialogViewHolder(activity, listener);
            if (bean != null) {
                holder.setValues(bean);
            }
            CommonDialog dialog = new CommonDialog(holder);
            holder.getmContentView().setTag(dialog);
            keyHolderMap.put("SynopsisDialogViewHolder", holder);
            dialog.setGravity(Gravity.BOTTOM, 0, 0, false);
            dialog.setWindowAnimations(R.style.shareDialogAnim);
            // Unlike the other bottom sheets, this one gets a horizontal margin of 14 and false as
            // the fourth setGravity argument.
            dialog.setHorizontalMargin(14);
            dialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling while SCENIC-type playback is running stops the player. It also
                    // clears the play flag on the bean held by this activity's synopsis holder, so
                    // closing the introduction ends its playback.
                    if (PlayManagerUtils.getInstance().getPlayingType()==PlayManagerUtils.PlayingType.SCENIC){
                        PlayManagerUtils.getInstance().stop();
                        // This lookup goes through this activity's own map, not keyHolderMap,
                        // which another activity may have made current since.
                        SynopsisDialogViewHolder holder = Windows.getHolder(activity, "SynopsisDialogViewHolder");
                        if (holder.getSceneryBean() != null) {
                            holder.getSceneryBean().setPlay(false);
                        }
                    }
                    // The key is removed in every case, whether or not playback was stopped.
                    atyKeyHolderDialogMap.get(activity).remove("SynopsisDialogViewHolder");
                }
            }).show();
        } else {
            ((CommonDialog) holder.getmContentView().getTag()).dismiss();
            keyHolderMap.remove("SynopsisDialogViewHolder");
        }
    }

    /***
     * 拍照，选择图片
     */
    public static void showOrDismissChoosePictureDialog(BaseActivity activity,
                                                        BaseDialogViewHolder.OnDialogClickListener listener) {
        if (activity == null) return;
        if (atyKeyHolderDialogMap.containsKey(activity))
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }

        // Another bottom-sheet toggle. As with the share dialog, the cancel listener below clears
        // the key through the captured activity's map.
        PicturePickerDialogViewHolder holder = getHolder("PicturePickerDialogViewHolder");
        if (holder == null) {
            holder = new PicturePickerDialogViewHolder(activity, listener);
            keyHolderMap.put("PicturePickerDialogViewHolder", holder);
            CommonDialog dialog = new CommonDialog(holder);
            holder.getmContentView().setTag(dialog);
            dialog.setGravity(Gravity.BOTTOM, 0, 0, true);
            dialog.setWindowAnimations(R.style.shareDialogAnim);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    atyKeyHolderDialogMap.get(activity).remove("PicturePickerDialogViewHolder");
                }
            }).show();
        } else {
            ((CommonDialog) holder.getmContentView().getTag()).dismiss();
            keyHolderMap.remove("PicturePickerDialogViewHolder");
        }
    }

    /**
     * 显示或关闭是否自动播放景区导览对话框
     */
    public static void showOrDismissAutoPlayPromptDialog(BaseActivity activity,
                                                         BaseDialogViewHolder.OnDialogClickListener listener) {
        if (activity == null) return;
        if (atyKeyHolderDialogMap.containsKey(activity))
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }

        AutoPlayDialogViewHolder holder = getHolder("AutoPlayHolder");
        if (holder == null) {
            holder = new AutoPlayDialogViewHolder(activity, listener);
            keyHolderMap.put("AutoPlayHolder", holder);
            CommonDialog dialog = new CommonDialog(holder);
            holder.getmContentView().setTag(dialog);
            // The top offset is 134 plus the status bar height converted to dp. With a 24 dp
            // status bar that is 134 + 24 = 158, so the offset grows with the status bar.
            dialog.setGravity(Gravity.TOP, 0,
                    134 + DimenUtil.px2dip(activity, DimenUtil.getStatusBarHeight(activity)),
                    true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    atyKeyHolderDialogMap.get(activity).remove("AutoPlayHolder");
                }
            }).show();
        } else {
            ((CommonDialog) holder.getmContentView().getTag()).dismiss();
            keyHolderMap.remove("AutoPlayHolder");
        }
    }


    /**
     * 显示或关闭是否是Wifi状态的提示框
     */
    public static void showOrDismissWifiPromptDialog(BaseActivity activity,
                                                     BaseDialogViewHolder.OnDialogClickListener listener) {
        if (activity == null) return;
        if (atyKeyHolderDialogMap.containsKey(activity))
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }
        // Keyed as WifiPromptViewHolder; any lookup through the public getHolder must use this
        // exact string.
        WifiPromptDialogViewHolder holder = getHolder("WifiPromptViewHolder");
        if (holder == null) {
            holder = new WifiPromptDialogViewHolder(activity, listener);
            keyHolderMap.put("WifiPromptViewHolder", holder);
            CommonDialog dialog = new CommonDialog(holder);
            holder.getmContentView().setTag(dialog);
            // Centered, then moved up by half of 42 plus the status bar height in dp. With a 24 dp
            // status bar, the y offset is -(42 + 24) / 2 = -33.
            dialog.setGravity(Gravity.CENTER, 0,
                    -
                            (42 + DimenUtil.px2dip(activity,
                                    DimenUtil.getStatusBarHeight(activity))) / 2,
                    true);
            dialog.setWindowAnimations(R.style.scaleDialogAnim);
            // Fixed size of 260 by 140 dp, with the scale animation also used by the download
            // dialog.
            dialog.setDimen(DimenUtil.dip2px(activity, 260f), DimenUtil.dip2px(activity, 140f));
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    atyKeyHolderDialogMap.get(activity).remove("WifiPromptViewHolder");
                }
            }).show();
        } else {
            ((CommonDialog) holder.getmContentView().getTag()).dismiss();
            keyHolderMap.remove("WifiPromptViewHolder");
        }
    }


    /**
     * 显示或关闭播放提示框
     */
    public static void showOrDismissPlayPromptDialog(BaseActivity activity,
                                                     BaseDialogViewHolder.OnDialogClickListener listener) {
        if (activity == null) return;
        if (atyKeyHolderDialogMap.containsKey(activity))
            keyHolderMap = atyKeyHolderDialogMap.get(activity);
        else {
            keyHolderMap = new HashMap<>(3);
            atyKeyHolderDialogMap.put(activity, keyHolderMap);
        }
        // Shows a LocationDialogViewHolder stored under the key LocationDialog. Its placement,
        // size and animation match the Wi-Fi prompt, including the -33 offset for a 24 dp status
        // bar.
        LocationDialogViewHolder holder = getHolder("LocationDialog");
        if (holder == null) {
            holder = new LocationDialogViewHolder(activity, listener);
            keyHolderMap.put("LocationDialog", holder);
            CommonDialog dialog = new CommonDialog(holder);
            holder.getmContentView().setTag(dialog);
            dialog.setGravity(Gravity.CENTER, 0,
                    -
                            (42 + DimenUtil.px2dip(activity,
                                    DimenUtil.getStatusBarHeight(activity))) / 2,
                    true);
            dialog.setWindowAnimations(R.style.scaleDialogAnim);
            dialog.setDimen(DimenUtil.dip2px(activity, 260f), DimenUtil.dip2px(activity, 140f));
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling clears the key through the captured activity's map, so the next
                    // call shows a new prompt instead of dismissing the old one.
                    atyKeyHolderDialogMap.get(activity).remove("LocationDialog");
                }
            }).show();
        } else {
            ((CommonDialog) holder.getmContentView().getTag()).dismiss();
            keyHolderMap.remove("LocationDialog");
        }
    }

}
