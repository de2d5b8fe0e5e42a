/*
 * Draws three grey dots in a row: one is at full strength and the other two are faint, and the lit
 * dot moves on every 300 ms. While running, each draw asks for another, so it animates without a
 * timer. stop and stopAnimation only end that redraw loop, and start resumes it.
 */
package ak.im.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Three dots that light up in turn while a bot is being made.
 */
public class AnimatedLoadingDrawable extends Drawable implements Animatable, ChangingDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running = true;
    private int alpha = 255;

    public AnimatedLoadingDrawable() {
        paint.setColor(0xFF888888);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius lets three dots fit across and one fit down: bounds of 90 by 20 give min(15,
        // 10) = 10.
        float r = Math.min(b.width() / 6f, b.height() / 2f);
        // The uptime clock picks the lit dot: 0–299 ms gives 0, 300–599 gives 1, 600–899 gives 2,
        // and then it repeats.
        int lit = (int) (SystemClock.uptimeMillis() / 300 % 3);
        for (int i = 0; i < 3; i++) {
            // The drawable's alpha scales both levels: an alpha of 128 gives the lit dot 128 and
            // the others 90 × 128 / 255 = 45.
            paint.setAlpha((i == lit ? 255 : 90) * alpha / 255);
            canvas.drawCircle(b.left + r + i * b.width() / 3f, b.exactCenterY(), r, paint);
        }
        // This self-invalidation is the whole animation loop; after stop, the dots freeze on the
        // last frame drawn.
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void stopAnimation() {
        stop();
    }
}
