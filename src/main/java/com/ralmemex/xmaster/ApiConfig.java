package com.ralmemex.xmaster;

/**
 * Account server address of the WeChat sign-in.
 */
public class ApiConfig {
    public static final String WX_LOGIN_URL = "https://api.account-host.example/login/wx";
}
