/*
 * A text view with no behaviour beyond AppCompatTextView; both constructors hand their arguments
 * straight to it, the attribute one serving inflation.
 */
package ak.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view.
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
