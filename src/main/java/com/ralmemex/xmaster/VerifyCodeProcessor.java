/*
 * Requests an SMS code: the parameters are built on the calling thread, the POST runs through
 * ThreadUtil's background pool, and the answer is decrypted and parsed back on the main thread.
 * The callback gets onSent with expire when flag is 1; otherwise, or when any step of decoding
 * throws, it gets onFailed.
 */
package com.ralmemex.xmaster;

import android.content.Context;

import com.galtenor.user.account.AccountParams;

import org.json.JSONObject;

/**
 * Asks the account server to send an SMS code to a phone number, for a login (type 1). The answer
 * carries {@code flag} 1 and the code's lifetime in seconds ({@code expire}).
 */
public class VerifyCodeProcessor {

    public interface Callback {
        void onSent(int expireSeconds);

        void onFailed();
    }

    /**
     * Subclasses override this to send another type value with the same request.
     */
    protected int getType() {
        return 1;
    }

    public void requestCode(Context context, String phoneNum, Callback callback) {
        String requestParams = new AccountParams(context).setPhoneNum(phoneNum).setType(getType()).toJsonString();
        ThreadUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                String rawResponse = HttpUtil.post(context, "https://api.account-host.example/login/sendcode", requestParams);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(ResponseDecryptor.decrypt(rawResponse));
                            if (jsonObject.optInt("flag") == 1) {
                                // A missing expire is passed as 0.
                                callback.onSent(jsonObject.optInt("expire"));
                                return;
                            }
                        } catch (Exception e) {
                            // An exception thrown by onSent is caught here too, and onFailed then
                            // follows it.
                            LogUtil.e("VerifyCodeProcessor", "requestCode/ex:" + e);
                        }
                        callback.onFailed();
                    }
                });
            }
        });
    }
}
