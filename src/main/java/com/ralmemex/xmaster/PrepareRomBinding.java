/*
 * Binds the activity_prepare_rom_for_gp layout. It exposes the icon, operation text, description,
 * progress bar and progress text, taken from slots 1 to 5 of a six-slot array filled by
 * mapBindings. It also takes one variable, type, through setVariable. That value is only stored:
 * PlainBinding's executeBindings does nothing, so setting it updates no view.
 */
package com.ralmemex.xmaster;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mibelor.vphone.main.BR;
import com.mibelor.vphone.main.R;

/**
 * Binding of layout activity_prepare_rom_for_gp: the views its screen reads.
 */
public abstract class PrepareRomBinding extends PlainBinding {
  /**
   * Indices must match the casts in the private constructor; the mapped array size of 6 is the
   * highest index plus one.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_icon, 1);
    sViewsWithIds.put(R.id.tv_rom_operation, 2);
    sViewsWithIds.put(R.id.tv_rom_desc, 3);
    sViewsWithIds.put(R.id.progress_bar, 4);
    sViewsWithIds.put(R.id.tv_progress, 5);
  }

  @NonNull
  public final ImageView ivIcon;
  @NonNull
  public final TextView tvRomOperation;
  @NonNull
  public final TextView tvRomDesc;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final TextView tvProgress;

  protected PrepareRomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private PrepareRomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    this.ivIcon = (ImageView) bindings[1];
    this.tvRomOperation = (TextView) bindings[2];
    this.tvRomDesc = (TextView) bindings[3];
    this.progressBar = (ProgressBar) bindings[4];
    this.tvProgress = (TextView) bindings[5];
  }

  /**
   * Held only so getType can return it; setting it starts no rebinding, because invalidateAll and
   * executeBindings are empty in PlainBinding.
   */
  @Nullable
  protected androidx.lifecycle.ViewModel mType;

  public void setType(@Nullable androidx.lifecycle.ViewModel type) {
    this.mType = type;
  }

  @Nullable
  public androidx.lifecycle.ViewModel getType() {
    return mType;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other variable id returns false. A value that is not a ViewModel throws
    // ClassCastException.
    if (BR.type == variableId) {
      setType((androidx.lifecycle.ViewModel) variable);
    } else {
      return false;
    }
    return true;
  }
}
