/*
 * Presenter that sends an account destroy request from string parameters.
 */
package com.galtenor.user.account.contract;

import com.galtenor.user.account.base.BasePresenter;

import java.util.Map;

public interface DestroyPresenter extends BasePresenter {
    void destroy(Map<String, String> params);
}
