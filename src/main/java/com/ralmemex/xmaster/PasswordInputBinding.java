/*
 * Binds a password field layout: an EditText, a clear icon and an eye icon in a FrameLayout,
 * driven by a PasswordInputModel whose text and visible observables are watched separately. Text
 * flows both ways: executeBindings writes viewModel.text into the field, and inputChangeListener
 * copies user edits back. The visible flag picks both the input type and the eye drawable. Clicks
 * on the two icons go, with the current model, to the PasswordActions listener read at click time.
 * Setters and field callbacks set bits in mDirtyFlags, which executeBindings takes and clears
 * before touching only the views those bits affect.
 */
package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtenor.user.account.BR;
import com.galtenor.user.account.controls.PasswordInput;

public class PasswordInputBinding extends PasswordInputLayoutBinding implements com.ralmemex.xmaster.ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = null;
    }
    // OnClickListener
    private final android.view.View.OnClickListener clearClickListener;
    private final android.view.View.OnClickListener eyeClickListener;


    /**
     * Registered as the text-change hook in executeBindings; with a null model or null text field
     * the edit goes nowhere. Writing the text triggers onTextFieldChanged and a rebind, which ends
     * because the setText adapter leaves the field alone when its content already matches.
     */
    private androidx.databinding.InverseBindingListener inputChangeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.text.get()
            //         is viewModel.text.set(textString)
            java.lang.String textString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);
            PasswordInputModel viewModel = mViewModel;
            if (viewModel != null && viewModel.text != null) {
                viewModel.text.set(textString);
            }
        }
    };

    private PasswordInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observable slots: 0 is the model's text, 1 its visible flag, 2 the model
        // itself. bindings holds the container at 0, the EditText at 1, and the clear and eye
        // icons at 2 and 3.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.inputField.setTag(null);
        this.clearButton.setTag(null);
        this.eyeIcon.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        clearClickListener = new com.ralmemex.xmaster.ClickDispatcher(this, 1);
        eyeClickListener = new com.ralmemex.xmaster.ClickDispatcher(this, 2);
        invalidateAll();
    }
    public PasswordInputBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 alone is enough for a full pass because it lies inside every mask in
            // executeBindings: 0x17, 0x15, 0x16 and 0x10.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.passwordActions == variableId) {
            setPasswordListener((PasswordInput.PasswordActions) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((PasswordInputModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPasswordListener(@Nullable PasswordInput.PasswordActions passwordListener) {
        // No view receives the listener; onViewClick reads it on each click, so bit 0x8 only
        // requests a rebind.
        this.mPasswordListener = passwordListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.passwordActions);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable PasswordInputModel viewModel) {
        // Slot 2 watches the model object. Its text and visible fields are re-registered to slots
        // 0 and 1 in the next executeBindings, since bit 0x4 falls in both the text and visibility
        // masks.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTextFieldChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onVisibleFieldChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onModelFieldChanged((PasswordInputModel) object, fieldId);
        }
        return false;
    }
    private boolean onTextFieldChanged(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        // Each observer marks its bit only for BR._all, the id a whole-value set of an
        // ObservableField or ObservableBoolean reports; other ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibleFieldChanged(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelFieldChanged(PasswordInputModel object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PasswordInput.PasswordActions passwordListener = mPasswordListener;
        boolean viewModelVisibleGet = false;
        com.ralmemex.xmaster.PasswordInputModel viewModel = mViewModel;
        android.graphics.drawable.Drawable eyeIconDrawable = null;
        java.lang.String viewModelTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelText = null;
        int inputType = 0;
        androidx.databinding.ObservableBoolean viewModelVisible = null;

        if ((dirtyFlags & 0x17L) != 0) {


            // Mask 0x15 means text (0x1), model (0x4) or initial pass (0x10).
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text
                        viewModelText = viewModel.text;
                    }
                    // Re-registering with the current field moves slot 0 to the new model's text,
                    // or drops it when there is none, so edits to a replaced model stop reaching
                    // this binding.
                    updateRegistration(0, viewModelText);


                    if (viewModelText != null) {
                        // read viewModel.text.get()
                        viewModelTextGet = viewModelText.get();
                    }
            }
            // Mask 0x16 means visible (0x2), model (0x4) or initial pass (0x10); a null model or
            // field leaves viewModelVisibleGet false.
            if ((dirtyFlags & 0x16L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visible
                        viewModelVisible = viewModel.visible;
                    }
                    updateRegistration(1, viewModelVisible);


                    if (viewModelVisible != null) {
                        // read viewModel.visible.get()
                        viewModelVisibleGet = viewModelVisible.get();
                    }
                if((dirtyFlags & 0x16L) != 0) {
                    if(viewModelVisibleGet) {
                            dirtyFlags |= 0x40L;
                                    dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                                    dirtyFlags |= 0x80L;
                    }
                }


                // read viewModel.visible.get() ? text : text password
                inputType = ((viewModelVisibleGet) ? (android.text.InputType.TYPE_CLASS_TEXT) : (android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD));

                // Example: visible true picks account_eye_open and plain text input; false picks
                // account_eye_close and masked password input.
                if ((dirtyFlags & 0x16L) != 0) {

                        // read viewModel.visible.get() ? @drawable/account_eye_open : @drawable/account_eye_close
                        eyeIconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(eyeIcon.getContext(), ((viewModelVisibleGet) ? (com.galtenor.user.account.AccountResources.Drawables.account_eye_open) : (com.galtenor.user.account.AccountResources.Drawables.account_eye_close)));
                }
            }
        }
        // Only a visibility, model or initial change resets the input type and icon; typing sets
        // only 0x1 and leaves them alone.
        if ((dirtyFlags & 0x16L) != 0) {

            if (getBuildSdkInt() >= android.os.Build.VERSION_CODES.CUPCAKE) {
                this.inputField.setInputType(inputType);
            }
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.eyeIcon, eyeIconDrawable);
        }
        // Example: a text change sets 0x1, and 0x1 & 0x15 is nonzero, so the field text is
        // refreshed, while 0x1 & 0x16 is zero.
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, viewModelTextGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only invalidateAll sets 0x10, so the text watcher and click listeners are attached
            // on that pass and not on ordinary updates.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, inputChangeListener);
            this.clearButton.setOnClickListener(clearClickListener);
            this.eyeIcon.setOnClickListener(eyeClickListener);
        }
    }

    @Override
    public final void onViewClick(int sourceId, android.view.View view) {
        com.ralmemex.xmaster.PasswordInputModel viewModel = mViewModel;
        PasswordInput.PasswordActions passwordListener = mPasswordListener;


        // Both actions receive the model current at click time, which may be null; without a
        // listener the click is dropped.
        switch (sourceId) {
            case 1: {
                if (passwordListener != null) {
                    passwordListener.clearPassword(viewModel);
                }
                break;
            }
            case 2: {
                if (passwordListener != null) {
                    passwordListener.toggleVisibility(viewModel);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.text
        flag 1 (0x2L): viewModel.visible
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): passwordListener
        flag 4 (0x10L): text watcher and click listeners
        flags 5-8 (0x20L-0x100L): branches of viewModel.visible.get()
    flag mapping end*/
}
