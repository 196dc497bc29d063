/*
 * Forwards toilet requests to the inherited model along with this presenter, which then receives
 * progress and the ToiletData response through its callbacks.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.ToiletData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaWcPresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicAreaWcPresenter{
    public ScenicAreaWcPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void toilet(Request<ToiletData> request) {
        model.getData(request,this);
    }
}
