package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_user_data_download. No screen of this app reads its views, so it binds the root only.
 */
public class ActivityUserDataDownloadBinding extends PlainBinding {
  public ActivityUserDataDownloadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
