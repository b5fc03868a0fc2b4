/*
 * Password field view that inflates its own data-bound layout. It attaches a model holding the
 * text and a visibility flag, and binds a PasswordActions instance for the layout's toggle and
 * clear actions. Callers set and read the password through the model rather than through the
 * EditText.
 */
package com.galtenor.user.account.controls;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.galtenor.user.account.AccountResources;
import com.ralmemex.xmaster.PasswordInputLayoutBinding;
import com.ralmemex.xmaster.PasswordInputModel;

public class PasswordInput extends FrameLayout {

    private PasswordInputLayoutBinding binding;

    /**
     * Only the constructors that take attributes exist, so the view is built from XML or with an
     * explicit AttributeSet.
     */
    public PasswordInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), AccountResources.Layouts.account_layout_password_input, this, true);
        binding.setViewModel(new PasswordInputModel());
        binding.setPasswordListener(new PasswordActions());
    }

    public void setHint(CharSequence chars) {
        binding.inputField.setHint(chars);
    }

    /**
     * chars must not be null, since toString is called on it.
     */
    public void setPassword(CharSequence chars) {
        binding.getModel().text.set(chars.toString());
    }

    public String getInputPassword() {
        return  binding.getModel().text.get();
    }

    public class PasswordActions {

        public void toggleVisibility(PasswordInputModel model) {
            model.visible.set(!model.visible.get());
            // keep the cursor at the end after the input type changes
            Editable editable = binding.inputField.getText();
            Selection.setSelection(editable, editable.length());

            binding.inputField.setSelection(editable.length());
            binding.inputField.postInvalidate();
        }

        public void clearPassword(PasswordInputModel model) {
            // The model's text becomes an empty string rather than null.
            model.text.set("");
        }
    }
}
