/*
 * Binds the title bar's back button, title text, right button and content frame. The public
 * constructor maps them by id into slots 1 to 4 with ViewDataBinding.mapBindings, and the private
 * one casts each slot into its final field.
 */
package com.ralmemex.xmaster;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mibelor.vphone.main.R;

/**
 * Binding of layout activity_title: the title bar (back button, title, right button) over the frame that holds a screen's content.
 */
public class ActivityTitleBinding extends PlainBinding {
  /**
   * Shared id-to-slot table; each slot number must equal the index the private constructor reads.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.btn_left, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.btn_right, 3);
    sViewsWithIds.put(R.id.content_frame, 4);
  }

  @NonNull
  public final Button btnLeft;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final Button btnRight;
  @NonNull
  public final FrameLayout contentFrame;

  public ActivityTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 5 covers slots 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ActivityTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view of another type under one of these ids throws ClassCastException here.
    super(bindingComponent, root);
    this.btnLeft = (Button) bindings[1];
    this.tvTitle = (TextView) bindings[2];
    this.btnRight = (Button) bindings[3];
    this.contentFrame = (FrameLayout) bindings[4];
  }
}
