package com.ralmemex.xmaster.launcher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A tip popup over the activity's window, placed by gravity and offsets in dp; a tap outside closes it.
 */
public final class PopupHelper {

    private PopupHelper() {
    }

    public static PopupWindow show(Context context, View content, int gravity, float xOffDp, float yOffDp) {
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        content.setOnClickListener(v -> popup.dismiss());
        View parent = ((Activity) context).getWindow().getDecorView();
        float density = context.getResources().getDisplayMetrics().density;
        popup.showAtLocation(parent, gravity, Math.round(xOffDp * density), Math.round(yOffDp * density));
        return popup;
    }
}
