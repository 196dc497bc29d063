package com.norvodex.secnicguid.model;

import android.util.Log;

import com.norvodex.secnicguid.entry.BaseData;
import com.norvodex.secnicguid.http.CallBack;
import com.norvodex.secnicguid.http.DefaultAsyncTask;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.http.ResultType;
import com.norvodex.secnicguid.http.TypeToken;
import com.norvodex.secnicguid.presenter.AbstractBasePresenter;
import com.norvodex.secnicguid.util.JsonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared model behind every presenter: sends the request in a DefaultAsyncTask and hands the
 * parsed body back to the presenter as a Result.
 */
public class BaseModelImpl implements IBaseModel {

    @Override
    public <T extends BaseData> void getData(final Request<T> request, final AbstractBasePresenter basePresenter) {
        Log.e("request:" + request.getMethod(), JsonUtils.toJson(request.getParmMap()));
        new DefaultAsyncTask(basePresenter.getViewName(), new CallBack<Integer, byte[]>() {
            @Override
            public void onProgressUpdate(Integer... values) {
                // Only the first progress value is forwarded; the request travels with it so the
                // presenter can tell calls apart.
                basePresenter.setProgress(new Result<>(request, values[0]));
            }

            @Override
            public void onPostExecute(byte[] bytes) {

                String result = null;
                try {
                    // Decoded with the platform default charset; the body is logged before parsing
                    // so a failed parse still leaves the raw text in the log. A failed request
                    // brings null bytes, which throws here and takes the fallback with result null.
                    result = new String(bytes);
                    Log.e("result: " + request.getMethod(), result);
                    // The target class comes from the request's type token, so the request's type
                    // argument must name a concrete BaseData subclass.
                    BaseData data = JsonUtils.parseJson(result, TypeToken.getType(request));
                    basePresenter.setResult(new Result<>(request, data, ResultType.SUCCESS));
                } catch (Exception e) {
                    Log.e("Exception", "onPostExecute: " + e.getMessage());
                    // Parsing failed: build an instance of the expected type carrying an error message and code -1
                    try {
                        // The fallback needs the token to be a plain Class with a no-arg
                        // constructor, a declared setMsg(String) and a declared code field.
                        Class dataClass = (Class) TypeToken.getType(request);
                        Object errorData = dataClass.newInstance();
                        Method method = dataClass.getDeclaredMethod("setMsg", String.class);
                        // A body with braces is taken as JSON and its "msg" is shown; no body, one
                        // that is not JSON, one without "msg" or anything else gets a fixed timeout
                        // message.
                        String msg = "网络请求超时";
                        if (result != null && result.contains("{") && result.contains("}")) {
                            try {
                                msg = new JSONObject(result).optString("msg", msg);
                            } catch (JSONException ignored) {
                            }
                        }
                        method.invoke(errorData, msg);

                        Field field = dataClass.getDeclaredField("code");
                        field.setAccessible(true);
                        // code may be declared as String or as int, so both are set to -1 to mark
                        // the failure.
                        if (field.getType() == String.class) {
                            field.set(errorData, "-1");
                        } else {
                            field.setInt(errorData, -1);
                        }
                        // Still reported as SUCCESS; callers must check code for -1 to see the
                        // failure. If this fallback also throws (a bean without a declared setMsg
                        // or code), the presenter gets no result at all.
                        basePresenter.setResult(new Result<>(request, errorData, ResultType.SUCCESS));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Log.e("result error", "onPostExecute:" + e1.getMessage());
                    }
                }


            }
        }).execute(request);
    }
}
