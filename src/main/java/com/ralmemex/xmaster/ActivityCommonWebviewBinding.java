/*
 * Binds the web view of the common web screen and holds a view model given through setVariable.
 * The public constructor maps views by id with ViewDataBinding.mapBindings and passes the array to
 * the private one, which casts slot 1 to the WebView.
 */
package com.ralmemex.xmaster;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.mibelor.vphone.main.BR;
import com.mibelor.vphone.main.R;

/**
 * Binding of layout activity_common_webview: the views its screen reads.
 */
public class ActivityCommonWebviewBinding extends PlainBinding {
  /**
   * Id-to-slot table shared by every instance; its slot number must equal the index the private
   * constructor reads.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.web_view, 1);
  }

  @NonNull
  public final WebView webView;

  public ActivityCommonWebviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 2: slot 1 holds web_view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ActivityCommonWebviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    this.webView = (WebView) bindings[1];
  }

  @Nullable
  protected androidx.lifecycle.ViewModel mViewModel;

  public void setViewModel(@Nullable androidx.lifecycle.ViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  @Nullable
  public androidx.lifecycle.ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Only BR.viewModel is accepted; any other id returns false and leaves the binding unchanged. A
   * value under BR.viewModel that is not a ViewModel throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((androidx.lifecycle.ViewModel) variable);
    } else {
      return false;
    }
    return true;
  }
}
