package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout item_permission_manager. No screen of this app reads its views, so it binds the root only.
 */
public class ItemPermissionManagerBinding extends PlainBinding {
  public ItemPermissionManagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
