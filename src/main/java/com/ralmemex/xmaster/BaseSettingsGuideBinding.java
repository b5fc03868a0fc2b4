/*
 * Abstract data binding of the settings guide page. A subclass finds the views and passes them to
 * the protected constructor, which stores each in a final field; the subclass also implements
 * setEnabledState. The ObservableBoolean held in mEnabledState is what getEnabledState returns.
 */
package com.ralmemex.xmaster;

import android.view.View;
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

/**
 * Binding of the settings guide page: three cards and their layouts shown by enabledState, and the
 * option buttons (concrete class: SettingsGuideBinding).
 */
public abstract class BaseSettingsGuideBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton developerOptions;
    @NonNull
    public final LinearLayout finish;
    @NonNull
    public final CardView miui;
    @NonNull
    public final CardView thirdCard;
    @NonNull
    public final CardView firstCard;
    @NonNull
    public final CardView secondCard;
    @NonNull
    public final AppCompatButton notificationOptions;
    @NonNull
    public final AppCompatButton retryPair;
    @NonNull
    public final TextView samsuing;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final LinearLayout thirdLayout;

    /**
     * Null until a subclass's setEnabledState stores a value; the base class never writes it.
     */
    @Nullable
    protected ObservableBoolean mEnabledState;

    /**
     * Views of one type, such as the four cards or the three option buttons, are told apart only
     * by their position in this list. A subclass that swaps two of them still compiles but fills
     * the wrong fields.
     */
    protected BaseSettingsGuideBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       AppCompatButton developerOptions, LinearLayout finish, CardView miui,
                                       CardView thirdCard, CardView firstCard, CardView secondCard,
                                       AppCompatButton notificationOptions, AppCompatButton retryPair, TextView samsuing,
                                       NestedScrollView scrollView, LinearLayout firstLayout, LinearLayout secondLayout,
                                       LinearLayout thirdLayout) {
        // localFieldCount is how many observable fields ViewDataBinding tracks for this binding.
        super(bindingComponent, root, localFieldCount);
        this.developerOptions = developerOptions;
        this.finish = finish;
        this.miui = miui;
        this.thirdCard = thirdCard;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.notificationOptions = notificationOptions;
        this.retryPair = retryPair;
        this.samsuing = samsuing;
        this.scrollView = scrollView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    /**
     * getEnabledState reads only mEnabledState, so an implementation that does not store the value
     * there leaves the getter returning null or an older value.
     */
    public abstract void setEnabledState(@Nullable ObservableBoolean enabledState);

    @Nullable
    public ObservableBoolean getEnabledState() {
        return mEnabledState;
    }
}
