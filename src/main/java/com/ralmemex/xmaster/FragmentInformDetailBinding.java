package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_inform_detail. Its screen reads no view of it, so it binds the root only.
 */
public abstract class FragmentInformDetailBinding extends PlainBinding {
  protected FragmentInformDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
