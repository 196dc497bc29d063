/*
 * Sends depot requests to the inherited model, passing this presenter so the model can report
 * progress and the DepotData response through its callbacks.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.DepotData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaDepotPresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicAreaDepotPresenter{

    public ScenicAreaDepotPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void depot(Request<DepotData> request) {
        model.getData(request,this);
    }
}
