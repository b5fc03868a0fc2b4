/*
 * Adds nothing to LoginPresenterBase, so it uses the base login request and flag mapping
 * unchanged.
 */
package com.ralmemex.xmaster;

import android.content.Context;

import com.galtenor.user.account.contract.ILoginView;

public class LoginPresenter extends LoginPresenterBase {

    public LoginPresenter(Context context, ILoginView view) {
        super(context, view);
    }

}
