/*
 * Presenter contract: the base screens call start() once after creating the presenter.
 */
package com.galtenor.user.account.base;

public interface BasePresenter {
    void start();
}
