/*
 * An expandable list that opens every section as soon as an adapter is set, so the sections start
 * expanded.
 */
package ak.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The contacts list: an expandable list whose sections start open.
 */
public class TestView extends ExpandableListView {
    public TestView(Context context) {
        super(context);
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Sections are expanded once, here; sections the adapter adds later start collapsed.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }
}
