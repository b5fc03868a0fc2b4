/*
 * Sends a change-password request off the main thread and maps the server's answer onto
 * IPasswordView callbacks back on the UI thread. Empty params fail at once with onError. Otherwise
 * the response is posted and then parsed as plain JSON with no decryption step, and its status and
 * flag strings decide the callback. Only the context and view are kept between calls.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.text.TextUtils;

import com.galtenor.user.account.contract.IPasswordPresenter;
import com.galtenor.user.account.contract.IPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordPresenter implements IPasswordPresenter {
    private IPasswordView view;
    private Context context;

    public ChangePasswordPresenter(Context context, IPasswordView presenterView) {
        this.context = context;
        this.view = presenterView;
    }

    public void changePassword(String requestParams) {
        if (TextUtils.isEmpty(requestParams)) {
            view.onError();
            return;
        }
        ThreadUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                String rawResponse = HttpUtil.post(context, "https://api.account-host.example/login/changepwd", requestParams);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null response body is treated as a network failure.
                        if (TextUtils.isEmpty(rawResponse)) {
                            view.onError();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(rawResponse);

                                String status = jsonObject.optString("status");
                                String flag = jsonObject.optString("flag");
                                // optString yields an empty string for a missing key, so a reply
                                // without status lands in onError. With status "1", flags "1" and
                                // "3" both count as success, "2" asks to retry later and any other
                                // flag is onFailed; for example {"status":"1","flag":"3"} calls
                                // onSuccess.
                                if (TextUtils.equals(status, "1")) {
                                    if (TextUtils.equals(flag, "1")) {
                                        view.onSuccess();
                                    } else if (TextUtils.equals(flag, "2")) {
                                        view.onRetryLater();
                                    } else if (TextUtils.equals(flag, "3")) {
                                        view.onSuccess();
                                    } else {
                                        view.onFailed();
                                    }
                                } else {
                                    view.onError();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                view.onError();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void detachView() {

    }
}
