/*
 * Binds the feedback form's views and forwards its events. The constructor takes each view out of
 * an array filled by mapBindings. It then wires the image-picker and submit clicks to whatever
 * action handler is set, and copies each edit of the description and contact fields into the view
 * model. Both targets are held as plain Objects and set either directly or by id through
 * setVariable; until they are set, every listener does nothing.
 */
package com.ralmemex.xmaster;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mibelor.vphone.main.BR;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.module.mine.FeedbackFragment;
import com.mibelor.vphone.module.mine.FeedbackViewModel;

/**
 * Binding of layout fragment_feedback: the views its screen reads.
 */
public class FragmentFeedbackBinding extends PlainBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 7, the submit button, has no entry
   * here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.contact_field_tv, 1);
    sViewsWithIds.put(R.id.et_description, 2);
    sViewsWithIds.put(R.id.iv_add_image, 3);
    sViewsWithIds.put(R.id.recycler_image, 4);
    sViewsWithIds.put(R.id.recycler_question_type, 5);
    sViewsWithIds.put(R.id.tv_desc_text_count, 6);
  }

  @NonNull
  public final EditText contactFieldTv;
  @NonNull
  public final EditText etDescription;
  @NonNull
  public final ImageView ivAddImage;
  @NonNull
  public final RecyclerView recyclerImage;
  @NonNull
  public final RecyclerView recyclerQuestionType;
  @NonNull
  public final TextView tvDescTextCount;
  @NonNull
  private final Button mboundView7;

  public FragmentFeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: index 0 is not read, slots 1 to 6 follow sViewsWithIds, and slot 7 is the
    // submit button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FragmentFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    this.contactFieldTv = (EditText) bindings[1];
    this.etDescription = (EditText) bindings[2];
    this.ivAddImage = (ImageView) bindings[3];
    this.recyclerImage = (RecyclerView) bindings[4];
    this.recyclerQuestionType = (RecyclerView) bindings[5];
    this.tvDescTextCount = (TextView) bindings[6];
    this.mboundView7 = (Button) bindings[7];
    // The layout's listeners: android:onClick to the action handler, two-way text to the view model.
    ivAddImage.setOnClickListener(v -> {
      // The handler is cast on each click, so it must be a FeedbackFragment.ActionHandler or the
      // click throws ClassCastException.
      if (mActionHandler != null) ((FeedbackFragment.ActionHandler) mActionHandler).openImagePicker();
    });
    mboundView7.setOnClickListener(v -> {
      if (mActionHandler != null) ((FeedbackFragment.ActionHandler) mActionHandler).submitFeedback();
    });
    // The last argument is the text-changed callback, so the whole description is copied to the
    // view model on every edit, not only when the field loses focus.
    TextViewBindingAdapter.setTextWatcher(etDescription, null, null, null, () -> {
      if (mViewModel != null) ((FeedbackViewModel) mViewModel).getDescription().set(etDescription.getText().toString());
    });
    TextViewBindingAdapter.setTextWatcher(contactFieldTv, null, null, null, () -> {
      if (mViewModel != null) ((FeedbackViewModel) mViewModel).getContact().set(contactFieldTv.getText().toString());
    });
  }

  /**
   * Read by the click listeners at click time, so a handler set after construction takes effect
   * without rewiring.
   */
  @Nullable
  protected Object mActionHandler;

  public void setActionHandler(@Nullable Object actionHandler) {
    this.mActionHandler = actionHandler;
  }

  @Nullable
  public Object getActionHandler() {
    return mActionHandler;
  }

  @Nullable
  protected Object mViewModel;

  public void setViewModel(@Nullable Object viewModel) {
    this.mViewModel = viewModel;
  }

  @Nullable
  public Object getViewModel() {
    return mViewModel;
  }

  /**
   * Answers true only for the two variable ids this layout declares, and refuses any other id with
   * false so the caller can tell it was not applied.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.actionHandler == variableId) {
      setActionHandler(variable);
    } else if (BR.viewModel == variableId) {
      setViewModel(variable);
    } else {
      return false;
    }
    return true;
  }
}
