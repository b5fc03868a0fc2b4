package com.ralmemex.xmaster.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * ViewUtils with typed results: the view of the named id in a view tree or an activity.
 */
public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(String name, View root) {
        return (T) ViewUtils.findViewById(name, root);
    }

    public static <T extends View> T findViewById(String name, Activity activity) {
        return activity.findViewById(ResourceUtil.getId(activity, name));
    }

    public static void setDrawableLeft(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        ViewUtils.setDrawables(view, left, top, right, bottom);
    }
}
