/*
 * Binds the code-login page. The constructor takes the account text, the code field, the submit
 * button and a second clickable text from a five-slot array. wireViews sends both clicks to the
 * handler held by the base class, and bindModel shows the model's text as the account. The code
 * field gets no listener here.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtenor.user.account.controls.VerifyCodeChecker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of account_fragment_login_with_code (page 21): account, code field, submit, switch to password login.
 */
public class LoginWithCodeBinding extends AccountPageBinding<LoginWithCodeFragment.LoginWithCodeHandler> {
    @NonNull
    public final TextView accountText;
    @NonNull
    public final VerifyCodeChecker verifyCodeInput;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView passwordLoginText;

    public LoginWithCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id table is passed; slots 1 to 4 are cast in the order below and slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private LoginWithCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.accountText = (TextView) bindings[1];
        this.verifyCodeInput = (VerifyCodeChecker) bindings[2];
        this.submitButton = (Button) bindings[3];
        this.passwordLoginText = (TextView) bindings[4];
        setRootTag(root);
        // Called last, after every view is set, so any rebind it starts sees them.
        invalidateAll();
    }

    @Override
    protected void wireViews() {
        // Both listeners read the handler at click time, so they do nothing until one is set and
        // need no rewiring when it changes.
        submitButton.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onSubmitClick();
        });
        passwordLoginText.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onRegisterClick();
        });
    }

    @Override
    protected void bindModel(@Nullable AccountModel model) {
        // A null model clears the account text.
        setTextIfChanged(accountText, model == null ? null : model.getText());
    }
}
