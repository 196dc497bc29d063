/*
 * Passes carousel requests to the inherited model, giving itself as receiver so progress and the
 * CarouselData result come back through this presenter's callbacks.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.CarouselData;
import com.norvodex.secnicguid.http.Request;

public class ScenicSpotPresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicSpotPresenter {
    public ScenicSpotPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void carousel(Request<CarouselData> request) {
        model.getData(request,this);
    }
}
