/*
 * Runs two login flows, account login and WX login, each posting on a background thread and
 * switching back to the UI thread to parse the answer and pick one IInputAccountView callback.
 * Account login decrypts the body with ResponseDecryptor and branches on an integer flag. The WX
 * flow decodes with WxResponseDecoder and branches on an integer code inside a code/data envelope.
 * Both treat an empty body, an unknown value or any exception during parsing as onError. The
 * presenter holds only the context and view it was built with.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galtenor.user.account.contract.IInputAccountPresenter;
import com.galtenor.user.account.contract.IInputAccountView;

import org.json.JSONObject;

public class InputAccountPresenter implements IInputAccountPresenter {
    private IInputAccountView view;
    private Context context;

    public InputAccountPresenter(Context context, IInputAccountView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Posts requestParams as given; the background thread only fetches and logs, and all parsing
     * happens on the UI thread so every view callback runs there.
     */
    public void login(String requestParams) {
        ThreadUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("PresenterInputAccount", "tryLogin/requestParams sent");
                String rawResponse = HttpUtil.post(context, "https://api.account-host.example/login", requestParams);
                LogUtil.d("PresenterInputAccount", "tryLogin/rawResponse:" + rawResponse);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(rawResponse)) {
                            view.onError();
                        } else {
                            try {
                                // Decryption happens inside the try, so a failure there is caught
                                // by the broad Exception handler and reported as onError.
                                String decrypt = ResponseDecryptor.decrypt(rawResponse);
                                LogUtil.d("PresenterInputAccount", "tryLogin/decrypted:" + decrypt);
                                JSONObject jsonObject = new JSONObject(decrypt);
                                // optInt gives 0 when "flag" is missing or not numeric, which
                                // falls to the default branch. Flag 1 hands the whole answer to
                                // onLoginSuccess.
                                int flag = jsonObject.optInt("flag");
                                jsonObject.optInt("isset_pwd");
                                // Flags 2, 3 and 4 map one-to-one onto the account-missing,
                                // verify-failed and wrong-password callbacks; for example
                                // {"flag":4} calls onPasswordError.
                                switch (flag) {
                                    case 1:
                                        view.onLoginSuccess(decrypt);
                                        break;
                                    case 2:
                                        view.onAccountNotExist();
                                        break;
                                    case 3:
                                        view.onVerifyFailed();
                                        break;
                                    case 4:
                                        view.onPasswordError();
                                        break;
                                    default:
                                        view.onError();
                                        break;
                                }
                            } catch (Exception e) {
                                LogUtil.e("PresenterInputAccount", "tryLogin/ex:" + e);
                                e.printStackTrace();
                                view.onError();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The endpoint comes from ApiConfig.WX_LOGIN_URL rather than a literal, and the response is
     * decoded with WxResponseDecoder instead of ResponseDecryptor.
     */
    public void loginWithWx(String requestParams) {
        ThreadUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                //执行网络访问
                String rawResponse = HttpUtil.post(context, ApiConfig.WX_LOGIN_URL, requestParams);
                //请求完成后回到主线程
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //执行解析
                        if (TextUtils.isEmpty(rawResponse)) {
                            view.onError();
                        } else {
                            try {
                                String decoded = WxResponseDecoder.decode(rawResponse);
                                Log.d("PresenterInputAccount", "tryWxLogin: rawResponse = " + decoded);
                                JSONObject jsonObject = new JSONObject(decoded);
                                int code = jsonObject.optInt("code");
                                // optJSONObject returns null when data is missing or not an
                                // object; code 0 then throws on toString and code 5 on optString,
                                // and the catch below turns either into onError.
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                // Codes 1 to 4 are all plain failures. Code 0 passes the data
                                // object as a JSON string to onLoginSuccess. Code 5 asks the view
                                // to bind and needs a non-empty open_id.
                                switch (code) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                        Log.d("PresenterInputAccount", "tryWxLogin:微信登陆失败  code = " + code);
                                        view.onError();
                                        break;
                                    case 0:
                                        view.onLoginSuccess(dataObject.toString());
                                        break;
                                    case 5:
                                        String openId = dataObject.optString("open_id");
                                        String wxNickName = dataObject.optString("wx_nickname");
                                        // An absent open_id reads as an empty string, so a code 5
                                        // reply without one ends in onError rather than
                                        // onBindRequired.
                                        if (!TextUtils.isEmpty(openId)) {
                                            view.onBindRequired(openId, wxNickName);
                                        } else {
                                            Log.d("PresenterInputAccount", "tryWxLogin:微信登陆失败  open_id = " + openId);
                                            view.onError();
                                        }
                                        break;
                                    default:
                                        view.onError();
                                        break;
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
