/*
 * Lets the user take or pick a photo, shows it, uploads it for recognition and reacts to the
 * answer. Tapping either source button stores the source in getImageType and asks Security for
 * camera and storage permissions, and onSuccess then opens the camera or the album through
 * PhotoUtils. The picture comes back through onActivityResult, is loaded into the image view, and
 * its file path is kept in that view's tag, where recognition() reads it to build the upload
 * request for the presenter. onRecognition closes the progress dialog and then either opens the
 * detail page or shows a toast chosen by the probability.
 */
package com.norvodex.secnicguid.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvodex.secnicguid.BuildConfig;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.RecognitionData;
import com.norvodex.secnicguid.holder.TitleBar;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.AiIdentifyPresenterImpl;
import com.norvodex.secnicguid.util.PhotoUtils;
import com.norvodex.secnicguid.util.Security;
import com.norvodex.secnicguid.util.ToastUtils;
import com.norvodex.secnicguid.util.UriUtils;
import com.norvodex.secnicguid.util.Windows;
import com.norvodex.secnicguid.view.IToast;

import java.util.LinkedHashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AiIdentifyActivity extends BaseActivity implements ICommonContract.IAiIdentifyView, Security.SecurityCallBackListener {

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.ivShowAiImg)
    private ImageView mIvShowAiImg;

    /**
     * Holds PhotoUtils.CODE_CAMERA for camera or PhotoUtils.CODE_ALBUM for album. It must be set
     * before the permission request, because onSuccess reads it to pick the source.
     */
    private int getImageType = PhotoUtils.CODE_CAMERA;//图片的获取途径（拍照或者相册）

    private ICommonContract.IAiIdentifyPresenter mPresenter;

    private Security security;
    /**
     * Camera and storage permissions are both requested for either source, the album included.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public AiIdentifyActivity() {
        // The presenter is built when the activity object is constructed and receives this
        // activity as its view, so it exists before initView or any click.
        mPresenter = new AiIdentifyPresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        // Sets the dark status-bar text flag as a side effect of supplying the layout.
        isStatusTextColorDark = true;
        return R.layout.activity_ai_recognize;
    }

    @Override
    public void initView() {
        TitleBar.getTitleBar(this, "智能识别")
                .setLeftImage(R.drawable.icon_return)
                .setBackgroundColor(Color.parseColor("#FFFFFF"));
        TitleBar.setStatusColor(mViewStatus);
        // setCallBackListener returns the Security instance, so this field holds the shared
        // instance with this activity registered for onSuccess and the other permission callbacks.
        security = Security.getInstance().setCallBackListener(this);
    }

    @Event({R.id.iv_titleBar_left,R.id.tvAlbum,R.id.tvTakePhoto})
    private void litchiOnClick(View v){
        switch (v.getId()){
            case R.id.iv_titleBar_left:
                finish();

                break;
            case R.id.tvAlbum:
                getImageType = PhotoUtils.CODE_ALBUM;
                security.requestPermission(this, permissions);
                break;


            case R.id.tvTakePhoto:
                getImageType = PhotoUtils.CODE_CAMERA;
                security.requestPermission(this, permissions);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoUtils picks the callback from the request code; camera, album and crop results all
        // end in showAndSaveImage.
        PhotoUtils.onActivityResult(requestCode, resultCode, data, new PhotoUtils.GetImageCallBackListener() {
            @Override
            public void onCameraBack(Uri uri) {
                showAndSaveImage(uri);

            }

            @Override
            public void onAlbumBack(Uri uri) {
                showAndSaveImage(uri);
            }

            @Override
            public void onCropBack(Uri uri) {
                showAndSaveImage(uri);
            }
        });
    }

    /**
     * Both source branches clear the tag and load the image the same way. The path is then stored
     * in the tag, which recognition() reads, so it must be set before the request is built.
     */
    private void showAndSaveImage(Uri uri) {
        String picPath = UriUtils.getPath(this, uri);
        //根据不同的途径显示图片，然后提交识别
        switch (getImageType) {
            case PhotoUtils.CODE_CAMERA:
                //拍照的本地image
                mIvShowAiImg.setTag(null);
                Glide.with(this).load(picPath).into(mIvShowAiImg);
                break;
            case PhotoUtils.CODE_ALBUM:
                //系统image
                mIvShowAiImg.setTag(null);
                Glide.with(this).load(picPath).into(mIvShowAiImg);
                break;

        }
        mIvShowAiImg.setTag(picPath);
        // The dialog stays open until onRecognition hides it.
        Windows.showProgress(this,true,"正在识别...");
        mPresenter.recognition(recognition());
    }

    @Override
    public Request<RecognitionData> recognition() {
        // The empty braces make an anonymous subclass, which keeps RecognitionData readable at run
        // time from the generic superclass.
        Request<RecognitionData> request = new Request<RecognitionData>("recognition") {};
        // No form fields are sent; the image file is the only payload.
        request.setParamMap(new LinkedHashMap<String,String>(0));
        LinkedHashMap<String,String> fileMap = new LinkedHashMap<>(1);
        fileMap.put("image_file", (String) mIvShowAiImg.getTag());
        request.setFileMap(fileMap);
        // Appends app/img/recognition to BASE_URL, which already ends with a slash, so the path
        // joins without a doubled or missing separator.
        request.setRealUrl(BuildConfig.BASE_URL+"app/img/recognition");
        return request;
    }

    @Override
    public void onRecognition(Result<RecognitionData> result) {
        Windows.showProgress(this,false,"正在识别...");
        RecognitionData data = result.getData();
        if (data.getCode()==0){
            // Only the first identify result is read, so a successful answer must carry at least
            // one.
            RecognitionData.ResponseBean.IdentifyResultsBean bean = data.getResponse().getIdentify_results().get(0);
            double probability = bean.getProbability();
            // Probability picks the outcome. At 0.7 or more, the detail URL opens in WebActivity.
            // Otherwise 0.05 falls below 0.1 and shows the beyond-my-knowledge toast, 0.25 falls
            // below 0.3 and shows the not-a-plant toast, and 0.5 shows the try-another-angle
            // toast.
            if (bean.getProbability()>=0.7){
                startActivity(WebActivity.openUrl(bean.getDetail_url(),"识别详情"));
            }else {
                if (probability<0.1){
                    //未识别
                    IToast.shortToast(this,"偶~超出了我的认知", Gravity.CENTER);
                }else if (probability<0.3){
                    //未发现植物
                    IToast.shortToast(this,"好像不是植物哦~",Gravity.CENTER);
                }else if (probability<0.7){
                    //识别不确切
                    IToast.shortToast(this,"难住我了，换个角度试试",Gravity.CENTER);
                }

            }
        }else {
            // Any non-zero code shows a fixed network-failure toast, not the server's message.
            ToastUtils.toast(false,"网络请求失败");
        }

    }

    /**
     * Progress reports are ignored; the dialog opened in showAndSaveImage stays up until
     * onRecognition.
     */
    @Override
    public void onProgressUpdate(String type, int progress) {

    }

    @Override
    public void onSuccess() {
        // Called once the permissions are granted. Any value other than CODE_CAMERA opens the
        // album.
        if (getImageType==PhotoUtils.CODE_CAMERA){
            //打开照相机
            PhotoUtils.getPicFromCamera(this);
        }else {
            //打开相册
            PhotoUtils.getPicFromAlbum(this);
        }
    }

    @Override
    public void onPreparedSkipPermissionManageAty() {

    }

    @Override
    public void cancelPermissionRequest() {

    }

    @Override
    public void skipPermissionManageAty() {
        // Delegates to the static Security helper.
        Security.skipPermissionManageAty();
    }
}
