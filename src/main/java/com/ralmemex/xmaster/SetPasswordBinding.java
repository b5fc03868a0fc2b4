/*
 * Holds the account text, password input and submit button of the set-password layout and links
 * them to the page's handler and AccountModel. The submit button forwards clicks to the handler's
 * onSubmitClick, and the model's text is shown in the account text view.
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
 * Binding of account_fragment_set_password (page 11): account, new password, submit.
 */
public class SetPasswordBinding extends AccountPageBinding<SetPasswordFragment.SetPasswordHandler> {
    @NonNull
    public final TextView accountText;
    @NonNull
    public final PasswordInput passwordInput;
    @NonNull
    public final Button submitButton;

    public SetPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots for the root; slot 0 is not read here, and slots 1 to 3 are
        // cast to the three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private SetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.accountText = (TextView) bindings[1];
        this.passwordInput = (PasswordInput) bindings[2];
        this.submitButton = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void wireViews() {
        submitButton.setOnClickListener(v -> {
            // The handler is read when the click happens, so a handler set after wiring still
            // receives it; with none set the click does nothing.
            if (mHandler != null) mHandler.onSubmitClick();
        });
    }

    @Override
    protected void bindModel(@Nullable AccountModel model) {
        setTextIfChanged(accountText, model == null ? null : model.getText());
    }
}
