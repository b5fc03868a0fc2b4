/*
 * Binds the password-login page. The constructor takes the account text, the password field, the
 * submit button and two clickable texts from a six-slot array. wireViews sends each of the three
 * clicks to its own method on the handler held by the base class, and bindModel shows the model's
 * text as the account. The password field gets no listener here.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtenor.user.account.controls.PasswordInput;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of account_fragment_login_with_pwd (page 20): account, password, submit, code login, forgot password.
 */
public class LoginWithPasswordBinding extends AccountPageBinding<LoginWithPasswordFragment.LoginWithPasswordHandler> {
    @NonNull
    public final TextView accountText;
    @NonNull
    public final PasswordInput passwordInput;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView codeLoginText;
    @NonNull
    public final TextView forgotText;

    public LoginWithPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id table is passed; slots 1 to 5 are cast in the order below and slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private LoginWithPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.accountText = (TextView) bindings[1];
        this.passwordInput = (PasswordInput) bindings[2];
        this.submitButton = (Button) bindings[3];
        this.codeLoginText = (TextView) bindings[4];
        this.forgotText = (TextView) bindings[5];
        setRootTag(root);
        // Called last, after every view is set, so any rebind it starts sees them.
        invalidateAll();
    }

    @Override
    protected void wireViews() {
        // Each listener reads the handler at click time, so clicks are ignored until one is set
        // and a later handler needs no rewiring.
        submitButton.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onSubmitClick();
        });
        codeLoginText.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onVerifyClick();
        });
        forgotText.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onForgotClick();
        });
    }

    @Override
    protected void bindModel(@Nullable AccountModel model) {
        // A null model clears the account text.
        setTextIfChanged(accountText, model == null ? null : model.getText());
    }
}
