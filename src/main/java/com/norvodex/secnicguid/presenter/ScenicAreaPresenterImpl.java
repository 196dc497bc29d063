/*
 * Sends four kinds of request (district detail, weather, menu and spot) to the inherited model,
 * passing this presenter each time so the results come back through its shared callbacks. The
 * typed request decides which data class the response is parsed into.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.DistrictDetailData;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.entry.WeatherData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaPresenterImpl extends AbstractBasePresenter implements ICommonContract.IScenicAreaPresenter {
    public ScenicAreaPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void districtDetail(Request<DistrictDetailData> request) {
        model.getData(request,this);
    }

    @Override
    public void weather(Request<WeatherData> request) {
        model.getData(request,this);
    }

    @Override
    public void menu(Request<MenuData> request) {
        model.getData(request,this);
    }

    /**
     * Takes the same request type as ScenicAreaSpotPresenterImpl.spot and forwards it the same
     * way; only the view behind each presenter differs.
     */
    @Override
    public void spot(Request<SpotData> request) {
        model.getData(request,this);
    }
}
