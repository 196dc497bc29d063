/*
 * Forwards center requests to the inherited model along with this presenter; the request's
 * CenterData type tells the model what the response is parsed into.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.CenterData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaCenterPresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicAreaCenterPresenter {
    public ScenicAreaCenterPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void center(Request<CenterData> request) {
        model.getData(request,this);
    }
}
