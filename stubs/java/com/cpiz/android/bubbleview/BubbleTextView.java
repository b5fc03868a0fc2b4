package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * STAND-IN for the BubbleView library's BubbleTextView (not served on Maven Central): a TextView on
 * a rounded fill of the given colour. The arrow settings are kept but not drawn.
 */
public class BubbleTextView extends TextView implements BubbleStyle {

    private final GradientDrawable fill = new GradientDrawable();

    private ArrowDirection arrowDirection = ArrowDirection.Auto;

    private View arrowTo;

    private float arrowWidth;

    private float arrowHeight;

    public BubbleTextView(Context context) {
        super(context);
        setBackground(fill);
        setTextColor(0xFFFFFFFF);
    }

    public void setArrowDirection(ArrowDirection direction) {
        this.arrowDirection = direction;
    }

    public void setArrowTo(View view) {
        this.arrowTo = view;
    }

    public void setFillColor(int color) {
        fill.setColor(color);
    }

    public void setArrowWidth(float width) {
        this.arrowWidth = width;
    }

    public void setArrowHeight(float height) {
        this.arrowHeight = height;
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        fill.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }
}
