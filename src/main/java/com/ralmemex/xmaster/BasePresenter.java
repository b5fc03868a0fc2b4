/*
 * Base for every model: it holds the ModelHost between attach and detach, and calls the onAttach
 * and onDetach hooks at those two points.
 */
package com.ralmemex.xmaster;

/**
 * 代表MVP架构中的P层，对业务的处理
 */
public class BasePresenter {

    private ModelHost model;

    final void attach(ModelHost model) {
        this.model = model;
        onAttach(model);
    }

    final void detach() {
        onDetach();
        model = null;
    }

    public final ModelHost getModel() {
        if (model == null) {
            // Once detached, any code that reaches the host through getModel throws, for example
            // DispatchModel.dismiss. Use isAttached to check first.
            throw new RuntimeException("model is detach");
        }
        return model;
    }

    public boolean isAttached() {
        return model != null;
    }

    protected void onAttach(ModelHost model) {

    }

    protected void onDetach() {

    }
}
