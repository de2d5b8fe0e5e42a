/*
 * A text field with nothing added to AppCompatEditText; both constructors pass their arguments
 * straight on, the attribute one for inflation.
 */
package ak.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field.
 */
public class ClearEditText extends AppCompatEditText {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
