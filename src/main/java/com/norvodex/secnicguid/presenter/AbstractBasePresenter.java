/*
 * Delivers request results to a page by reflection: setResult builds a handler name from the
 * request's method and invokes that method on the view. Progress values go straight to the view's
 * onProgressUpdate, together with the method name. Because the model is static, every presenter
 * subclass shares one BaseModelImpl instance.
 */
package com.norvodex.secnicguid.presenter;

import android.util.Log;

import com.norvodex.secnicguid.contract.IBaseView;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.model.BaseModelImpl;
import com.norvodex.secnicguid.model.IBaseModel;
import com.norvodex.secnicguid.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * presenter基类：持有页面和共用的model。结果按请求的方法名分发，
 * 例如请求"district"回到页面的onDistrict(Result)
 */
public abstract class AbstractBasePresenter implements IBasePresenter {
    private static final String TAG = "AbstractBasePresenter";
    /**
     * 所有presenter共用的model
     */
    protected static final IBaseModel model = new BaseModelImpl();
    protected IBaseView view;

    public AbstractBasePresenter(IBaseView view) {
        this.view = view;
    }

    /**
     * 页面类名，作为请求任务的名称
     */
    public String getViewName() {
        return view.getClass().getSimpleName();
    }

    /**
     * 调用页面的 "on"+首字母大写的请求方法名(Result)；页面没有这个方法时只记录日志
     */
    @Override
    public void setResult(Result result) {
        // For example, method "weather" becomes "onWeather"; the view must declare it public with
        // exactly one Result parameter, since getMethod finds only public members by their exact
        // signature.
        String name = "on" + StringUtils.firstCharToUpper(result.getRequest().getMethod());
        try {
            Method method = view.getClass().getMethod(name, Result.class);
            method.invoke(view, result);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, getViewName() + " has no method " + name);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "setResult: " + name, e);
        } catch (InvocationTargetException e) {
            // 页面方法自身抛出的异常原样抛出，不吞掉
            Throwable cause = e.getCause();
            // Unchecked throwables are rethrown unchanged so that the page's own stack trace
            // shows; a checked one is wrapped.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    @Override
    public void setProgress(Result<Integer> result) {
        view.onProgressUpdate(result.getRequest().getMethod(), result.getData());
    }
}
