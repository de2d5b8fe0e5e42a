/*
 * A dialog built in code as a vertical stack of title, spinner and hint. The title hides itself
 * when empty, and the hint shows whatever it is given.
 */
package ak.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog: a spinner with an optional title and a hint.
 */
public class AKeyPGDialog extends Dialog {
    private final TextView titleView;
    private final TextView hintView;

    public AKeyPGDialog(Context context) {
        super(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        hintView = new TextView(context);
        body.addView(titleView);
        body.addView(new ProgressBar(context));
        body.addView(hintView);
        setContentView(body);
    }

    /**
     * A String argument selects this overload over Dialog's setTitle(CharSequence), so it sets the
     * text inside the body, not the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        // Null or empty hides the title row, so the spinner sits at the top. Any other text shows
        // the row.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setHintText(String hint) {
        hintView.setText(hint);
    }
}
