/*
 * Posts a login request on a background thread and, back on the UI thread, turns the reply into
 * one ILoginView callback. login guards against empty params and empty responses with onLoadError.
 * handleResponse decrypts, parses the JSON and maps the flag, and subclasses override it to change
 * that mapping while reusing the request path. The context and view are protected so subclasses
 * can reach them.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.text.TextUtils;

import com.galtenor.user.account.contract.ILoginPresenter;
import com.galtenor.user.account.contract.ILoginView;

import org.json.JSONObject;

public class LoginPresenterBase implements ILoginPresenter {
    protected Context context;
    protected ILoginView view;

    public LoginPresenterBase(Context context, ILoginView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void login(String requestParams) {
        if (TextUtils.isEmpty(requestParams)) {
            view.onLoadError();
            return;
        }
        ThreadUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("PresenterLoginBase", "login/request sent");
                // 1. 发送登录请求登录
                String rawResponse = HttpUtil.post(context, "https://api.account-host.example/login", requestParams);
                LogUtil.d("PresenterLoginBase", "login/rawResponse:" + rawResponse);
                // 2. 接收到响应
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(rawResponse)) {
                            view.onLoadError();
                        } else {
                            // handleResponse runs on the UI thread, so an override may call the
                            // view directly.
                            handleResponse(rawResponse);
                        }
                    }
                });
            }
        });
    }

    /**
     * Any exception, from decryption or parsing, ends in onLoadError. Flag 1 gives onLoginSuccess
     * with the decrypted text, 2 onAccountNotExist, 3 onVerifyCodeExpired and 33 onWrongPassword;
     * a missing or other flag, which optInt reads as 0, gives onLoadError.
     */
    protected void handleResponse(String rawResponse) {
        try {
            // 3. 解析登录响应
            LogUtil.d("PresenterLoginBase", "handleResponse/rawResponse:" + rawResponse);
            String decrypt = ResponseDecryptor.decrypt(rawResponse);
            LogUtil.d("PresenterLoginBase", "handleResponse/decrypt rawResponse:" + decrypt);
            JSONObject jsonObject = new JSONObject(decrypt);
            int flag = jsonObject.optInt("flag");
            if (flag == 1) {
                view.onLoginSuccess(decrypt);
            } else if (flag == 2) {
                view.onAccountNotExist();
            } else if (flag == 3) {
                view.onVerifyCodeExpired();
            } else if (flag == 33) {
                view.onWrongPassword();
            } else {
                view.onLoadError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onLoadError();
        }
    }

    @Override
    public void detachView() {

    }
}
