/*
 * Draws the image clipped to a circle: onDraw paints a white disc into an offscreen layer, then
 * draws the bitmap with SRC_IN so only pixels over the disc survive, and composites the layer
 * back. The image is stretched to the full view size and the disc's radius is half the width, so a
 * non-square view crops the circle at its top and bottom edges.
 */
package com.mibelor.vphone.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //关闭硬件加速,否则PorterDuffXfermode无效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ImageView's own drawing is not invoked, so scale type and image matrix have no effect
        // here.
        final int width = getWidth(), height = getHeight();
        final int layerId = canvas.saveLayer(0, 0, width, height, null);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);
        paint.setXfermode(xfermode);
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            paint.setAntiAlias(true);
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(0, 0, width, height);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
        // The paint is a shared field, so the mode must be cleared or the next frame's disc would
        // draw with SRC_IN onto an empty layer and show nothing.
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }
}
