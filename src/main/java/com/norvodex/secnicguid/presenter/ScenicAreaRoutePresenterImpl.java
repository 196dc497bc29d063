/*
 * Forwards route requests to the inherited model with this presenter as receiver, so progress and
 * the parsed RouteData come back through its callbacks.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.RouteData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaRoutePresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicAreaRoutePresenter{
    public ScenicAreaRoutePresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void route(Request<RouteData> request) {
        model.getData(request,this);
    }
}
