/*
 * A vertical layout that shows and hides content by animating its own height when its title view
 * is clicked. The constructor reads three custom attributes whose ids are looked up by name at
 * runtime, and onFinishInflate then finds the child views named contentText and titleText, so both
 * must exist in the inflated layout. Each click flips the expanded flag, swaps the title label,
 * tells any registered listener, and starts a 500 ms height animation. While that animation runs,
 * touch events are intercepted so children do not react.
 */
package com.mibelor.vphone.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmemex.xmaster.util.TypedArrayUtil;
import com.ralmemex.xmaster.util.ResourceUtil;

public class ExpandableTextView extends LinearLayout {

    TextView contentText;
    TextView titleText;
    private OnExpandListener listener;
    private boolean expanded;

    private int maxExpandLines;
    private String expandText;
    private String retractText;
    private Context context;
    private int extraHeight;
    private int expandedHeight;
    private int collapsedHeight;
    private boolean animating;
    private boolean contentSet;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Positions in this array fix the indices 0, 1 and 2 read below.
        int[] attrsArray = new int[]{
                ResourceUtil.getAttrId(context, "etvMaxExpandLines"),
                ResourceUtil.getAttrId(context, "etvExpandText"),
                ResourceUtil.getAttrId(context, "etvRetractText")
        };
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);
        maxExpandLines = TypedArrayUtil.getInt(typedArray, 0, 3);
        expandText = TypedArrayUtil.getString(typedArray, 1);
        retractText = TypedArrayUtil.getString(typedArray, 2);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentText = findViewById(ResourceUtil.getViewId(context, "contentText"));
        titleText = findViewById(ResourceUtil.getViewId(context, "titleText"));
        titleText.setOnClickListener(v -> toggle(v));
    }

    private void toggle(View v) {
        HeightAnimation animation;
        // The assignment flips the flag before the test, so the first branch runs when the view
        // has just become expanded.
        if (expanded = !expanded) {
            titleText.setText(retractText);
            if (listener != null) {
                listener.onExpandChanged(true);
            }
            // Starting from the current height lets a click during a running animation continue
            // smoothly from wherever the height has reached.
            animation = new HeightAnimation(getHeight(), expandedHeight);
        } else {
            titleText.setText(expandText);
            if (listener != null) {
                listener.onExpandChanged(false);
            }
            animation = new HeightAnimation(getHeight(), collapsedHeight + extraHeight);
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Cancels any animation still running so two height animations never drive the layout
        // params at once.
        clearAnimation();
        startAnimation(animation);
    }


    // Swallow touches to children while the height animation runs
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return animating;
    }

    public void setListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public void setContentText(String contentText) {
        contentSet = true;
        this.contentText.setText(contentText);
    }

    public interface OnExpandListener {
        void onExpandChanged(boolean expanded);
    }

    /**
     * Changes the real layout height on each frame rather than scaling the drawing, so siblings
     * are pushed aside as it grows or shrinks.
     */
    private class HeightAnimation extends Animation {
        int startHeight = 0;
        int endHeight = 0;

        public HeightAnimation(int startHeight, int endHeight) {
            super();
            this.setDuration(500);
            this.startHeight = startHeight;
            this.endHeight = endHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear blend of the two heights, for example start 200, end 500 and interpolated
            // time 0.5 give 350.
            getLayoutParams().height = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
            requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's bounds.
            return true;
        }
    }
}
