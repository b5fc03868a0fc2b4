/*
 * Sends an account-destroy request off the main thread and reports the outcome to a callback on
 * the main thread. destroy posts the HTTP call through AppExecutor and then posts the parsing
 * back, so onSuccess and onError run on the main thread. Code 1 means success; any other code, an
 * empty reply or a parse failure becomes onError, with 0 standing for no server code.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galtenor.user.account.contract.DestroyCallback;
import com.galtenor.user.account.contract.DestroyPresenter;

import java.util.Map;

import org.json.JSONObject;

public class DestroyAccountPresenter implements DestroyPresenter {

    private DestroyCallback callback;

    public DestroyAccountPresenter(DestroyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy(final Map<String, String> params) {
        // Empty params fail at once with onError(0) on the calling thread, before any background
        // work starts.
        if (params.size() == 0) {
            callback.onError(0);
            return;
        }
        AppExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The request needs a Context and takes it from the callback object; when the
                // callback is not a Context, the task returns and no callback fires.
                if (!(callback instanceof Context)) {
                    return;
                }
                final String rawResponse = HttpClient.request((Context) callback, ApiUrls.DESTROY_ACCOUNT, params);
                AppExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(rawResponse)) {
                            callback.onError(0);
                            return;
                        }
                        try {
                            JSONObject jobj = new JSONObject(rawResponse);
                            int code = jobj.optInt("code");
                            switch (code) {
                                case 1:
                                    callback.onSuccess();
                                    break;
                                default:
                                    Log.d("PresenterDestroyAccount", "run: error code = " + code);
                                    callback.onError(code);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(0);
                        }
                    }
                });
            }
        });
    }

}
