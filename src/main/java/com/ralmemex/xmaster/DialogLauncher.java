package com.ralmemex.xmaster;

import android.app.Activity;

/**
 * Shows a {@link DialogModel} on an activity and hands back its click events.
 */
public final class DialogLauncher {
    private final ModelHost host;
    private DialogModel dialog;

    private DialogLauncher(ModelHost host) {
        this.host = host;
    }

    public static DialogLauncher with(Activity activity) {
        return new DialogLauncher(new ActivityHost(activity).getModelHost());
    }

    public DialogLauncher setDialog(DialogModel dialog) {
        this.dialog = dialog;
        return this;
    }

    public ObservableData<DialogClickEvent> show() {
        return host.show(dialog).getClickEvents();
    }
}
