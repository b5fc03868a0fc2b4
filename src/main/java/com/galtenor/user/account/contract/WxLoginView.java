package com.galtenor.user.account.contract;

public interface WxLoginView {
    void onSuccess(String data);

    /**
     * msg null: the generic server error.
     */
    void onError(String msg);

    void onWxHasBound();
}
