package com.app.hubert.guide.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * STAND-IN for NewbieGuide's Controller: a dimmed layer over the activity's content with each
 * page's layout placed under its target. A tap on a layout goes to its options' click listener; a
 * tap elsewhere removes the layer.
 */
public final class Controller {
    private final Activity activity;
    private final List<GuidePage> pages;
    private FrameLayout layer;

    Controller(Activity activity, List<GuidePage> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        layer.setOnClickListener(v -> remove());
        // Unlike the NewbieGuide library, which clears the highlighted target out of its dimmed
        // background, this stub draws no highlight and only places each layout below its target.
        for (GuidePage page : pages) {
            View hint = LayoutInflater.from(activity).inflate(page.layout, layer, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hint.getLayoutParams();
            if (page.target != null) {
                Rect rect = new Rect();
                page.target.getDrawingRect(rect);
                content.offsetDescendantRectToMyCoords(page.target, rect);
                params.topMargin = rect.bottom;
                params.leftMargin = rect.left;
            }
            if (page.options != null && page.options.onClickListener != null) {
                hint.setOnClickListener(page.options.onClickListener);
            }
            layer.addView(hint, params);
        }
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return layer != null && layer.getParent() != null;
    }

    public void remove() {
        if (isShowing()) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
