/*
 * Forwards recognition requests to the model inherited from the base presenter and passes itself
 * along, so the model can report progress and the parsed RecognitionData back here.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.RecognitionData;
import com.norvodex.secnicguid.http.Request;

public class AiIdentifyPresenterImpl extends AbstractBasePresenter implements ICommonContract.IAiIdentifyPresenter {
    public AiIdentifyPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void recognition(Request<RecognitionData> request) {
        // With BaseModelImpl this returns at once, and the result arrives later through setResult.
        model.getData(request,this);
    }
}
