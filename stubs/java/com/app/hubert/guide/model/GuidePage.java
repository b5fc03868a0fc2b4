package com.app.hubert.guide.model;

import android.view.View;

/**
 * STAND-IN for NewbieGuide's GuidePage: one highlighted view, its options and the layout shown with it.
 */
public final class GuidePage {
    public View target;
    public HighlightOptions options;
    public int layout;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View target, HighlightOptions options) {
        this.target = target;
        this.options = options;
        return this;
    }

    public GuidePage setLayoutRes(int layout) {
        this.layout = layout;
        return this;
    }
}
