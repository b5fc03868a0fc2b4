/*
 * Groups ViewPropertyAnimatorCompat animators so they share a duration, interpolator and listener
 * and start together. Settings and added animators are applied in start, which marks the set as
 * started; while it is started, add and the three setters are ignored. When a listener is set, an
 * internal adapter forwards one start event, and one end event after the last animator ends, then
 * clears started so the set can run again.
 */
package com.ralmemex.xmaster;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

public class ViewAnimatorSet {
    /**
     * -1 means no set-wide duration; start overrides animator durations only when this is zero or
     * more.
     */
    private long duration = -1;

    private Interpolator interpolator;

    ViewPropertyAnimatorListener listener;

    private boolean started;

    final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();

    public ViewAnimatorSet add(ViewPropertyAnimatorCompat animator) {
        if (!started) {
            animators.add(animator);
        }
        return this;
    }

    public ViewAnimatorSet playSequentially(ViewPropertyAnimatorCompat anim1, ViewPropertyAnimatorCompat anim2) {
        animators.add(anim1);
        // The delay is anim1's duration at the time of this call, so a set-wide duration applied
        // later in start does not change it.
        anim2.setStartDelay(anim1.getDuration());
        animators.add(anim2);
        return this;
    }

    public void start() {
        if (started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // Without a listener the adapter is not attached, so the end count never runs and
            // started stays true until cancel.
            if (listener != null) {
                animator.setListener(animatorListener);
            }
            animator.start();
        }
        started = true;
    }

    // Reports the start once and the end after every animator has finished
    private final ViewPropertyAnimatorListenerAdapter animatorListener = new ViewPropertyAnimatorListenerAdapter() {
        private boolean ended = false;
        private int count = 0;

        @Override
        public void onAnimationStart(View view) {
            if (ended) {
                return;
            }
            ended = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        void resetState() {
            count = 0;
            ended = false;
            ViewAnimatorSet.this.reset();
        }

        @Override
        public void onAnimationEnd(View view) {
            count++;
            // The end fires when the number of ended animators equals the list size; for example,
            // with three animators the third onAnimationEnd reports the end and resets the count.
            if (count == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                resetState();
            }
        }
    };

    void reset() {
        started = false;
    }

    public void cancel() {
        if (!started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        started = false;
    }

    public ViewAnimatorSet setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    public ViewAnimatorSet setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public ViewAnimatorSet setListener(ViewPropertyAnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }
}
