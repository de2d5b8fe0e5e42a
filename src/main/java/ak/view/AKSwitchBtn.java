/*
 * A SwitchCompat that remembers its checked-change listener, so code can set the state without
 * firing that listener.
 */
package ak.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch.
 */
public class AKSwitchBtn extends SwitchCompat {
    public AKSwitchBtn(Context context) {
        super(context);
    }

    public AKSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The last listener set, restored after each silent change.
     */
    private OnCheckedChangeListener checkedChangeListener;

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Shows the state without telling the listener.
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        // The listener is detached, the state set, and the same listener put back. This calls
        // super directly so the stored field is not overwritten with null.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }
}
