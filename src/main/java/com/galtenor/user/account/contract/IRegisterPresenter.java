/*
 * Register presenter: start does nothing, register takes one string request, detachView releases.
 */
package com.galtenor.user.account.contract;

import com.galtenor.user.account.base.BasePresenter;

public interface IRegisterPresenter extends BasePresenter {
    @Override
    default void start() {}

    void register(String requestParams);

    void detachView();
}
