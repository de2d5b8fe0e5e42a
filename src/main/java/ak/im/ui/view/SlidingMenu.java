/*
 * Shows or hides its first child as a menu: isMenuShowing reads that child's visibility and toggle
 * flips it between VISIBLE and GONE, unless sliding has been switched off.
 */
package ak.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu that slides in over the screen: its first child, shown or hidden.
 */
public class SlidingMenu extends FrameLayout {
    private boolean enabled = true;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isMenuShowing() {
        return getChildCount() > 0 && getChildAt(0).getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        toggle(true);
    }

    /**
     * The animate flag is not used, so the switch is immediate; with no child or sliding disabled
     * nothing changes.
     */
    public void toggle(boolean animate) {
        if (enabled && getChildCount() > 0) {
            getChildAt(0).setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
