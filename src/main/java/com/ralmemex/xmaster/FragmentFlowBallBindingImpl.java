package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding the mapper builds for layout fragment_flow_ball; its screen reads it as {@link FragmentFlowBallBinding}.
 */
public class FragmentFlowBallBindingImpl extends FragmentFlowBallBinding {
  public FragmentFlowBallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
