/*
 * Routes feedback, image upload and image delete requests to the inherited model, each call
 * passing this presenter so progress and results come back through its callbacks.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.DeleteImgData;
import com.norvodex.secnicguid.entry.FeedBackData;
import com.norvodex.secnicguid.entry.UploadFileData;
import com.norvodex.secnicguid.http.Request;

public class FeedBackPresenterImpl extends AbstractBasePresenter implements ICommonContract.IFeedBackPresenter {
    public FeedBackPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void feedBack(Request<FeedBackData> request) {
        model.getData(request,this);
    }

    /**
     * uploadImga, uploadImgb and uploadImgc do the same thing and share one result path; with
     * BaseModelImpl each Result carries its own request, which is how the caller tells the three
     * uploads apart.
     */
    @Override
    public void uploadImga(Request<UploadFileData> request) {
        model.getData(request,this);
    }

    @Override
    public void uploadImgb(Request<UploadFileData> request) {
        model.getData(request,this);
    }

    @Override
    public void uploadImgc(Request<UploadFileData> request) {
        model.getData(request,this);
    }

    @Override
    public void deleteImg(Request<DeleteImgData> request) {
        model.getData(request,this);
    }
}
