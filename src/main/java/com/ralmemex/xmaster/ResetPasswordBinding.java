/*
 * Binds the password page. Slots 1 to 4 of a five-slot array become the account text, password
 * input, submit button and forgot-password text. wireViews gives the page two clickable views:
 * submit goes to onSubmitClick and the forgot text goes to goBack. bindModel shows the model's
 * text as the account.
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
 * Binding of account_fragment_reset_password (page 2: account, old password, submit, forgot password).
 */
public class ResetPasswordBinding extends AccountPageBinding<ResetPasswordFragment.ResetPasswordHandler> {
    @NonNull
    public final TextView accountText;
    @NonNull
    public final PasswordInput passwordInput;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView forgotText;

    public ResetPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 is one more than the highest slot read, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ResetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.accountText = (TextView) bindings[1];
        this.passwordInput = (PasswordInput) bindings[2];
        this.submitButton = (Button) bindings[3];
        this.forgotText = (TextView) bindings[4];
        // Comes after all four fields are assigned, so anything it starts sees them set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void wireViews() {
        submitButton.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onSubmitClick();
        });
        forgotText.setOnClickListener(v -> {
            // The forgot-password text calls the handler's goBack, not a separate forgot method; a
            // null handler ignores the click.
            if (mHandler != null) mHandler.goBack();
        });
    }

    @Override
    protected void bindModel(@Nullable AccountModel model) {
        // A null model passes null as the account text.
        setTextIfChanged(accountText, model == null ? null : model.getText());
    }
}
