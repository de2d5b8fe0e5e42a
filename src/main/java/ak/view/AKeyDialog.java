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

    /** Shows the view as the dialog's body, in place of the title, message and buttons. */
    public AKeyDialog setView(View view) {
        dialog.setContentView(view);
        return this;
    }

    /** The dialog's width, in dp. */
    public AKeyDialog setViewWidth(int dp) {
        int px = (int) (dp * context.getResources().getDisplayMetrics().density);
        dialog.getWindow().setLayout(px, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }
}
