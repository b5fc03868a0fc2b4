/*
 * Holds dialog texts as string resource ids set on a Builder and turns them into strings only when
 * asked, through the model's application. The dialog itself comes from the subclass's buildDialog,
 * which createTarget casts to Dialog, so buildDialog has to return a Dialog or that cast throws
 * ClassCastException. performClick hands clicks to dispatchClick and cannot be overridden.
 */
package com.zero.support.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The support library's name for {@link com.ralmemex.xmaster.DialogModel}, with texts given as
 * string resources through a {@link Builder}. Subclasses build their dialog in buildDialog.
 */
public abstract class DialogModel extends com.ralmemex.xmaster.DialogModel {
    private final Builder builder;

    protected DialogModel(Builder builder) {
        this.builder = builder;
    }

    public String getTitle() {
        return text(builder.title);
    }

    public String getPositiveText() {
        return text(builder.positiveText);
    }

    public String getMessage() {
        return text(builder.message);
    }

    private String text(int id) {
        // 0 is the Builder's default for an unset text: a Builder with only setTitle leaves
        // message at 0, so getMessage returns null without reading any resource.
        return id == 0 ? null : getModel().getApplication().getString(id);
    }

    protected abstract Object buildDialog(Activity activity);

    protected Dialog createDialog(Activity activity) {
        return null;
    }

    @Override
    protected Dialog createTarget(Activity activity) {
        return (Dialog) buildDialog(activity);
    }

    public final void performClick(View view, int which) {
        dispatchClick(view, which);
    }

    public static class Builder {
        int title;
        int positiveText;
        int message;

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveText(int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }
    }
}
