package ak.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The floating AKey button that switches security mode.
 */
public class FloatActionButton extends androidx.appcompat.widget.AppCompatImageView {
    public FloatActionButton(Context context) {
        super(context);
    }

    public FloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
