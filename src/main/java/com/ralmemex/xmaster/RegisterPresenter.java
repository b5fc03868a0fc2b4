/*
 * Sends a registration request on a background thread and reports the outcome to IRegisterView on
 * the UI thread. Empty params or an empty reply give onError. Otherwise the reply is decrypted,
 * and its integer flag decides between onRegisterSuccess and onRegisterFailed.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.text.TextUtils;

import com.galtenor.user.account.contract.IRegisterPresenter;
import com.galtenor.user.account.contract.IRegisterView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter implements IRegisterPresenter {
    private IRegisterView view;
    private Context context;

    public RegisterPresenter(Context context, IRegisterView presenterView) {
        this.context = context;
        this.view = presenterView;
    }

    @Override
    public void register(String requestParams) {
        if (TextUtils.isEmpty(requestParams)) {
            view.onError();
            return;
        }
        ThreadUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                //执行网络访问
                LogUtil.d("PresenterRegister", "register/request sent");
                String rawResponse = HttpUtil.post(context, "https://api.account-host.example/login/register", requestParams);
                LogUtil.d("PresenterRegister", "register/response:" + rawResponse);
                // Decrypts once here just for logging; the UI-thread code decrypts the same text
                // again for parsing, and this call runs before the empty check below.
                LogUtil.d("PresenterRegister", "register/decrypt response:" + ResponseDecryptor.decrypt(rawResponse));
                //请求完成后回到主线程
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //执行解析
                        if (TextUtils.isEmpty(rawResponse)) {
                            view.onError();
                        } else {
                            try {
                                // A decrypted body that is not JSON ends in onError through the
                                // JSONException handler.
                                JSONObject jsonObject = new JSONObject(ResponseDecryptor.decrypt(rawResponse));
                                int flag = jsonObject.optInt("flag");
                                // Flag 1 is the only success; rid is read with optInt, so a
                                // success reply without rid passes 0. Example: {"flag":1,"rid":42}
                                // calls onRegisterSuccess(42), and {"flag":0} calls
                                // onRegisterFailed.
                                if (flag == 1) {
                                    int rid = jsonObject.optInt("rid");
                                    view.onRegisterSuccess(rid);
                                } else {
                                    view.onRegisterFailed();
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
