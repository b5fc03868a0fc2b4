package com.ralmemex.xmaster;

/**
 * Account server addresses of the WeChat phone binding and the account deletion.
 */
public class ApiUrls {
    public static final String WX_BIND = "https://api.account-host.example/login/wx/bind";
    public static final String DESTROY_ACCOUNT = "https://api.account-host.example/login/destroy";
}
