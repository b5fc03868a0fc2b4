/*
 * Forwards view clicks to a shared callback along with the id given at construction; the bindings
 * below create one per clickable view and switch on that id in onViewClick.
 */
package com.ralmemex.xmaster;

public final  class ClickDispatcher implements android.view.View.OnClickListener{
    final com.ralmemex.xmaster.ClickDispatcher.ClickCallback callback;
    final int id;
    public ClickDispatcher(@androidx.annotation.NonNull com.ralmemex.xmaster.ClickDispatcher.ClickCallback callback,
            int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onClick(android.view.View view) {
        this.callback.onViewClick(this.id, view);
    }
    public interface ClickCallback {
        void onViewClick(int sourceId, android.view.View view);
    }
}
