/*
 * Sends a set-password request to the same changepwd endpoint that ChangePasswordPresenter uses,
 * but decrypts the reply before parsing it. The request runs on a background thread. The UI-thread
 * step checks for an empty reply, parses the decrypted JSON and maps the string status and flag
 * onto IPasswordView callbacks, with any exception ending in onError.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.text.TextUtils;

import com.galtenor.user.account.contract.IPasswordPresenter;
import com.galtenor.user.account.contract.IPasswordView;

import org.json.JSONObject;

public class SetPasswordPresenter implements IPasswordPresenter {
    private IPasswordView view;
    private Context context;

    public SetPasswordPresenter(Context context, IPasswordView presenterView) {
        this.context = context;
        this.view = presenterView;
    }

    public void setPassword(String requestParams) {
        if (TextUtils.isEmpty(requestParams)) {
            view.onError();
            return;
        }
        ThreadUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                String rawResponse = HttpUtil.post(context, "https://api.account-host.example/login/changepwd", requestParams);
                LogUtil.d("PresenterSetPassword", "setPassword/requestParams sent");
                LogUtil.d("PresenterSetPassword", "setPassword/rawResponse:" + rawResponse);
                // This decryption result is only logged; the UI-thread code decrypts the raw reply
                // again rather than reusing it.
                String decrypt = ResponseDecryptor.decrypt(rawResponse);
                LogUtil.d("PresenterSetPassword", "setPassword/decrypt rawResponse:" + decrypt);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty check looks at the raw reply, not the decrypted text.
                        if (TextUtils.isEmpty(rawResponse)) {
                            view.onError();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(ResponseDecryptor.decrypt(rawResponse));
                                String status = jsonObject.optString("status");
                                String flag = jsonObject.optString("flag");
                                // Both fields are read as strings, so a numeric 1 in the JSON also
                                // matches "1". Under status "1", flag "1" is success, "2" retry
                                // later, "3" onFailed and anything else onError; for example
                                // {"status":"1","flag":"3"} calls onFailed here, where
                                // ChangePasswordPresenter would call onSuccess.
                                if (TextUtils.equals(status, "1")) {
                                    if (TextUtils.equals(flag, "1")) {
                                        view.onSuccess();
                                    } else if (TextUtils.equals(flag, "2")) {
                                        view.onRetryLater();
                                    } else if (TextUtils.equals(flag, "3")) {
                                        view.onFailed();
                                    } else {
                                        view.onError();
                                    }
                                } else {
                                    view.onError();
                                }
                            } catch (Exception e) {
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
