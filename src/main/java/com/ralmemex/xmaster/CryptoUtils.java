package com.ralmemex.xmaster;

import com.ralmemex.xmaster.launcher.Crypto;

/**
 * Decrypts stored share info. The app has one cipher, {@link Crypto}, with its key in one place, so
 * the key and charset given here are not used.
 */
public class CryptoUtils {

    public static String decrypt(String data, String key, String charset) {
        try {
            return Crypto.decrypt(data);
        } catch (Exception e) {
            return "";
        }
    }
}
