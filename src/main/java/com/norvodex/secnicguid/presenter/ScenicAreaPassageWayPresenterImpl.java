/*
 * Forwards passageway requests to the inherited model along with itself, so progress and the
 * PassagewayData response come back through this presenter's callbacks.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.PassagewayData;
import com.norvodex.secnicguid.http.Request;

public class ScenicAreaPassageWayPresenterImpl  extends AbstractBasePresenter implements ICommonContract.IScenicAreaPassageWayPresenter{
    public ScenicAreaPassageWayPresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void passageway(Request<PassagewayData> request) {
        model.getData(request,this);
    }
}
