/*
 * Account-entry presenter with a no-op start and a detachView call.
 */
package com.galtenor.user.account.contract;

import com.galtenor.user.account.base.BasePresenter;

public interface IInputAccountPresenter extends BasePresenter {
    @Override
    default void start() {}

    void detachView();
}
