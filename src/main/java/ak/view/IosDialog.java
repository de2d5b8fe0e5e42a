/*
 * Wraps a platform Dialog built in code: a padded vertical body holds a title, a message and a row
 * of buttons. Title and message appear only once set, buttons share the row in equal widths, and
 * the negative button is moved to the front. The Dialog is held rather than extended, so callers
 * reach it through show, dismiss and the other forwarders, while subclasses use the protected
 * views directly.
 */
package ak.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An alert dialog: title, message and up to two buttons, each of which closes the dialog and then
 * calls its listener. The setters return the dialog, so they chain.
 */
public class IosDialog {
    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout body;
    protected final TextView titleView;
    protected final TextView messageView;
    protected final LinearLayout buttons;

    public IosDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated: at density 3 this gives 48.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        body.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        // Title and message stay hidden until their setters run, so an unset one takes no space.
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        buttons = new LinearLayout(context);
        body.addView(titleView);
        body.addView(messageView);
        body.addView(buttons);
        dialog.setContentView(body);
    }

    public IosDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public IosDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    protected Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, and a button with a null listener
            // still closes it.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        // Zero width with weight 1 splits the row equally, so two buttons get half each.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public IosDialog setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    public IosDialog setNegativeButton(String text, View.OnClickListener listener) {
        Button button = addButton(text, listener);
        // addButton appends at the end, and moving the button to index 0 puts the negative button
        // first whatever the call order. Each call adds another button rather than replacing one.
        buttons.removeView(button);
        buttons.addView(button, 0);
        return this;
    }

    public IosDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public IosDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Every button dismisses the dialog, so this listener also fires after any button click.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
