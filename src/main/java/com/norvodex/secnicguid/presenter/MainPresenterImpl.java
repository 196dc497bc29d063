/*
 * Sends district and article count requests to the inherited model, passing itself so both
 * responses come back through the same presenter callbacks.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.ArticleCountData;
import com.norvodex.secnicguid.entry.DistrictData;
import com.norvodex.secnicguid.http.Request;

public class MainPresenterImpl extends AbstractBasePresenter implements ICommonContract.IMainPresenter {
    public MainPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void district(Request<DistrictData> request) {
        model.getData(request,this);
    }

    /**
     * With BaseModelImpl each call starts its own task, so this result and the one from district()
     * can arrive in either order.
     */
    @Override
    public void articleCount(Request<ArticleCountData> request) {
        model.getData(request,this);
    }
}
