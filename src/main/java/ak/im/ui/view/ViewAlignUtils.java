package ak.im.ui.view;

import android.view.View;
import android.view.ViewGroup;

abstract class ViewAlignUtils {
    /**
     * Shift views right so that the rightmost of them ends at the parent's right padding edge
     *
     * @param parent    aligned parent
     * @param anchor    id of a view in parent that must be visible
     * @param first     first view to be align
     * @param remainder remainder views
     */
    static void alignViewsToRight( final ViewGroup parent, int anchor, View first, View...
            remainder ) {
        // Nothing moves unless first and the anchor view are both visible.
        if ( ( first != null )
                && ( first.getVisibility() == View.VISIBLE ) ) {
            final View anchorView = parent.findViewById( anchor );
            if ( ( anchorView != null )
                    && ( anchorView.getVisibility() == View.VISIBLE ) ) {
                int layoutRighBorder = parent.getWidth() - parent.getPaddingRight();
                View end = first;
                // The rightmost edge is taken among first and every non-GONE view. INVISIBLE views
                // still count.
                for ( View v : remainder )
                    if ( ( v != null ) && ( v.getVisibility() != View.GONE ) && ( v.getRight()
                            > end.getRight() ) )
                        end = v;

                // Example: parent width 300 with right padding 10, and the rightmost edge at 250,
                // gives a shift of 40. A zero or negative shift moves nothing, so views only ever
                // move right.
                final int offset = layoutRighBorder - end.getRight();
                if ( offset <= 0 )
                    return;
                // offsetLeftAndRight moves views without a layout pass. The next layout places
                // them again.
                first.offsetLeftAndRight( offset );

                for ( View v : remainder ) {
                    if ( ( v != null ) && ( v.getVisibility() != View.GONE ) )
                        v.offsetLeftAndRight( offset );
                }
            }
        }
    }
}
