package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout layout_load_more. No screen of this app reads its views, so it binds the root only.
 */
public class LayoutLoadMoreBinding extends PlainBinding {
  public LayoutLoadMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
