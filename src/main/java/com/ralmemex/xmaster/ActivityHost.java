package com.ralmemex.xmaster;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * The {@link ModelHost} of an activity: the one held by the activity's {@link LifecycleFragment},
 * which is added on first use.
 */
public class ActivityHost {
    static final String TAG = "com.ralmemex.xmaster.LifecycleFragment";
    private final LifecycleFragment fragment;

    public ActivityHost(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        LifecycleFragment found = (LifecycleFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new LifecycleFragment();
            manager.beginTransaction().add(found, TAG).commitNow();
        }
        fragment = found;
    }

    public ModelHost getModelHost() {
        return fragment.getModelHost();
    }
}
