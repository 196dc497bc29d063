/*
 * Sends spot requests to the inherited model, passing this presenter so progress and the SpotData
 * response are delivered back through its callbacks.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaSpotPresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicAreaSpotPresenter {
    public ScenicAreaSpotPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void spot(Request<SpotData> request) {
        model.getData(request,this);
    }
}
