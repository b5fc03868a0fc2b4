package com.ralmemex.xmaster.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds views by their id's name and sets a text view's compound drawables at their own size.
 */
public class ViewUtils {

    public static View findViewById(String name, View root) {
        return root.findViewById(ResourceUtil.getId(root.getContext(), name));
    }

    public static View findViewByName(String name, ViewGroup root) {
        return findViewById(name, root);
    }

    public static void setDrawables(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
