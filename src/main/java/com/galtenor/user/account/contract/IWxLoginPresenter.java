/*
 * Login presenter with a no-op start, one-string login and a cancel call.
 */
package com.galtenor.user.account.contract;

import com.galtenor.user.account.base.BasePresenter;

public interface IWxLoginPresenter extends BasePresenter {
    @Override
    default void start() {}

    void login(String requestParams);

    void cancel();
}
