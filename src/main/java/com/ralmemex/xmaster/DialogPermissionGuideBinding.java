package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding the mapper builds for layout dialog_permission_guide; its screen reads it as {@link PermissionGuideBinding}.
 */
public class DialogPermissionGuideBinding extends PermissionGuideBinding {
  public DialogPermissionGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
