/*
 * Abstract binding for the account verification layout: a concrete subclass passes in the verify
 * button and the code input and implements the setters for the account model and the
 * VerifyHandler. getAccount returns mAccountModel as it stands, which is null until something sets
 * it.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtenor.user.account.controls.VerifyCodeChecker;

/**
 * Binding of account_fragment_verify_account (page 41, WeChat bind: phone and code; concrete class:
 * VerifyCodeBinding).
 */
public abstract class VerifyAccountBinding extends ViewDataBinding {

    @NonNull
    public final Button verifyButton;

    @NonNull
    public final VerifyCodeChecker inputView;

    @Nullable
    protected AccountModel mAccountModel;

    @Nullable
    protected VerifyAccountFragment.VerifyHandler mVerifyListener;

    protected VerifyAccountBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button verifyButton, VerifyCodeChecker inputView) {
        // localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.verifyButton = verifyButton;
        this.inputView = inputView;
    }

    public abstract void setAccountModel(@Nullable AccountModel accountModel);

    public abstract void setVerifyListener(@Nullable VerifyAccountFragment.VerifyHandler verifyListener);

    @Nullable
    public AccountModel getAccount() {
        return mAccountModel;
    }
}
