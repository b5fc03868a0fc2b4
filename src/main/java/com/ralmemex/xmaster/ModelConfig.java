package com.ralmemex.xmaster;

import android.app.Activity;

/**
 * Lets a host intercept model messages and provide the target (e.g. a dialog) of a model.
 */
public interface ModelConfig {
    boolean intercept(Object message);

    Object provide(DispatchModel<?> model, Activity activity);
}
