package com.galtenor.user.account.contract;

/**
 * Login answers: success with the user JSON, account not registered, wrong password, wrong or
 * expired code, request failed.
 */
public interface ILoginView {
    void onLoginSuccess(String extraInfo);

    void onAccountNotExist();

    void onWrongPassword();

    void onVerifyCodeExpired();

    void onLoadError();
}
