/*
 * Adapts the data binding after-text-changed hook to a shared callback. Each event is tagged with
 * the integer index fixed at construction, so one callback can tell several text fields apart.
 */
package com.ralmemex.xmaster;

public final  class AfterTextChangedDispatcher implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
    final com.ralmemex.xmaster.AfterTextChangedDispatcher.AfterTextCallback callback;
    /**
     * Handed back unchanged as sourceId on every event.
     */
    final int index;
    public AfterTextChangedDispatcher(@androidx.annotation.NonNull com.ralmemex.xmaster.AfterTextChangedDispatcher.AfterTextCallback callback,
            int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void afterTextChanged(android.text.Editable editable) {
        this.callback.onTextChanged(this.index, editable);
    }
    public interface AfterTextCallback {
        void onTextChanged(int sourceId, android.text.Editable editable);
    }
}
