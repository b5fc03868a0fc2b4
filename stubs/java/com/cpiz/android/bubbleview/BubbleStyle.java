package com.cpiz.android.bubbleview;

/**
 * STAND-IN for the BubbleView library's BubbleStyle (com.cpiz.android.bubbleview, not served on
 * Maven Central): only the arrow direction that the app names.
 */
public interface BubbleStyle {
    enum ArrowDirection {
        Auto, None, Left, Up, Right, Down
    }
}
