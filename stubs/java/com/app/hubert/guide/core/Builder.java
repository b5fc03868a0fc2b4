package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for NewbieGuide's Builder (from NewbieGuide.with), the overlay library not served
 * here: the members the home screen calls. setLabel names the guide, setShowCounts is the number
 * of times a label is shown, addGuidePage adds a page; show shows it over the activity's content.
 */
public final class Builder {
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label = "guide";
    private int showCounts = 1;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** Shows the guide unless its label was already shown as often as allowed. */
    public Controller show() {
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int shown = prefs.getInt(label, 0);
        Controller controller = new Controller(activity, pages);
        if (shown < showCounts) {
            prefs.edit().putInt(label, shown + 1).apply();
            controller.show();
        }
        return controller;
    }
}
