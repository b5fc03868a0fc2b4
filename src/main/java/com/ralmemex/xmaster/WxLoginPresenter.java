/*
 * Sends a Wx bind request off the main thread and reports the result to a WxLoginView on the main
 * thread. The raw reply goes through WxResponseDecoder before it is read as JSON. Its code field
 * picks the callback: 0 gives onSuccess with the data string, 3 gives onWxHasBound, and the rest
 * end in onError.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galtenor.user.account.AccountResources;
import com.galtenor.user.account.contract.IWxLoginPresenter;
import com.galtenor.user.account.contract.WxLoginView;

import org.json.JSONObject;

public class WxLoginPresenter implements IWxLoginPresenter{

    private WxLoginView callback;
    /**
     * Used both for the HTTP request and to look up the error string resource.
     */
    private Context context;

    public WxLoginPresenter(Context context, WxLoginView callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void login(final String requestParams) {
        AppExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                final String rawResponse = HttpClient.request(context, ApiUrls.WX_BIND, requestParams);
                AppExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reply ends in onError(null) without any decoding.
                        if (TextUtils.isEmpty(rawResponse)) {
                            Log.d(getClass().getSimpleName(), "tryWxLogin: 登陆失败 rawResponse = null");
                            callback.onError(null);
                            return;
                        }
                        try {
                            String decodeResponse = WxResponseDecoder.decode(rawResponse);
                            Log.d("PresenterInputAccount", "run: rawResponse decoded");
                            JSONObject jobj = new JSONObject(decodeResponse);
                            int code = jobj.optInt("code");
                            final String msg = jobj.optString("msg");
                            switch (code) {
                                case 0:
                                    // The data field is passed on as the token; optString yields
                                    // an empty string when it is missing.
                                    String authToken = jobj.optString("data");
                                    callback.onSuccess(authToken);
                                    break;
                                case 1:
                                case 2:
                                case 4:
                                    Log.d(getClass().getSimpleName(), "tryWxLogin: 登陆失败 code = " + code + "msg = " + msg);
                                    // Codes 1, 2 and 4 share one message: the server-exception
                                    // resource text, then ': ' and the code, so code 2 ends in ':
                                    // 2'.
                                    callback.onError(context.getString(AccountResources.Strings.account_server_exception) + ": " + code);
                                    break;
                                case 3:
                                    callback.onWxHasBound();
                                    break;
                                // Unknown codes, like decode or JSON failures below, reach onError
                                // with null instead of a message.
                                default:
                                    callback.onError(null);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {

    }
}
