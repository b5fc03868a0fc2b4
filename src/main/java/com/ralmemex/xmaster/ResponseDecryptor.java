package com.ralmemex.xmaster;

import android.text.TextUtils;

import com.ralmemex.xmaster.launcher.Crypto;

/**
 * Decrypts the account server's answers with the app's one cipher, {@link Crypto}. Empty input and
 * text that is not cipher text come back unchanged, so callers' JSON parsing decides.
 */
public class ResponseDecryptor {

    public static String decrypt(String rawResponse) {
        if (TextUtils.isEmpty(rawResponse)) {
            return rawResponse;
        }
        try {
            return Crypto.decrypt(rawResponse);
        } catch (Exception e) {
            return rawResponse;
        }
    }
}
