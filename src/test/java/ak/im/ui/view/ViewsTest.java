/*
 * Robolectric checks of standalone views and helpers under the app theme: the seconds picker
 * dialog's wheel and buttons, ViewAlignUtils.alignViewsToRight on children placed by hand in a
 * padded FrameLayout, getShowCapacity's choice of unit, and the getEntries lists of two forward
 * enums.
 */
package ak.im.ui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ak.im.uitls.newtransform.NewTransformData.AKCForwardContentType;
import ak.im.uitls.newtransform.NewTransformData.ForwardFailed;
import app.im.R;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final ContextThemeWrapper context = new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void secondsPickerShowsItsWheelAndItsButtonsCallTheirListeners() {
        SecondsPickerDialog dialog = new SecondsPickerDialog(context, R.style.AppTheme);
        // Index 0 records the cancel listener and index 1 the confirm listener; an array lets the
        // lambdas change what they capture.
        boolean[] clicked = new boolean[2];
        dialog.setOnNegativeListener(v -> clicked[0] = true);
        dialog.setOnPositiveListener(v -> clicked[1] = true);
        dialog.show();
        assertNotNull(dialog.getWheelView());
        assertTrue(dialog.getWheelView().isShown());
        ((Button) dialog.findViewById(R.id.cancel_t)).performClick();
        assertTrue(clicked[0]);
        ((Button) dialog.findViewById(R.id.confirm_t)).performClick();
        assertTrue(clicked[1]);
    }

    /**
     * Places a view with the id at left..right and 10 px tall by calling layout directly, so
     * positions are known without a layout pass.
     */
    private View child(FrameLayout parent, int id, int left, int right) {
        View view = new View(context);
        view.setId(id);
        parent.addView(view);
        view.layout(left, 0, right, 10);
        return view;
    }

    @Test
    public void alignViewsToRightShiftsVisibleViewsToThePaddingEdge() {
        FrameLayout parent = new FrameLayout(context);
        parent.setPadding(0, 0, 10, 0);
        parent.layout(0, 0, 300, 100);
        View anchor = child(parent, 1, 0, 20);
        View first = child(parent, 2, 100, 150);
        View last = child(parent, 3, 200, 250);
        View gone = child(parent, 4, 0, 280);
        gone.setVisibility(View.GONE);
        // The expected numbers: the padding edge is 300 − 10 = 290; last ends there, a shift of
        // 40, and first moves by the same 40 from 100 to 140, while the gone view and the anchor
        // with id 1 keep their places.
        ViewAlignUtils.alignViewsToRight(parent, 1, first, last, gone);
        assertEquals(140, first.getLeft());
        assertEquals(290, last.getRight());
        assertEquals(0, gone.getLeft());
        assertEquals(0, anchor.getLeft());
    }

    @Test
    public void alignViewsToRightLeavesViewsWhenTheAnchorIsHidden() {
        FrameLayout parent = new FrameLayout(context);
        parent.layout(0, 0, 300, 100);
        child(parent, 1, 0, 20).setVisibility(View.INVISIBLE);
        View first = child(parent, 2, 100, 150);
        // With the anchor invisible, nothing is moved.
        ViewAlignUtils.alignViewsToRight(parent, 1, first);
        assertEquals(100, first.getLeft());
    }

    @Test
    public void showCapacityPicksItsUnit() {
        // Replacing ',' lets the checks hold where the locale writes a decimal comma. Worked: 2048
        // / 1024 = 2.0K; 512000 / 1048576 ≈ 0.488, which shows as 0.5M; 2L << 30 is two gibibytes,
        // 2.0G.
        assertEquals("500.0B", ActivityTranslucentUtils.getShowCapacity(500).replace(',', '.'));
        assertEquals("2.0K", ActivityTranslucentUtils.getShowCapacity(2048).replace(',', '.'));
        assertEquals("0.5M", ActivityTranslucentUtils.getShowCapacity(512000).replace(',', '.'));
        assertEquals("2.0G", ActivityTranslucentUtils.getShowCapacity(2L << 30).replace(',', '.'));
    }

    @Test
    public void forwardEnumsListTheirEntries() {
        // getEntries holds the same constants as values(), in the same order.
        assertArrayEquals(AKCForwardContentType.values(),
                AKCForwardContentType.getEntries().toArray());
        assertEquals(6, AKCForwardContentType.getEntries().size());
        assertEquals(ForwardFailed.ForwardFailed_FileErr, ForwardFailed.getEntries().get(1));
    }
}
