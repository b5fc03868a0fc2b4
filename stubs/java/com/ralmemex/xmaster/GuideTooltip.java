package com.ralmemex.xmaster;

import android.view.View;

/**
 * STAND-IN for NewbieGuide's HighlightOptions: what a tap on the highlight does.
 */
public final class GuideTooltip {
    final View.OnClickListener onClick;

    private GuideTooltip(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    public static final class Builder {
        private View.OnClickListener onClick;

        public Builder setOnClick(View.OnClickListener onClick) {
            this.onClick = onClick;
            return this;
        }

        public GuideTooltip build() {
            return new GuideTooltip(onClick);
        }
    }
}
