/*
 * Binds the account-entry page to an AccountModel and a ClickHandler held by the base class. The
 * constructor takes five views from a six-slot array. wireViews routes typing, the clear icon, the
 * agreement box and the submit button to the handler or the model, and each listener skips when
 * its target is null. bindModel pushes the model's state back into the account field and the box.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of account_fragment_input_account (page 1): account field, clear icon, agreement box, policy text, submit.
 */
public class InputAccountBinding extends AccountPageBinding<InputAccountFragment.ClickHandler> {
    @NonNull
    public final EditText accountInput;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final CheckBox agreeBox;
    @NonNull
    public final TextView policyText;
    @NonNull
    public final Button submitButton;

    public InputAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id table is passed; slots 1 to 5 are cast in the order below and slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private InputAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.accountInput = (EditText) bindings[1];
        this.clearButton = (ImageView) bindings[2];
        this.agreeBox = (CheckBox) bindings[3];
        this.policyText = (TextView) bindings[4];
        this.submitButton = (Button) bindings[5];
        // Runs only after every view field is set, so a rebind triggered by invalidateAll finds
        // them non-null.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void wireViews() {
        // Each keystroke lets the handler re-evaluate the submit state against the model.
        watchText(accountInput, () -> {
            if (mHandler != null) mHandler.updateSubmitState(mModel);
        });
        clearButton.setOnClickListener(v -> {
            if (mHandler != null) mHandler.clearInput(mModel);
        });
        // The box writes straight into the model rather than going through the handler.
        agreeBox.setOnCheckedChangeListener((button, checked) -> {
            if (mModel != null) mModel.setAgreed(checked);
        });
        submitButton.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onAgreeChecked(mModel);
        });
    }

    @Override
    protected void bindModel(@Nullable AccountModel model) {
        // A null model clears the account field and unticks the box.
        setTextIfChanged(accountInput, model == null ? null : model.getText());
        agreeBox.setChecked(model != null && model.isAgreed());
    }
}
