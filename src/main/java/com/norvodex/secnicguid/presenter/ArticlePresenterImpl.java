/*
 * Hands each article request to the inherited model together with this presenter, which then
 * receives progress and the ArticleData response through its callbacks.
 */
package com.norvodex.secnicguid.presenter;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.ArticleData;
import com.norvodex.secnicguid.http.Request;

public class ArticlePresenterImpl extends AbstractBasePresenter implements ICommonContract.IArticlePresenter {
    public ArticlePresenterImpl(IBaseView iView) {
        super(iView);
    }

    @Override
    public void article(Request<ArticleData> request) {
        model.getData(request,this);
    }
}
