/*
 * Paints a popup background in one colour: a rounded box filling the bounds and, when arrowSide is
 * ARROW_TOP, a triangle above it pointing up, placed offset pixels from the left or right edge.
 * getPadding reserves the arrow's height so content sits inside the box.
 */
package ak.im.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A popup's background: a rounded box with an arrow on one side (arrowSide), placed offset pixels
 * from its start (arrowAlign ARROW_LEFT) or its end (ARROW_RIGHT).
 */
public class PopupBackgroundDrawable extends Drawable {
    public static final int ARROW_TOP = 0;
    public static final int ARROW_LEFT = 1;
    public static final int ARROW_RIGHT = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int arrowSide;
    private final int arrowAlign;
    private final int offset;
    private final int arrowWidth;
    private final int arrowHeight;

    public PopupBackgroundDrawable(int color, int arrowSide, int arrowAlign, int offset, int arrowWidth, int arrowHeight) {
        paint.setColor(color);
        this.arrowSide = arrowSide;
        this.arrowAlign = arrowAlign;
        this.offset = offset;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Only ARROW_TOP moves the box down and draws an arrow; any other side draws the box
        // alone.
        float top = arrowSide == ARROW_TOP ? b.top + arrowHeight : b.top;
        // The corner radius is a fixed 12 pixels, whatever the screen density.
        canvas.drawRoundRect(new RectF(b.left, top, b.right, b.bottom), 12, 12, paint);
        if (arrowSide == ARROW_TOP) {
            // E.g. bounds 0..200, offset 30, width 20: ARROW_RIGHT puts the tip at x 170 with its
            // base from 160 to 180; otherwise the tip is at 30.
            float x = arrowAlign == ARROW_RIGHT ? b.right - offset : b.left + offset;
            Path arrow = new Path();
            arrow.moveTo(x - arrowWidth / 2f, top);
            arrow.lineTo(x, b.top);
            arrow.lineTo(x + arrowWidth / 2f, top);
            arrow.close();
            canvas.drawPath(arrow, paint);
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(0, arrowSide == ARROW_TOP ? arrowHeight : 0, 0, 0);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners and the area beside the arrow stay unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
