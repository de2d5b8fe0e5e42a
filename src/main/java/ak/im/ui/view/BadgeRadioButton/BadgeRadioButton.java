package ak.im.ui.view.BadgeRadioButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tab button with a number badge, shown in its text when above 0.
 */
public class BadgeRadioButton extends androidx.appcompat.widget.AppCompatRadioButton {
    private CharSequence label;

    public BadgeRadioButton(Context context) {
        super(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadgeNumber(int number) {
        if (label == null) {
            label = getText();
        }
        setText(number > 0 ? label + " (" + number + ")" : label);
    }
}
