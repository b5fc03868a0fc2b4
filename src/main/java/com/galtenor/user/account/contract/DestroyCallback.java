/*
 * Outcome of an account destroy request: success, or failure with a code.
 */
package com.galtenor.user.account.contract;

public interface DestroyCallback {
    void onSuccess();

    void onError(int code);
}
