/*
 * Drives rebinding with a dirty-flag word: bit 0x4 means the views are not wired yet, and bit 0x1
 * means the model or its text changed. executeBindings takes and clears the word under a lock,
 * wires listeners on the first pass, and pushes the model into the views whenever either bit is
 * set. Model text changes reach the binding through observation slot 0, and typing flows back
 * through watchText, so view and model follow each other in both directions.
 */
package com.ralmemex.xmaster;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galtenor.user.account.BR;

/**
 * Common part of the account pages' bindings: an observed {@link AccountModel} (slot 0) and a
 * click handler of the page. Subclasses wire their views once and push the model into them.
 */
public abstract class AccountPageBinding<H> extends ViewDataBinding {

    @Nullable
    protected AccountModel mModel;

    @Nullable
    protected H mHandler;

    /**
     * Starts at 0x4, so the first executeBindings runs wireViews and, because 0x5 includes 0x4,
     * also bindModel.
     */
    private long mDirtyFlags = 0x4L;

    protected AccountPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
    }

    public void setModel(@Nullable AccountModel model) {
        // Moves observation slot 0 to the new model and drops the old one, so onFieldChange hears
        // only the current model's text changes.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Nullable
    public AccountModel getModel() {
        return mModel;
    }

    public void setHandler(@Nullable H handler) {
        this.mHandler = handler;
        // Only notifies, setting no dirty bit and scheduling no rebind, because the wired
        // listeners read mHandler at the moment they fire.
        notifyPropertyChanged(BR.handler);
    }

    @Nullable
    public H getHandler() {
        return mHandler;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to 0x4 rather than OR-ing, which drops any pending 0x1. Nothing is
            // lost, because 0x4 also triggers bindModel.
            mDirtyFlags = 0x4L;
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
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.model == variableId) {
            setModel((AccountModel) variable);
        } else if (BR.handler == variableId) {
            // The cast to H is unchecked, so a handler of the wrong type is not caught here but
            // only where a listener uses it.
            setHandler((H) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with a whole-object change or the text property marks the model dirty. Any
        // other property id returns false and causes no rebind.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.text)) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means a change that arrives during the bind
            // sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            wireViews();
        }
        // 0x5 is 0x1 | 0x4. For example, the first pass with 0x4 runs both wireViews and
        // bindModel, while a later 0x1 runs only bindModel.
        if ((dirtyFlags & 0x5L) != 0) {
            bindModel(mModel);
        }
    }

    /**
     * Sets the listeners once, on the first pass; they read the model and handler when called.
     */
    protected abstract void wireViews();

    protected abstract void bindModel(@Nullable AccountModel model);

    /**
     * Shows text unless the view already holds it, so a two-way field keeps its cursor.
     */
    protected static void setTextIfChanged(TextView view, String text) {
        String current = view.getText().toString();
        // Null becomes an empty string, so a null model text clears the field and matches an empty
        // view without a setText.
        String next = text == null ? "" : text;
        if (!current.equals(next)) {
            view.setText(next);
        }
    }

    /**
     * Two-way text: typing writes the model's text, then calls after.
     */
    protected void watchText(TextView view, Runnable after) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AccountModel model = mModel;
                // The equality check breaks the loop: setText notifies text, the rebind calls
                // setTextIfChanged, and that finds the view already equal and leaves it alone.
                if (model != null && !s.toString().equals(model.getText())) {
                    model.setText(s.toString());
                }
                if (after != null) {
                    after.run();
                }
            }
        });
    }
}
