/*
 * Passes clinic requests to the inherited model with itself as receiver, so progress and the
 * ClinicData result are delivered back to this presenter.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.ClinicData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaClinicPresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicAreaClinicPresenter {
    public ScenicAreaClinicPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void clinic(Request<ClinicData> request) {
        model.getData(request,this);
    }
}
