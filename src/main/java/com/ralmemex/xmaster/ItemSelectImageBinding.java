/*
 * Binding for one selected-image cell that exposes the thumbnail and its delete icon, both taken
 * from a three-slot array through the id table below. It attaches no listeners itself; wiring them
 * is left to whoever uses the binding.
 */
package com.ralmemex.xmaster;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mibelor.vphone.main.R;

/**
 * Binding of layout item_select_image: the views its screen reads.
 */
public class ItemSelectImageBinding extends PlainBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_image, 1);
    sViewsWithIds.put(R.id.btn_delete, 2);
  }

  @NonNull
  public final ImageView ivImage;
  @NonNull
  public final ImageView btnDelete;

  public ItemSelectImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 is not read; slots 1 and 2 follow sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ItemSelectImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    this.ivImage = (ImageView) bindings[1];
    this.btnDelete = (ImageView) bindings[2];
  }
}
