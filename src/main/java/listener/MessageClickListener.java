package listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a part of a message row; the rows set it both as a click and as a touch listener, and a
 * touch counts only as a tap when it ends.
 */
public abstract class MessageClickListener implements View.OnClickListener, View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onClick(v);
        }
        return false;
    }
}
