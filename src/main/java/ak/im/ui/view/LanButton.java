/*
 * A button with nothing added to AppCompatButton; its constructors pass context and layout
 * attributes straight to it.
 */
package ak.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button.
 */
public class LanButton extends AppCompatButton {
    public LanButton(Context context) {
        super(context);
    }

    public LanButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
