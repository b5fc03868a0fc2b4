/*
 * Binds a small tip layout, a RelativeLayout holding one TextView, as a subclass of
 * AccountLoginBinding, the type the login and verify bindings hold as their included child. It
 * watches one AccountModel and writes getTip() into the text view whenever the model is set,
 * replaced as a whole, or reports a change under BR.text. Bits set by setAccountModel and
 * onTipFieldChanged are taken and cleared together in executeBindings under the object lock.
 */
package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtenor.user.account.BR;

public class TipBinding extends AccountLoginBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout tipContainer;

    public TipBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }
    private TipBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot, 0, for the account model; bindings holds the container at
        // 0 and the text view at 1.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.tipContainer = (android.widget.RelativeLayout) bindings[0];
        this.tipContainer.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 marks the initial pass; it is part of the 0x7 mask, so the text view is set even
            // before a model is supplied.
            mDirtyFlags = 0x4L;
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
        // Returns true only for BR.accountModel; any other variable id is refused and nothing
        // changes.
        boolean variableSet = false;
        if (BR.accountModel == variableId) {
            setAccountModel((com.ralmemex.xmaster.AccountModel) variable);
            variableSet= true;
        }
        return variableSet;
    }

    @Override
    public void setAccountModel(@Nullable com.ralmemex.xmaster.AccountModel accountModel) {
        updateRegistration(0, accountModel);
        this.mAccountModel = accountModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.accountModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTipFieldChanged((com.ralmemex.xmaster.AccountModel) object, fieldId);
        }
        return false;
    }
    private boolean onTipFieldChanged(com.ralmemex.xmaster.AccountModel object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.text) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        java.lang.String accountModelTip = null;
        com.ralmemex.xmaster.AccountModel accountModel = mAccountModel;

        // Mask 0x7 covers all three bits, so every pass reads the tip again; a null model leaves
        // it null and the text view is given null.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (accountModel != null) {
                        // read accountModel.tip
                        accountModelTip = accountModel.getTip();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipText, accountModelTip);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accountModel
        flag 1 (0x2L): accountModel tip
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
