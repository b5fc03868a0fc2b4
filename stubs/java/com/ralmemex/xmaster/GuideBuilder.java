package com.ralmemex.xmaster;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the NewbieGuide overlay library (NewbieGuide.with / Builder), which is not served
 * here: the members the home screen calls. setTag is the label, setStyle the number of times a
 * label is shown, addHighlight a page; build shows it over the activity's content.
 */
public final class GuideBuilder {
    private final Activity activity;
    private final List<HighlightOptions> highlights = new ArrayList<>();
    private String tag = "guide";
    private int showCounts = 1;

    private GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GuideBuilder from(Activity activity) {
        return new GuideBuilder(activity);
    }

    public GuideBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public GuideBuilder setStyle(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public GuideBuilder addHighlight(HighlightOptions options) {
        highlights.add(options);
        return this;
    }

    /** Shows the guide unless its label was already shown as often as allowed. */
    public Guide build() {
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int shown = prefs.getInt(tag, 0);
        Guide guide = new Guide(activity, highlights);
        if (shown < showCounts) {
            prefs.edit().putInt(tag, shown + 1).apply();
            guide.show();
        }
        return guide;
    }
}
