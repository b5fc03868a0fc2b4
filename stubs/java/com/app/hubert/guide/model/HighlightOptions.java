package com.app.hubert.guide.model;

import android.view.View;

/**
 * STAND-IN for NewbieGuide's HighlightOptions: what a tap on the highlight does.
 */
public final class HighlightOptions {
    /**
     * Unlike the library's options, this stub keeps only the click listener.
     */
    public final View.OnClickListener onClickListener;

    private HighlightOptions(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static final class Builder {
        private View.OnClickListener onClickListener;

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(onClickListener);
        }
    }
}
