package com.ralmemex.xmaster;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * STAND-IN for NewbieGuide's Controller: a dimmed layer over the activity's content with each
 * highlight's layout placed under its target. A tap on a layout goes to its tooltip; a tap elsewhere
 * removes the layer.
 */
public final class Guide {
    private final Activity activity;
    private final List<HighlightOptions> highlights;
    private FrameLayout layer;

    Guide(Activity activity, List<HighlightOptions> highlights) {
        this.activity = activity;
        this.highlights = highlights;
    }

    void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        layer.setOnClickListener(v -> dismiss());
        for (HighlightOptions options : highlights) {
            View hint = LayoutInflater.from(activity).inflate(options.layout, layer, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hint.getLayoutParams();
            if (options.target != null) {
                Rect rect = new Rect();
                options.target.getDrawingRect(rect);
                content.offsetDescendantRectToMyCoords(options.target, rect);
                params.topMargin = rect.bottom;
                params.leftMargin = rect.left;
            }
            if (options.tooltip != null && options.tooltip.onClick != null) {
                hint.setOnClickListener(options.tooltip.onClick);
            }
            layer.addView(hint, params);
        }
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return layer != null && layer.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
