/*
 * An abstract binding that holds the tip TextView and an account model field. getAccountModel
 * returns whatever is in mAccountModel, and only subclass code assigns it through setAccountModel.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of account_layout_login_account: the account tip line (concrete class: TipBinding).
 */
public abstract class AccountLoginBinding extends ViewDataBinding {

    @NonNull
    public final TextView tipText;

    @Nullable
    protected AccountModel mAccountModel;

    /**
     * Passes localFieldCount to ViewDataBinding, which sizes its table of observed fields from it.
     */
    protected AccountLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView tipText) {
        super(bindingComponent, root, localFieldCount);
        this.tipText = tipText;
    }

    public abstract void setAccountModel(@Nullable AccountModel accountModel);

    @Nullable
    public AccountModel getAccountModel() {
        return mAccountModel;
    }
}
