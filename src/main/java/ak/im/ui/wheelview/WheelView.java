/*
 * A plain View that draws nothing of its own; its constructors only forward context and layout
 * attributes to View.
 */
package ak.im.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel of a picker dialog.
 */
public class WheelView extends View {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
