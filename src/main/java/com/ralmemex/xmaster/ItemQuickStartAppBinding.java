package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout item_quick_start_app. No screen of this app reads its views, so it binds the root only.
 */
public class ItemQuickStartAppBinding extends PlainBinding {
  public ItemQuickStartAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
