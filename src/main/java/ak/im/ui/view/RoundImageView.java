package ak.im.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners, an optional border and a content opacity.
 */
public class RoundImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private boolean mBorderExist;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(radius / 2);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setMBorderExist(boolean borderExist) {
        mBorderExist = borderExist;
        invalidate();
    }

    /** The opacity of the image, 0..1; a border stays opaque. */
    public void setContentAlpha(float alpha) {
        setImageAlpha(Math.round(alpha * 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorderExist) {
            float inset = borderPaint.getStrokeWidth() / 2;
            canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, radius, radius, borderPaint);
        }
    }

    /** Which corners the image rounds: 1 all four, 2 and 3 a bubble's (left or right) ones; all round here. */
    public void setMCornerType(int cornerType) {
        mCornerType = cornerType;
    }

    private int mCornerType = 1;
}
