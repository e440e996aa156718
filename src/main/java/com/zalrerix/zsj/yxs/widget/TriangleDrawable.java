/*
 * Draws a filled, anti-aliased triangle whose base runs along one edge of the bounds and whose tip
 * is the middle of the opposite edge. The direction is fixed when the drawable is built. Alpha and
 * colour filter go to the one Paint and trigger a redraw. draw builds a new Path from the current
 * bounds each time, so a change of size needs no other call.
 */
package com.zalrerix.zsj.yxs.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled triangle over the whole bounds, its tip pointing to one side: the arrow of a popup.
 */
public class TriangleDrawable extends Drawable {

    /**
     * The three constants match codes 12, 13 and 14. Any other value, such as 15, draws the tip to
     * the right.
     */
    public static final int TOP = 12;
    public static final int BOTTOM = 13;
    public static final int LEFT = 14;

    private final int arrowDirection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param arrowDirection 12 tip up, 13 tip down, 14 tip left, 15 tip right
     * @param bgColor        fill colour
     */
    public TriangleDrawable(int arrowDirection, int bgColor) {
        this.arrowDirection = arrowDirection;
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Path path = new Path();
        // For TOP with bounds (0, 0, 20, 10), the points are (0, 10), (10, 0) and (20, 10): the
        // base runs along the bottom and the tip is at the top centre.
        if (arrowDirection == TOP) {
            path.moveTo(b.left, b.bottom);
            path.lineTo(b.exactCenterX(), b.top);
            path.lineTo(b.right, b.bottom);
        } else if (arrowDirection == BOTTOM) {
            path.moveTo(b.left, b.top);
            path.lineTo(b.exactCenterX(), b.bottom);
            path.lineTo(b.right, b.top);
        } else if (arrowDirection == LEFT) {
            path.moveTo(b.right, b.top);
            path.lineTo(b.left, b.exactCenterY());
            path.lineTo(b.right, b.bottom);
        } else {
            // Every direction other than 12, 13 or 14 ends here, with the base on the left edge
            // and the tip at the middle of the right edge.
            path.moveTo(b.left, b.top);
            path.lineTo(b.right, b.exactCenterY());
            path.lineTo(b.left, b.bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the colour, because the corners outside the
        // triangle are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
