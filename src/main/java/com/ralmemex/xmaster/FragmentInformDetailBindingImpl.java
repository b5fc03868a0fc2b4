package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding the mapper builds for layout fragment_inform_detail; its screen reads it as {@link FragmentInformDetailBinding}.
 */
public class FragmentInformDetailBindingImpl extends FragmentInformDetailBinding {
  public FragmentInformDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
