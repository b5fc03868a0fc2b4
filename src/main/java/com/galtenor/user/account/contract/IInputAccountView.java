package com.galtenor.user.account.contract;

/**
 * Answers to the account probe (unknown account, code login, VIP login) and to the WeChat login.
 */
public interface IInputAccountView {
    void onLoginSuccess(String extraInfo);

    void onAccountNotExist();

    void onVerifyFailed();

    void onPasswordError();

    void onBindRequired(String openId, String nickname);

    void onError();
}
