/*
 * Abstract binding that receives its three views from the subclass constructor instead of looking
 * them up. It leaves storing the account model and the login listener to the subclass's setters,
 * and both fields stay null until those setters run.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtenor.user.account.controls.PasswordInput;

/**
 * Binding of the login dialog page: the account tip, a password field and login/cancel buttons
 * (concrete class: LoginPageBinding).
 */
public abstract class LoginLayoutBinding extends ViewDataBinding {

    @NonNull
    public final Button loginButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final PasswordInput piPwd;

    @Nullable
    protected AccountModel mAccountModel;

    @Nullable
    protected LoginPage.LoginListener mLoginListener;

    protected LoginLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 Button loginButton, Button cancelButton, PasswordInput piPwd) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its table of observed
        // fields from it.
        super(bindingComponent, root, localFieldCount);
        this.loginButton = loginButton;
        this.cancelButton = cancelButton;
        this.piPwd = piPwd;
    }

    public abstract void setAccountModel(@Nullable AccountModel accountModel);

    public abstract void setLoginListener(@Nullable LoginPage.LoginListener loginListener);
}
