/*
 * Binds the new-password page. mapBindings fills five slots, and slots 1 to 4 become the account
 * text, the two password inputs and the submit button. wireViews sends submit clicks to the
 * handler, and bindModel shows the model's text as the account. The two password inputs get no
 * binding here.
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
 * Binding of account_fragment_reset_pwd_new_pwd (page 31: account, new password twice, submit).
 */
public class ResetNewPasswordBinding extends AccountPageBinding<ResetNewPasswordFragment.ResetNewPasswordHandler> {
    @NonNull
    public final TextView accountText;
    @NonNull
    public final PasswordInput newPasswordInput;
    @NonNull
    public final PasswordInput confirmPasswordInput;
    @NonNull
    public final Button submitButton;

    public ResetNewPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 is one more than the highest slot read, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ResetNewPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.accountText = (TextView) bindings[1];
        this.newPasswordInput = (PasswordInput) bindings[2];
        this.confirmPasswordInput = (PasswordInput) bindings[3];
        this.submitButton = (Button) bindings[4];
        // Runs last, once every field is assigned, so anything it starts finds the views set.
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
        setTextIfChanged(accountText, model == null ? null : model.getText());
    }
}
