package com.ralmemex.xmaster;

/**
 * The WeChat sign-in answer is encrypted like every account answer: {@link ResponseDecryptor}.
 */
public class WxResponseDecoder {

    public static String decode(String rawResponse) {
        return ResponseDecryptor.decrypt(rawResponse);
    }
}
