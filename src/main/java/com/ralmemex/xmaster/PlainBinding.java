package com.ralmemex.xmaster;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the app's bindings whose layouts hold no binding expressions: nothing is observed and
 * nothing is rebound, so only the root is tied to the binding. Subclasses map their views with
 * mapBindings before this constructor runs and keep them in fields; a subclass with variables
 * overrides setVariable.
 */
public abstract class PlainBinding extends ViewDataBinding {

  protected PlainBinding(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The "layout/<name>_0" tag has served its purpose once the mapper checked it.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
