package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding the mapper builds for layout fragment_mine; its screen reads it as {@link MineBinding}.
 */
public class FragmentMineBinding extends MineBinding {
  public FragmentMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
