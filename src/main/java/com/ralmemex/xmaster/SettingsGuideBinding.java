/*
 * Data binding for a settings guide screen whose visibility depends on a single ObservableBoolean.
 * mapBindings fills 14 view slots; the superclass constructor receives the named views, and a
 * 64-bit dirty mask records what must be rebound. setEnabledState and changes reported by the
 * observable set bits in the mask and request a rebind; executeBindings later reads and clears the
 * mask and shows either the second card or the other cards and layouts. Every access to the mask
 * is synchronized, because changes and binding passes can arrive on different threads.
 */
package com.ralmemex.xmaster;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public class SettingsGuideBinding extends BaseSettingsGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout rootView;

    /**
     * Bit 0x1 marks a change to enabledState and 0x2 marks a full invalidate; the starting value
     * of -1 has every bit set, so nothing counts as clean before the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // These views have ids but no binding expressions; the numbers are their slots in the
        // array that mapBindings returns, after the root in slot 0 and the bound views in slots 1
        // to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.mibelor.tools.adb.R.id.finish, 7);
        sViewsWithIds.put(com.mibelor.tools.adb.R.id.retry_pair, 8);
        sViewsWithIds.put(com.mibelor.tools.adb.R.id.scrollView, 9);
        sViewsWithIds.put(com.mibelor.tools.adb.R.id.notification_options, 10);
        sViewsWithIds.put(com.mibelor.tools.adb.R.id.miui, 11);
        sViewsWithIds.put(com.mibelor.tools.adb.R.id.samsuing, 12);
        sViewsWithIds.put(com.mibelor.tools.adb.R.id.developer_options, 13);
    }

    public SettingsGuideBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SettingsGuideBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // The 1 is the count of observable local fields, which here is only enabledState in field
        // 0; the casts must match the view types the layout puts in each slot.
        super(
                bindingComponent,
                root,
                1,
                (AppCompatButton) bindings[13],
                (LinearLayout) bindings[7],
                (CardView) bindings[11],
                (CardView) bindings[3],
                (CardView) bindings[1],
                (CardView) bindings[2],
                (AppCompatButton) bindings[10],
                (AppCompatButton) bindings[8],
                (TextView) bindings[12],
                (NestedScrollView) bindings[9],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[5],
                (LinearLayout) bindings[6]
        );
        this.rootView = (FrameLayout) bindings[0];
        // Clearing the tags that mapBindings used to find the views keeps those markers from
        // showing up as view tags later.
        this.rootView.setTag(null);
        this.thirdCard.setTag(null);
        this.firstCard.setTag(null);
        this.secondCard.setTag(null);
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        this.thirdLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero mask makes the next executeBindings recompute visibility, because it
            // tests against 0x3.
            mDirtyFlags = 2L;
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
        boolean variableSet = true;
        if (com.mibelor.tools.adb.BR.enabledState == variableId) {
            setEnabledState((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEnabledState(@Nullable ObservableBoolean enabledState) {
        // Registering the observable as local field 0 routes its changes to onFieldChange with
        // localFieldId 0; registering null just drops the old listener.
        updateRegistration(0, enabledState);
        this.mEnabledState = enabledState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.mibelor.tools.adb.BR.enabledState);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return handleBooleanChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean handleBooleanChange(ObservableBoolean object, int fieldId) {
        // Only a whole-object change, BR._all, marks the binding dirty; a report for any other
        // field id is ignored and returns false.
        if (fieldId != com.mibelor.tools.adb.BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is copied and cleared under the lock, so a change that arrives during this
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int switchViewVisibility = View.VISIBLE;
        int developerViewVisibility = View.VISIBLE;
        ObservableBoolean enabledState = this.mEnabledState;

        boolean enabledStateGet = false;
        // When enabledState is true, secondCard is GONE and the other cards and layouts are
        // VISIBLE. When it is false or null, secondCard is VISIBLE and the rest are GONE.
        if ((dirtyFlags & 0x3L) != 0) {


            if (enabledState != null) {
                // read enabledState.get()
                enabledStateGet = enabledState.get();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (enabledStateGet) {
                    // These extra bits exist only in the local copy and are discarded when the
                    // method returns.
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            switchViewVisibility = enabledStateGet ? View.GONE : View.VISIBLE;
            developerViewVisibility = enabledStateGet ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.thirdCard.setVisibility(developerViewVisibility);
            this.firstCard.setVisibility(developerViewVisibility);
            this.secondCard.setVisibility(switchViewVisibility);
            this.firstLayout.setVisibility(developerViewVisibility);
            this.secondLayout.setVisibility(developerViewVisibility);
            this.thirdLayout.setVisibility(developerViewVisibility);
        }
    }
}
