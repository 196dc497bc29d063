/*
 * Contract for loading a typed request's data and handing progress and results back to the given
 * presenter.
 */
package com.norvodex.secnicguid.model;

import com.norvodex.secnicguid.entry.BaseData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.presenter.AbstractBasePresenter;

public interface IBaseModel {
    <T extends BaseData> void getData(Request<T> request, final AbstractBasePresenter basePresenter);
}
