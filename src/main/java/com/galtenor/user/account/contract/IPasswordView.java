/*
 * Password request outcomes: success, retry later, failed, or error.
 */
package com.galtenor.user.account.contract;

public interface IPasswordView {
    void onSuccess();

    void onRetryLater();

    void onFailed();

    void onError();
}
