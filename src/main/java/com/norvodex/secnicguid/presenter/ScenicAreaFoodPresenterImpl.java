/*
 * Hands food requests to the inherited model, with this presenter as the target that receives
 * progress and the parsed FoodData result.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.FoodData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaFoodPresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicAreaFoodPresenter{
    public ScenicAreaFoodPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void food(Request<FoodData> request) {
        model.getData(request,this);
    }
}
