/*
 * Callbacks a model uses to hand back a parsed result or a progress value for a request.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.entry.BaseData;
import com.norvodex.secnicguid.http.Result;

public interface IBasePresenter {
    <T extends BaseData> void setResult(Result<T> result);
    void setProgress(Result<Integer> result);
}
