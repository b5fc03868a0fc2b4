/*
 * Binds the permission guide dialog layout. The static table assigns slots 1 to 5 to the title,
 * the message, the two buttons and the checkbox. mapBindings fills a six-slot array, and the
 * private constructor casts each slot into a final field. The binding takes no variables, so
 * PlainBinding's setVariable returns false for any id.
 */
package com.ralmemex.xmaster;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mibelor.vphone.main.R;

/**
 * Binding of layout dialog_permission_guide: the views its screen reads.
 */
public abstract class PermissionGuideBinding extends PlainBinding {
  /**
   * These indices must agree with the casts in the private constructor. The array size 6 below is
   * the highest index plus one.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.message_text, 2);
    sViewsWithIds.put(R.id.confirm_button, 3);
    sViewsWithIds.put(R.id.cancel_button, 4);
    sViewsWithIds.put(R.id.remember_check_box, 5);
  }

  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView messageText;
  @NonNull
  public final Button confirmButton;
  @NonNull
  public final Button cancelButton;
  @NonNull
  public final CheckBox rememberCheckBox;

  protected PermissionGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  /**
   * Slot 0 of the array is never read; only slots 1 to 5 become fields.
   */
  private PermissionGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    this.titleText = (TextView) bindings[1];
    this.messageText = (TextView) bindings[2];
    this.confirmButton = (Button) bindings[3];
    this.cancelButton = (Button) bindings[4];
    this.rememberCheckBox = (CheckBox) bindings[5];
  }
}
