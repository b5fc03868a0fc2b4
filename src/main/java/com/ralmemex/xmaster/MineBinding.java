package com.ralmemex.xmaster;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mibelor.vphone.main.BR;
import com.mibelor.vphone.main.R;

/**
 * Binding of layout fragment_mine: the views its screen reads.
 */
public abstract class MineBinding extends PlainBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_head, 1);
    sViewsWithIds.put(R.id.iv_message_red_point, 2);
    sViewsWithIds.put(R.id.privacy, 3);
    sViewsWithIds.put(R.id.tv_ad_setting, 4);
    sViewsWithIds.put(R.id.tv_fix, 5);
    sViewsWithIds.put(R.id.tv_login, 6);
    sViewsWithIds.put(R.id.tv_login_desc, 7);
    sViewsWithIds.put(R.id.tv_permission, 8);
  }

  @NonNull
  public final ImageView ivHead;
  @NonNull
  public final ImageView ivMessageRedPoint;
  @NonNull
  public final TextView privacy;
  @NonNull
  public final TextView tvAdSetting;
  @NonNull
  public final TextView tvFix;
  @NonNull
  public final TextView tvLogin;
  @NonNull
  public final TextView tvLoginDesc;
  @NonNull
  public final TextView tvPermission;

  protected MineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private MineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    this.ivHead = (ImageView) bindings[1];
    this.ivMessageRedPoint = (ImageView) bindings[2];
    this.privacy = (TextView) bindings[3];
    this.tvAdSetting = (TextView) bindings[4];
    this.tvFix = (TextView) bindings[5];
    this.tvLogin = (TextView) bindings[6];
    this.tvLoginDesc = (TextView) bindings[7];
    this.tvPermission = (TextView) bindings[8];
  }

  @Nullable
  protected Object mClickHandler;

  public void setClickHandler(@Nullable Object clickHandler) {
    this.mClickHandler = clickHandler;
  }

  @Nullable
  public Object getClickHandler() {
    return mClickHandler;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.clickHandler == variableId) {
      setClickHandler(variable);
    } else {
      return false;
    }
    return true;
  }
}
