package com.ralmemex.xmaster.launcher;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher the app and its server share for request parameters and response bodies: AES/CBC/PKCS5,
 * URL-safe Base64 text. The key is held here only; every other crypto name in the app calls this class.
 */
public final class Crypto {
    private static final byte[] KEY = "vphone-api-key16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "vphone-api-iv-16".getBytes(StandardCharsets.UTF_8);

    private Crypto() {
    }

    public static String encrypt(String plain) throws GeneralSecurityException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
    }

    public static String decrypt(String encrypted) throws GeneralSecurityException {
        byte[] in = Base64.getUrlDecoder().decode(encrypted.trim());
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
