/*
 * Binds the account verification screen: a root LinearLayout with a verify button, an included
 * account layout driven by its own child binding, and a code checker control found by id. The
 * account model is pushed down to the child binding in executeBindings, and the verify listener is
 * consulted only when the button is clicked. Setters and the model observer set bits in
 * mDirtyFlags under the object lock, and executeBindings consumes them in one step and then runs
 * the child's pending work.
 */
package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtenor.user.account.BR;

public class VerifyCodeBinding extends VerifyAccountBinding implements com.ralmemex.xmaster.ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        // mapBindings fills four slots: 0 is the root layout, 1 the verify button, 2 the included
        // account binding inside view 0, and 3 the code checker matched through viewIds.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0,
            new String[] {"account_layout_login_account"},
            new int[] {2},
            new int[] {com.galtenor.user.account.AccountResources.Layouts.account_layout_login_account});
        viewIds = new android.util.SparseIntArray();
        viewIds.put(com.galtenor.user.account.AccountResources.Ids.vcc_checker, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.ralmemex.xmaster.AccountLoginBinding accountLoginBinding;
    // OnClickListener
    private final android.view.View.OnClickListener verifyClickListener;

    public VerifyCodeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    private VerifyCodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the account model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (com.galtenor.user.account.controls.VerifyCodeChecker) bindings[3]
            );
        this.verifyButton.setTag(null);
        this.accountLoginBinding = (com.ralmemex.xmaster.AccountLoginBinding) bindings[2];
        // Registering the child routes its rebind requests through this binding.
        setContainedBinding(this.accountLoginBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        verifyClickListener = new com.ralmemex.xmaster.ClickDispatcher(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 also matches the 0x5 mask in executeBindings, so a full invalidation
            // attaches the click listener and sends the current model to the child, which is
            // invalidated as well.
            mDirtyFlags = 0x4L;
        }
        accountLoginBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending child work counts because executeBindings runs it in the same pass.
        if (accountLoginBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.accountModel == variableId) {
            setAccountModel((com.ralmemex.xmaster.AccountModel) variable);
        }
        else if (BR.verifyListener == variableId) {
            setVerifyListener((com.ralmemex.xmaster.VerifyAccountFragment.VerifyHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccountModel(@Nullable com.ralmemex.xmaster.AccountModel accountModel) {
        // Swaps observation from the previous model to this one, so its whole-object changes reach
        // onAccountFieldChanged.
        updateRegistration(0, accountModel);
        this.mAccountModel = accountModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.accountModel);
        super.requestRebind();
    }
    @Override
    public void setVerifyListener(@Nullable com.ralmemex.xmaster.VerifyAccountFragment.VerifyHandler verifyListener) {
        // No view receives the handler; onViewClick reads mVerifyListener on each click, so a new
        // handler applies from the next click.
        this.mVerifyListener = verifyListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.verifyListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so both follow one lifecycle.
        this.accountLoginBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAccountFieldChanged((com.ralmemex.xmaster.AccountModel) object, fieldId);
        }
        return false;
    }
    private boolean onAccountFieldChanged(com.ralmemex.xmaster.AccountModel object, int fieldId) {
        // Only BR._all marks the model dirty; single-property notifications return false and
        // trigger no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        com.ralmemex.xmaster.AccountModel accountModel = mAccountModel;
        com.ralmemex.xmaster.VerifyAccountFragment.VerifyHandler verifyListener = mVerifyListener;

        if ((dirtyFlags & 0x4L) != 0) {
            this.verifyButton.setOnClickListener(verifyClickListener);
        }
        // Example: a model swap sets 0x1, and 0x1 & 0x5 is nonzero, so the child receives the new
        // model while the button listener is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {
            this.accountLoginBinding.setAccountModel(accountModel);
        }
        // Runs the child's pending bindings synchronously as part of this pass.
        executeBindingsOn(accountLoginBinding);
    }

    @Override
    public final void onViewClick(int sourceId, android.view.View view) {
        // Only one click source exists (id 1), so sourceId is not checked; a null handler drops
        // the click.
        com.ralmemex.xmaster.VerifyAccountFragment.VerifyHandler verifyListener = mVerifyListener;

        if (verifyListener != null) {
            verifyListener.onClickVerify();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accountModel
        flag 1 (0x2L): verifyListener
        flag 2 (0x4L): click listener
    flag mapping end*/
}
