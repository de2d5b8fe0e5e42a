/*
 * A RecyclerView with no added behaviour; its constructors pass context and attributes unchanged,
 * so layout and scrolling are the base class's.
 */
package ak.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The message list of a chat.
 */
public class PullDownList extends RecyclerView {
    public PullDownList(Context context) {
        super(context);
    }

    public PullDownList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
