/*
 * Register outcomes: success with an integer id, failure, or error.
 */
package com.galtenor.user.account.contract;

public interface IRegisterView {
    void onRegisterSuccess(int rid);

    void onRegisterFailed();

    void onError();
}
