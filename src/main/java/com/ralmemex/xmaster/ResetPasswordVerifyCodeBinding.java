/*
 * Binds the reset code page. mapBindings fills a four-slot array, and slots 1 to 3 become the
 * account text, code field and next button. wireViews sends button clicks to the handler held by
 * the base class. bindModel writes the model's text into the account view.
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
 * Binding of account_fragment_reset_pwd_verify_code (page 30: account, code field, next).
 */
public class ResetPasswordVerifyCodeBinding extends AccountPageBinding<ResetPasswordVerifyCodeFragment.ResetPasswordVerifyCodeHandler> {
    @NonNull
    public final TextView accountText;
    @NonNull
    public final VerifyCodeChecker verifyCodeInput;
    @NonNull
    public final Button submitButton;

    public ResetPasswordVerifyCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 is one more than the highest slot read, 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ResetPasswordVerifyCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.accountText = (TextView) bindings[1];
        this.verifyCodeInput = (VerifyCodeChecker) bindings[2];
        this.submitButton = (Button) bindings[3];
        // Runs after every field is assigned, so anything it starts finds the views set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void wireViews() {
        submitButton.setOnClickListener(v -> {
            // A click before a handler is set does nothing.
            if (mHandler != null) mHandler.onSubmitClick();
        });
    }

    @Override
    protected void bindModel(@Nullable AccountModel model) {
        // A null model passes null as the account text.
        setTextIfChanged(accountText, model == null ? null : model.getText());
    }
}
