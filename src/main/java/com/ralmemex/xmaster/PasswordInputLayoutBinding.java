/*
 * Abstract binding for the password input layout. It holds the text field, clear button, eye icon
 * and container, which the concrete subclass passes to the constructor. The subclass implements
 * the setters for the model and listener variables. getModel returns whatever that setter has
 * stored in mViewModel.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtenor.user.account.controls.PasswordInput;

/**
 * Binding of account_layout_password_input (concrete class: PasswordInputBinding).
 */
public abstract class PasswordInputLayoutBinding extends ViewDataBinding {

    @NonNull
    public final EditText inputField;

    @NonNull
    public final ImageView clearButton;

    @NonNull
    public final ImageView eyeIcon;

    @NonNull
    public final FrameLayout container;

    /**
     * Null until a subclass's setViewModel stores a model; getModel returns this field.
     */
    @Nullable
    protected PasswordInputModel mViewModel;

    @Nullable
    protected PasswordInput.PasswordActions mPasswordListener;

    protected PasswordInputLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                         EditText inputField, ImageView clearButton, ImageView eyeIcon, FrameLayout container) {
        // localFieldCount, the number of observables the subclass tracks, goes straight to
        // ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.clearButton = clearButton;
        this.eyeIcon = eyeIcon;
        this.container = container;
    }

    public abstract void setViewModel(@Nullable PasswordInputModel viewModel);

    public abstract void setPasswordListener(@Nullable PasswordInput.PasswordActions passwordListener);

    @Nullable
    public PasswordInputModel getModel() {
        return mViewModel;
    }
}
