package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_anti_list. No screen of this app reads its views, so it binds the root only.
 */
public class ActivityAntiListBinding extends PlainBinding {
  public ActivityAntiListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
