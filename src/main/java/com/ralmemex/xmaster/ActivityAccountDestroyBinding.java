/*
 * Copies the destroy-account layout's views from the mapped bindings array into final fields, then
 * rebinds from a dirty-flag word. Bit 0x2 means the confirm listener is not set yet, and bit 0x1
 * means a new PhoneDisplayController was set. The constructor calls invalidateAll, so the first
 * pass attaches the listener and fills the phone text. Later setPhoneDisplayController calls set
 * only 0x1 and refresh the text. The controller is a plain variable with no observed fields, so
 * changes inside it show only after it is set again.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtenor.user.account.BR;
import com.galtenor.user.account.controls.VerifyCodeChecker;
import com.galtenor.user.account.ui.destroy.ActivityAccountDestroy;

/**
 * Binding of account_activity_destory: back, masked phone number, code field, agreement box, result
 * tip and the confirm button, which calls the controller's confirm().
 */
public class ActivityAccountDestroyBinding extends ViewDataBinding {
    @NonNull
    public final View backButton;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final VerifyCodeChecker verifyCodeView;
    @NonNull
    public final CheckBox agreeCheckBox;
    @NonNull
    public final TextView resultTip;
    @NonNull
    public final Button confirmButton;

    @Nullable
    protected ActivityAccountDestroy.PhoneDisplayController mPhoneDisplayController;

    private long mDirtyFlags = 0x2L;

    public ActivityAccountDestroyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 7-slot array; slot 0 is not read here, and slots
        // 1 to 6 become the view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private ActivityAccountDestroyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange is never asked to react and always returns false.
        super(bindingComponent, root, 0);
        this.backButton = (View) bindings[1];
        this.phoneText = (TextView) bindings[2];
        this.verifyCodeView = (VerifyCodeChecker) bindings[3];
        this.agreeCheckBox = (CheckBox) bindings[4];
        this.resultTip = (TextView) bindings[5];
        this.confirmButton = (Button) bindings[6];
        // Tags the root view with this binding, so data-binding utilities can find the binding
        // from the view.
        setRootTag(root);
        // Sets 0x2 and schedules the first executeBindings, which attaches the confirm listener
        // and fills the phone text.
        invalidateAll();
    }

    public void setPhoneDisplayController(@Nullable ActivityAccountDestroy.PhoneDisplayController controller) {
        this.mPhoneDisplayController = controller;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.phoneDisplayController);
        super.requestRebind();
    }

    @Nullable
    public ActivityAccountDestroy.PhoneDisplayController getPhoneDisplayController() {
        return mPhoneDisplayController;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resetting to 0x2 drops a pending 0x1. That is harmless, because the 0x3 check also
            // passes on 0x2 and refreshes the text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.phoneDisplayController == variableId) {
            setPhoneDisplayController((ActivityAccountDestroy.PhoneDisplayController) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActivityAccountDestroy.PhoneDisplayController controller = mPhoneDisplayController;
        if ((dirtyFlags & 0x2L) != 0) {
            confirmButton.setOnClickListener(v -> {
                // Reads the field at click time, not the captured controller, so the listener
                // attached once always calls the current controller. A null controller makes the
                // click do nothing.
                ActivityAccountDestroy.PhoneDisplayController current = mPhoneDisplayController;
                if (current != null) current.confirm();
            });
        }
        // 0x3 is 0x1 | 0x2, so the first pass and each newly set controller both refresh the text.
        // For example, setting a null controller sets null text, which the TextView shows as
        // empty.
        if ((dirtyFlags & 0x3L) != 0) {
            phoneText.setText(controller == null ? null : controller.getMaskedPhone());
        }
    }
}
