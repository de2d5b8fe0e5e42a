package listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a part of a message row; the rows set it both as a click and as a touch listener, and
 * the touch goes on to the view, which makes it a click.
 */
public abstract class MessageClickListener implements View.OnClickListener, View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
