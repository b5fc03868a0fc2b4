package com.ralmemex.xmaster;

import android.view.View;

/**
 * STAND-IN for NewbieGuide's GuidePage: one highlighted view, its tooltip and the layout shown with it.
 */
public final class HighlightOptions {
    View target;
    GuideTooltip tooltip;
    int layout;

    public static HighlightOptions builder() {
        return new HighlightOptions();
    }

    public HighlightOptions setTarget(View target, GuideTooltip tooltip) {
        this.target = target;
        this.tooltip = tooltip;
        return this;
    }

    public HighlightOptions setLayout(int layout) {
        this.layout = layout;
        return this;
    }
}
