package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding the mapper builds for layout activity_prepare_rom_for_gp; its screen reads it as {@link PrepareRomBinding}.
 */
public class ActivityPrepareRomForGpBinding extends PrepareRomBinding {
  public ActivityPrepareRomForGpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
