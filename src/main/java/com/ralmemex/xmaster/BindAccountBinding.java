/*
 * Binds the WeChat bind page's phone field and its clear and next buttons to the page's handler
 * and to an AccountModel set through setAccount. wireViews sends edits and clicks to the handler,
 * and bindModel writes the model's phone number into the field.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of account_fragment_bind_account (page 40, WeChat bind): phone number (two-way), clear,
 * next. The page calls its model the account.
 */
public class BindAccountBinding extends AccountPageBinding<BindAccountFragment.BindHandler> {
    @NonNull
    public final EditText input;
    @NonNull
    public final View clearButton;
    @NonNull
    public final Button button;

    public BindAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is given, so mapBindings fills slots 1 to 3 from the views' binding tags in
        // the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private BindAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.input = (EditText) bindings[1];
        this.clearButton = (View) bindings[2];
        this.button = (Button) bindings[3];
        // Tags the root so the binding can be found from its view, then marks every expression
        // dirty to request a first bind.
        setRootTag(root);
        invalidateAll();
    }

    public void setAccount(@Nullable AccountModel account) {
        setModel(account);
    }

    @Nullable
    public AccountModel getAccount() {
        return getModel();
    }

    @Override
    protected void wireViews() {
        // Edits and clear clicks are dropped while the handler or the model is null; next needs
        // only the handler.
        watchText(input, () -> {
            if (mHandler != null && mModel != null) mHandler.onPhoneChanged(mModel);
        });
        clearButton.setOnClickListener(v -> {
            if (mHandler != null && mModel != null) mHandler.onClickClear(mModel);
        });
        button.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onClickNext();
        });
    }

    @Override
    protected void bindModel(@Nullable AccountModel model) {
        setTextIfChanged(input, model == null ? null : model.getPhoneNumber());
    }
}
