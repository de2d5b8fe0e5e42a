/*
 * Narrows IosDialog's setters to return AKeyDialog, so a chain can go on to the extra setters. It
 * adds a custom body view, a minimum width, a title-less tip and colored buttons.
 */
package ak.view;

import android.content.Context;
import android.view.View;

/**
 * The app's alert dialog.
 */
public class AKeyDialog extends IosDialog {
    public AKeyDialog(Context context) {
        super(context);
    }

    @Override
    public AKeyDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AKeyDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AKeyDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AKeyDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    /** Shows the view in place of the message. */
    public AKeyDialog setView(View view) {
        // Inserting at the index of the buttons row places the view just above the buttons, after
        // the title and message.
        body.addView(view, body.indexOfChild(buttons));
        return this;
    }

    /** The dialog's width in dp. */
    public AKeyDialog setViewWidth(int widthDp) {
        // The width is dp times density, truncated: 300 dp at density 2.5 gives 750 px. It is only
        // a minimum, so wider content still makes the body grow.
        int px = (int) (widthDp * context.getResources().getDisplayMetrics().density);
        body.setMinimumWidth(px);
        return this;
    }

    @Override
    public AKeyDialog setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** A message without a title. */
    public AKeyDialog setTip(String tip) {
        // Hides the title even if setTitle ran earlier.
        titleView.setVisibility(View.GONE);
        return setMessage(tip);
    }

    public AKeyDialog setPositiveButton(String text, int colorId, View.OnClickListener listener) {
        // The color resource is resolved with no theme. Like any positive button, this one is
        // appended at the end of the row.
        addButton(text, listener).setTextColor(context.getResources().getColor(colorId, null));
        return this;
    }

    public AKeyDialog setNegativeButton(String text, View.OnClickListener listener, int colorId) {
        setNegativeButton(text, listener);
        ((android.widget.Button) buttons.getChildAt(0)).setTextColor(context.getResources().getColor(colorId, null));
        return this;
    }
}
