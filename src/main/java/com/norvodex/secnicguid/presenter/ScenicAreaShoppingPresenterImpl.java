/*
 * Passes shop requests to the inherited model along with itself, so the model can return progress
 * and the ShopData result to this presenter.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.ShopData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaShoppingPresenterImpl  extends AbstractBasePresenter implements ICommonContract.IScenicAreaShoppingPresenter{
    public ScenicAreaShoppingPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void shop(Request<ShopData> request) {
        model.getData(request,this);
    }
}
