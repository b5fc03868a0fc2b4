package com.ralmemex.xmaster;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input rules of the account pages: an 11-digit mobile number starting with 1, and a password of
 * 6 to 16 letters and digits.
 */
public class PhoneNumberValidator {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean isPhoneNumber(String phoneNumber) {
        return !TextUtils.isEmpty(phoneNumber) && PHONE.matcher(phoneNumber).matches();
    }

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }
}
