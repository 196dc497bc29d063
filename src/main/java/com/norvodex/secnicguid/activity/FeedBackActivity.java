/*
 * Collects feedback text, a name, a phone number and up to three images, and submits them through
 * a FeedBackPresenterImpl that calls back into the request builders and on* handlers implemented
 * here. Tapping an image slot asks the Security helper for camera and storage permission; its
 * success callback opens the choose-picture dialog, and the picked image is uploaded at once for
 * that slot. On a successful upload the server id goes both into uploadImgList and into the slot's
 * "id" parameter. uploadImgList is the shared state: uploads add to it, replacing or deleting an
 * image removes from it, and feedBack() sends its entries as img1, img2 and so on. A slot's delete
 * button sends that slot's id to the delete endpoint.
 */
package com.norvodex.secnicguid.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.DeleteImgData;
import com.norvodex.secnicguid.entry.FeedBackData;
import com.norvodex.secnicguid.entry.UploadFileData;
import com.norvodex.secnicguid.holder.BaseDialogViewHolder;
import com.norvodex.secnicguid.holder.TitleBar;
import com.norvodex.secnicguid.http.ContentType;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.FeedBackPresenterImpl;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.JsonUtils;
import com.norvodex.secnicguid.util.MatcherUtils;
import com.norvodex.secnicguid.util.PhotoUtils;
import com.norvodex.secnicguid.util.Security;
import com.norvodex.secnicguid.util.ToastUtils;
import com.norvodex.secnicguid.util.UriUtils;
import com.norvodex.secnicguid.util.Windows;
import com.norvodex.secnicguid.view.IToast;
import com.norvodex.secnicguid.view.MyEditText;
import com.norvodex.secnicguid.view.UploadImgView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements BaseDialogViewHolder.OnDialogClickListener,
        ICommonContract.IFeedBackView {

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.etContent)
    private MyEditText mEtContent;
    @ViewInject(R.id.etTel)
    private MyEditText mEtTel;
    @ViewInject(R.id.etName)
    private MyEditText mEtName;
    @ViewInject(R.id.llUploadImg)
    private UploadImgView mLlUploadImg;
    @ViewInject(R.id.tvCharNumPrompt)
    private TextView mTvCharNumPrompt;
    /**
     * Holds server ids in the order their uploads succeeded; that order decides the img1, img2
     * numbering in the feedback request.
     */
    private ArrayList<String> uploadImgList = new ArrayList<>(0);
    private String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};//照相，文件读写权限
    /**
     * Set when a slot is tapped and read when the chosen image comes back. Only values 0 to 2
     * start an upload.
     */
    private int getImageIndex;//点击的图片显示位置
    private Security security;//对安全的处理
    private int deleteIndex;//要删除的图片的索引
    /**
     * Saved by deleteImg() so onDeleteImg can still remove the id from uploadImgList after the
     * request returns.
     */
    private String deleteId;//要删除的图片在服务器上的id
    /**
     * Created with this activity as its view, so the presenter reaches the request builders and
     * result handlers below.
     */
    private ICommonContract.IFeedBackPresenter mPresenter = new FeedBackPresenterImpl(this);
    private String scenicId;

    @Override
    public int getLayoutRes() {
        isStatusTextColorDark = true;
        isShowKeyBoard = true;
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView() {
        //设置标题
        TitleBar.getTitleBar(this, "意见反馈").setLeftImage(R.drawable.icon_return);
        TitleBar.setStatusColor(mViewStatus);
        security = Security.getInstance();
        // The listener set here is where the permission result lands; on success it opens the
        // dialog to take a photo or choose one from the album.
        security.setCallBackListener(new Security.SecurityCallBackListener() {
            @Override
            public void onSuccess() {
                Windows.showOrDismissChoosePictureDialog(FeedBackActivity.this, FeedBackActivity.this);
            }

            @Override
            public void skipPermissionManageAty() {
                Security.skipPermissionManageAty();
            }

            @Override
            public void cancelPermissionRequest() {

            }

            @Override
            public void onPreparedSkipPermissionManageAty() {

            }
        });
        scenicId = CommonUtils.getStringFromIntent(this, "scenicId");
        // While the finger is down or moving, the parent is asked not to take the touch, so the
        // content field can scroll its own text; lifting the finger hands control back. Returning
        // false lets the field handle the touch as usual.
        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        FeedBackTextWatcher textWatcher = new FeedBackTextWatcher();
        mEtContent.addTextChangedListener(textWatcher);
        // An inserted piece of text that contains any character matching the pattern is dropped
        // whole (the filter returns "") and a toast is shown. Returning null keeps the input
        // unchanged.
        mEtContent.setFilters(new InputFilter[]{new InputFilter() {
            Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = emojiPattern.matcher(source);
                if (matcher.find()) {
                    IToast.shortToast(FeedBackActivity.this, "不支持输入表情");
                    return "";
                }
                return null;
            }
        }});
        // Gives the image view the layout for one item and the ids of its picture and delete views
        // inside it.
        mLlUploadImg.init(R.layout.view_upload_img_item, R.id.image, R.id.delete);
        mLlUploadImg.setListener(new UploadImgView.onItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The slot is remembered before asking for permission, so that the image picked
                // later lands in this slot.
                getImageIndex = position;
                security.requestPermission(FeedBackActivity.this, permissions);
            }
        }, new UploadImgView.onItemDeleteListener() {
            @Override
            public void onDelete(View view, int position) {
                deleteIndex = position;
                // The tapped position is kept in deleteIndex for building the delete request; a
                // slot whose upload failed has no server id, so nothing is deleted on the server.
                if (mLlUploadImg.getParameter(position, "id") != null) {
                    mPresenter.deleteImg(deleteImg());
                }
            }
        });
    }

    @Event({
            R.id.iv_titleBar_left,
            R.id.btnCommit,
            R.id.capture_torch
    })
    private void litchiOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBar_left:
                finish();
                break;
            case R.id.btnCommit:
                String feedBackContent = mEtContent.getText().toString().trim();
                String tel = mEtTel.getText().toString().trim();
                String name = mEtName.getText().toString().trim();
                // Checks run in order: content, then name, then phone. The first failure shows a
                // toast and returns before any progress appears. Content is trimmed first, so "
                // abc  " counts as 3 characters and is rejected.
                if (TextUtils.isEmpty(feedBackContent) || feedBackContent.length() < 10) {
                    IToast.shortToast(this, "反馈内容不能少于10个字符");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    IToast.shortToast(this, "请输入您的姓名");
                    return;
                }
                if (!MatcherUtils.isChinaPhoneLegal(tel)) {
                    IToast.shortToast(this, "手机号码格式不正确");
                    return;
                }
                // The progress shown here is hidden again in onFeedBack, whatever the result.
                Windows.showProgress(this, true, "正在提交");
                mPresenter.feedBack(feedBack());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogClick(View view) {
        // Toggles the choose-picture dialog, as the permission success does, then starts the
        // camera or the album depending on which row was tapped.
        Windows.showOrDismissChoosePictureDialog(this, this);
        if (view.getId() == R.id.tvTakePhoto) {//照相
            PhotoUtils.getPicFromCamera(this);
        } else if (view.getId() == R.id.tvChooseAlbum) {//从相册中选取
            PhotoUtils.getPicFromAlbum(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera, album and crop results all go to showAndSaveImg, which uses getImageIndex as the
        // slot.
        PhotoUtils.onActivityResult(requestCode, resultCode, data,
                new PhotoUtils.GetImageCallBackListener() {

                    @Override
                    public void onCameraBack(Uri uri) {
                        showAndSaveImg(uri);
                    }

                    @Override
                    public void onAlbumBack(Uri uri) {
                        showAndSaveImg(uri);
                    }

                    @Override
                    public void onCropBack(Uri uri) {
                        showAndSaveImg(uri);
                    }

                });
    }

    private void showAndSaveImg(Uri uri) {
        String path = UriUtils.getPath(this, uri);
        // A replaced image's id no longer goes out with the feedback.
        uploadImgList.remove(mLlUploadImg.getParameter(getImageIndex, "id"));
        mLlUploadImg.setImage(getImageIndex, path);
        // The image is shown in its slot first. Only slots 0, 1 and 2 have an upload call; any
        // other index shows the image without uploading it.
        switch (getImageIndex) {
            case 0:
                //调用上传图片的接口
                mPresenter.uploadImga(uploadImga());
                break;
            case 1:
                mPresenter.uploadImgb(uploadImgb());
                break;
            case 2:
                mPresenter.uploadImgc(uploadImgc());
                break;
        }
    }

    /**
     * Keeps the content at 200 characters and shows the running count.
     */
    private class FeedBackTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts the trimmed text. At 201 characters it shows a toast and sets the text to the
            // first 200 characters of s. That setText calls this method again, which now sees at
            // most 200 and stops.
            int charLength = mEtContent.getText().toString().trim().length();
            mTvCharNumPrompt.setText(charLength + "/" + 200);
            if (charLength > 200) {
                IToast.shortToast(FeedBackActivity.this, "文字到达上限了~");
                mEtContent.setText(s.subSequence(0, 200));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    public Request<FeedBackData> feedBack() {
        Request<FeedBackData> request = new Request<FeedBackData>("feedBack") {
        };
        // status and managerId are always sent as 0; the other fields are trimmed from the inputs
        // and the scenic id comes from the intent.
        Map<String, Object> feedBackMap = new HashMap<>(10);
        feedBackMap.put("contacts", mEtName.getText().toString().trim());
        feedBackMap.put("content", mEtContent.getText().toString().trim());
        feedBackMap.put("mobile", mEtTel.getText().toString().trim());
        feedBackMap.put("sceneryId", scenicId);
        feedBackMap.put("status", 0);
        feedBackMap.put("managerId", 0);
        // Numbers images from 1 in list order; for example, two successful uploads send img1 and
        // img2, and no images sends neither.
        int index = 1;
        for (String imgId: uploadImgList) {
            feedBackMap.put("img" + index, imgId);
            index++;
        }
        // The whole map goes out as a JSON string in a single "json" parameter, with a JSON
        // content type.
        String json = JsonUtils.toJson(feedBackMap);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(1);
        paramMap.put("json", json);
        request.setRealUrl("https://www.scenic-guide.example/qcx-navigator//app/sys/saveSuggestion");
        request.setParamMap(paramMap);
        request.setContentType(ContentType.JSON);
        return request;
    }

    @Override
    public void onFeedBack(Result<FeedBackData> result) {
        Windows.showProgress(this, false, "正在提交");
        FeedBackData data = result.getData();
        // Code 0 means success and closes the screen. Any other code keeps the form filled in so
        // it can be sent again.
        if (data.getCode() == 0) {
            ToastUtils.toast(true, "提交成功");
            finish();
        } else {
            ToastUtils.toast(false, "提交失败");
        }
    }

    @Override
    public Request<UploadFileData> uploadImga() {
        Request<UploadFileData> request = new Request<UploadFileData>("uploadImga") {
        };
        // No form fields are sent; only slot 0's "fileUrl" file goes out under the name "file".
        // The b and c builders differ only in the slot they read.
        request.setParamMap(new LinkedHashMap<String, String>(0));
        request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/oss/upload");
        LinkedHashMap<String, String> fileMap = new LinkedHashMap<>(1);
        fileMap.put("file", mLlUploadImg.getParameter(0, "fileUrl"));
        request.setFileMap(fileMap);
        return request;
    }

    @Override
    public void onUploadImga(Result<UploadFileData> result) {
        UploadFileData data = result.getData();
        if (data.getCode() == 0) {//上传成功
            // On success the server-side id of the file is kept for the feedback request, and in
            // its slot for a later delete.
            uploadImgList.add(data.getOssEntity().getId());
            mLlUploadImg.addOtherParameter(0, "id", data.getOssEntity().getId());
        } else {
            IToast.shortToast(this, "上传图片失败");
        }
    }

    @Override
    public Request<UploadFileData> uploadImgb() {
        Request<UploadFileData> request = new Request<UploadFileData>("uploadImgb") {
        };
        request.setParamMap(new LinkedHashMap<String, String>(0));
        request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/oss/upload");
        LinkedHashMap<String, String> fileMap = new LinkedHashMap<>(1);
        fileMap.put("file", mLlUploadImg.getParameter(1, "fileUrl"));
        request.setFileMap(fileMap);
        return request;
    }

    @Override
    public void onUploadImgb(Result<UploadFileData> result) {
        UploadFileData data = result.getData();
        if (data.getCode() == 0) {//上传成功
            uploadImgList.add(data.getOssEntity().getId());
            mLlUploadImg.addOtherParameter(1, "id", data.getOssEntity().getId());
        } else {
            IToast.shortToast(this, "上传图片失败");
        }
    }

    @Override
    public Request<UploadFileData> uploadImgc() {
        Request<UploadFileData> request = new Request<UploadFileData>("uploadImgc") {
        };
        request.setParamMap(new LinkedHashMap<String, String>(0));
        request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/oss/upload");
        LinkedHashMap<String, String> fileMap = new LinkedHashMap<>(1);
        fileMap.put("file", mLlUploadImg.getParameter(2, "fileUrl"));
        request.setFileMap(fileMap);
        return request;
    }

    @Override
    public void onUploadImgc(Result<UploadFileData> result) {
        UploadFileData data = result.getData();
        if (data.getCode() == 0) {//上传成功
            uploadImgList.add(data.getOssEntity().getId());
            mLlUploadImg.addOtherParameter(2, "id", data.getOssEntity().getId());
        } else {
            IToast.shortToast(this, "上传图片失败");
        }
    }

    @Override
    public Request<DeleteImgData> deleteImg() {
        Request<DeleteImgData> request = new Request<DeleteImgData>("deleteImg") {
        };
        request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/oss/delete");
        request.setContentType(ContentType.JSON);
        List<Long> list = new ArrayList<>();
        // The stored id must be numeric text; it is read from the slot, since uploads need not
        // finish in slot order, and kept for the response, when the slot is already gone.
        deleteId = mLlUploadImg.getParameter(deleteIndex, "id");
        list.add(Long.parseLong(deleteId));
        // The id goes out as a one-element JSON array of numbers, for example [42].
        String json = JsonUtils.toJson(list);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(1);
        paramMap.put("json", json);
        return request.setParamMap(paramMap);
    }

    @Override
    public void onDeleteImg(Result<DeleteImgData> result) {
        DeleteImgData data = result.getData();
        if (data.getCode() == 0) {//删除成功
            // Removes by value, so only the id of the image that was deleted leaves the list of
            // ids sent with the feedback.
            uploadImgList.remove(deleteId);
        } else {
            IToast.shortToast(this, "删除图片失败");
        }
    }

    @Override
    public void onProgressUpdate(String flag, int progress) {

    }

    @Override
    protected void onDestroy() {
        // Windows.destroy(this) runs before the base class's teardown.
        Windows.destroy(this);
        super.onDestroy();
    }
}
