/*
 * Binds the fragment_mine layout and routes its clicks. A static table gives each view id a slot
 * from 1 to 15. mapBindings fills an array with those views, and the private constructor casts
 * each slot into a final field. setClickHandler, reached directly or through setVariable, puts one
 * shared listener on 13 of the views. That listener dispatches by view id to the matching
 * ClickHandler method.
 */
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
import com.mibelor.vphone.module.mine.MineFragment;

/**
 * Binding of layout fragment_mine: the views its screen reads.
 */
public abstract class MineBinding extends PlainBinding {
  /**
   * Each index here must match the cast of the same slot in the private constructor; a mismatch
   * throws ClassCastException or puts the wrong view in a field.
   */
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
    sViewsWithIds.put(R.id.btn_left, 9);
    sViewsWithIds.put(R.id.tv_about_us, 10);
    sViewsWithIds.put(R.id.tv_help, 11);
    sViewsWithIds.put(R.id.tv_feedback, 12);
    sViewsWithIds.put(R.id.tv_check_version, 13);
    sViewsWithIds.put(R.id.tv_agreement, 14);
    sViewsWithIds.put(R.id.tv_inner_setting, 15);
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
  @NonNull
  public final View btnLeft;
  @NonNull
  public final TextView tvAboutUs;
  @NonNull
  public final TextView tvHelp;
  @NonNull
  public final TextView tvFeedback;
  @NonNull
  public final TextView tvCheckVersion;
  @NonNull
  public final TextView tvAgreement;
  @NonNull
  public final TextView tvInnerSetting;

  protected MineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 16 is one more than the highest index, 15, so bindings[15] is in range; the
    // constructor never reads slot 0. mapBindings runs as the argument to this(...), so it
    // finishes before the PlainBinding constructor clears the root tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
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
    // btnLeft is typed as a plain View, so the layout may use any view class for it.
    this.btnLeft = (View) bindings[9];
    this.tvAboutUs = (TextView) bindings[10];
    this.tvHelp = (TextView) bindings[11];
    this.tvFeedback = (TextView) bindings[12];
    this.tvCheckVersion = (TextView) bindings[13];
    this.tvAgreement = (TextView) bindings[14];
    this.tvInnerSetting = (TextView) bindings[15];
  }

  /**
   * Kept only for getClickHandler; the listener works from the handler it captured, not from this
   * field.
   */
  @Nullable
  protected MineFragment.ClickHandler mClickHandler;

  /** Each entry's click goes to the handler, as the layout's expressions bind it. */
  public void setClickHandler(@Nullable MineFragment.ClickHandler clickHandler) {
    this.mClickHandler = clickHandler;
    // A null handler gives a null listener, so passing null removes the previous listener from all
    // 13 views in the loop below.
    View.OnClickListener listener = clickHandler == null ? null : v -> {
      int id = v.getId();
      // The head image and the login text both go to onLoginClick. The privacy and agreement
      // entries pass a URL read from string resources. tv_ad_setting has no branch of its own: a
      // tap on it matches no id and falls through to onEmptyClick(v).
      if (id == R.id.iv_head || id == R.id.tv_login) clickHandler.onLoginClick();
      else if (id == R.id.btn_left) clickHandler.onBackClick();
      else if (id == R.id.tv_about_us) clickHandler.onProfileClick(v);
      else if (id == R.id.tv_help) clickHandler.onSettingsClick(v);
      else if (id == R.id.tv_feedback) clickHandler.onOrderClick(v);
      else if (id == R.id.tv_check_version) clickHandler.onCheckVersionClick();
      else if (id == R.id.privacy) clickHandler.onWebViewClick(v, v.getResources().getString(R.string.url_privacy));
      else if (id == R.id.tv_agreement) clickHandler.onWebViewClick(v, v.getResources().getString(R.string.url_agreement));
      else if (id == R.id.tv_permission) clickHandler.onPermissionClick(v);
      else if (id == R.id.tv_inner_setting) clickHandler.onInnerSettingClick(v);
      else if (id == R.id.tv_fix) clickHandler.onPairingTutorialClick(v);
      else clickHandler.onEmptyClick(v);
    };
    // ivMessageRedPoint and tvLoginDesc are not in this array, so they never get this listener.
    for (View view : new View[] {ivHead, tvLogin, btnLeft, tvAboutUs, tvHelp, tvFeedback, tvCheckVersion, privacy,
        tvAgreement, tvPermission, tvInnerSetting, tvFix, tvAdSetting}) {
      view.setOnClickListener(listener);
    }
  }

  @Nullable
  public MineFragment.ClickHandler getClickHandler() {
    return mClickHandler;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.clickHandler is accepted and returns true; any other id returns false. A value that
    // is not a ClickHandler throws ClassCastException.
    if (BR.clickHandler == variableId) {
      setClickHandler((MineFragment.ClickHandler) variable);
    } else {
      return false;
    }
    return true;
  }
}
