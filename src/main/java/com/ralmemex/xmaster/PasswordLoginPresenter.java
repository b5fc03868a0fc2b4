/*
 * Reuses the base login request but replaces the response mapping. Flags 1, 2 and 3 behave as in
 * the base, while flag 33 ends in onLoadError like any unknown flag, and only JSONException is
 * caught here.
 */
package com.ralmemex.xmaster;

import android.content.Context;

import com.galtenor.user.account.contract.ILoginView;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordLoginPresenter extends LoginPresenterBase {

    public PasswordLoginPresenter(Context context, ILoginView view) {
        super(context, view);
    }

    @Override
    protected void handleResponse(String rawResponse) {
        try {
            String decrypt = ResponseDecryptor.decrypt(rawResponse);
            JSONObject jsonObject = new JSONObject(decrypt);
            int flag = jsonObject.optInt("flag");
            if (flag == 1) {
                view.onLoginSuccess(decrypt);
            } else if (flag == 2) {
                view.onAccountNotExist();
            } else if (flag == 3) {
                view.onVerifyCodeExpired();
            } else if (flag == 33) {
                // Example: {"flag":33} calls onLoadError here, not onWrongPassword.
                view.onLoadError();
            } else {
                view.onLoadError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onLoadError();
        }
    }

}
