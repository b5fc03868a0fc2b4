/*
 * Abstract binding for the flow-ball settings screen that exposes its one switch; the concrete
 * subclass adds only a public constructor.
 */
package com.ralmemex.xmaster;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mibelor.vphone.main.R;

/**
 * Binding of layout fragment_flow_ball: the views its screen reads.
 */
public abstract class FragmentFlowBallBinding extends PlainBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The switch fills slot 1 of a two-slot array, and slot 0 is not read.
    sViewsWithIds.put(R.id.sb_flow_ball, 1);
  }

  @NonNull
  public final Switch sbFlowBall;

  protected FragmentFlowBallBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FragmentFlowBallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    this.sbFlowBall = (Switch) bindings[1];
  }
}
