/*
 * Binds a login screen: a root LinearLayout with login and cancel buttons, an included account
 * layout that has its own child binding, and a password input control. The account model is pushed
 * to the child binding in executeBindings, while the login listener is read only when a button is
 * clicked. Setters and field callbacks set bits in mDirtyFlags under the object lock, and
 * executeBindings takes and clears them in one step.
 */
package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtenor.user.account.BR;

public class LoginPageBinding extends LoginLayoutBinding implements com.ralmemex.xmaster.ClickDispatcher.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;
    static {
        // mapBindings fills five slots: 0 is the root layout, 1 and 2 are the buttons, 3 is the
        // included account binding placed inside view 0, and 4 is the password input matched by
        // its id.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        includedLayouts.setIncludes(0,
            new String[] {"account_layout_login_account"},
            new int[] {3},
            new int[] {com.galtenor.user.account.AccountResources.Layouts.account_layout_login_account});
        viewIds = new android.util.SparseIntArray();
        viewIds.put(com.galtenor.user.account.AccountResources.Ids.pi_pwd, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.ralmemex.xmaster.AccountLoginBinding accountLoginBinding;
    // OnClickListener
    private final android.view.View.OnClickListener loginClickListener;
    private final android.view.View.OnClickListener cancelClickListener;

    public LoginPageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }
    private LoginPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 watches the account model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (com.galtenor.user.account.controls.PasswordInput) bindings[4]
            );
        this.loginButton.setTag(null);
        this.cancelButton.setTag(null);
        this.accountLoginBinding = (com.ralmemex.xmaster.AccountLoginBinding) bindings[3];
        // Registering the included binding routes its rebind requests through this one.
        setContainedBinding(this.accountLoginBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        loginClickListener = new com.ralmemex.xmaster.ClickDispatcher(this, 1);
        cancelClickListener = new com.ralmemex.xmaster.ClickDispatcher(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x4 is set, but it also falls inside the 0x5 mask in executeBindings, so a
            // full invalidation both reattaches the click listeners and pushes the model to the
            // child.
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
        else if (BR.loginListener == variableId) {
            setLoginListener((com.ralmemex.xmaster.LoginPage.LoginListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccountModel(@Nullable com.ralmemex.xmaster.AccountModel accountModel) {
        // Moves observation from the previous model to this one, so its later changes reach
        // onFieldChange slot 0.
        updateRegistration(0, accountModel);
        this.mAccountModel = accountModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.accountModel);
        super.requestRebind();
    }
    @Override
    public void setLoginListener(@Nullable com.ralmemex.xmaster.LoginPage.LoginListener loginListener) {
        // No view receives the listener; onViewClick reads mLoginListener at click time, so a new
        // listener takes effect on the next click.
        this.mLoginListener = loginListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.loginListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
        // Only a whole-object change (BR._all) marks the model dirty; single-property
        // notifications return false and cause no rebind.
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
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits and get their own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralmemex.xmaster.AccountModel accountModel = mAccountModel;
        com.ralmemex.xmaster.LoginPage.LoginListener loginListener = mLoginListener;

        if ((dirtyFlags & 0x4L) != 0) {
            this.loginButton.setOnClickListener(loginClickListener);
            this.cancelButton.setOnClickListener(cancelClickListener);
        }
        // Example: after setAccountModel only 0x1 is set, so 0x1 & 0x4 is 0 and the listeners
        // stay, while 0x1 & 0x5 is nonzero and the model goes to the child.
        if ((dirtyFlags & 0x5L) != 0) {
            this.accountLoginBinding.setAccountModel(accountModel);
        }
        // Runs the child's pending bindings now, so the included layout is current when this pass
        // returns.
        executeBindingsOn(accountLoginBinding);
    }

    @Override
    public final void onViewClick(int sourceId, android.view.View view) {
        com.ralmemex.xmaster.LoginPage.LoginListener loginListener = mLoginListener;
        // With no listener set, a click on either button is ignored.
        switch (sourceId) {
            case 1: {
                if (loginListener != null) {
                    loginListener.onLogin();
                }
                break;
            }
            case 2: {
                if (loginListener != null) {
                    loginListener.onCancel();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): accountModel
        flag 1 (0x2L): loginListener
        flag 2 (0x4L): click listeners
    flag mapping end*/
}
