/*
 * Hands stay requests to the inherited model with itself as receiver, so progress and the parsed
 * StayData result come back to this presenter.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.StayData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaStayPresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicAreaStayPresenter{
    public ScenicAreaStayPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void stay(Request<StayData> request) {
        model.getData(request,this);
    }
}
