/*
 * Walks the app's screens from the launcher, first as it opens and after a server search, then
 * after a demo login on each home tab, tapping controls within a budget of touches and recording
 * layout faults in a list that must be empty at the end. walk with an activity visits each
 * activity class once, unless its name is removed from seen first. walk with a root checks a
 * window through check and collect, then taps each accepted control with touch and walks any
 * activity started, new dialog or new popup with one touch fewer. reached follows the touch to the
 * view it would hit, and place gives each view's rectangle in its window.
 */
package app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ak.im.ui.activity.AKeyLauncherActivity;
import app.im.R;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp: each control and
 * text they show has a size, lies on the screen, shows a word or a picture, and a touch on its
 * middle reaches it. The walk taps every control of a screen and checks the screen, dialog or
 * popup it opens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTest {
    /**
     * Class names of the activities walked; a name is removed before the same activity is walked
     * again in a new state.
     */
    private final Set<String> seen = new HashSet<>();
    /**
     * Faults are gathered rather than asserted at once, so one run reports them all.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void theScreensWithinThreeTouchesShowEachControlWholeAndReachable() {
        Activity choose = StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        walk(choose, 3);
        ((EditText) choose.findViewById(R.id.search_input)).setText("demo");
        choose.findViewById(R.id.search_button).performClick();
        // Waits for the search's result before walking the launcher again.
        StartApp.waitFor(() -> choose.findViewById(R.id.server_info_layout).isShown());
        seen.remove(choose.getClass().getName());
        walk(choose, 3);

        StartApp.logInDemoAccount(server);
        StartApp.sendDemoMessages(server);
        Activity home = StartApp.land(new Intent().setClassName("app.im", AKeyLauncherActivity.class.getName()));
        StartApp.waitFor(() -> ak.im.sdk.manager.UserManager.getInstance().getUserMe() != null);
        // Each home tab is walked with two touches.
        for (int tab : new int[]{R.id.tab_message_layout, R.id.tab_contacts_layout, R.id.tab_app_layout, R.id.tab_mine_layout}) {
            home.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
            seen.remove(home.getClass().getName());
            walk(home, 2);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Checks the screen, then taps each of its controls and walks what opens, touches left. */
    private void walk(Activity screen, int touches) {
        // add is false for a class already walked, which is then skipped; idling first lets posted
        // layout and loading work finish.
        if (seen.add(screen.getClass().getName())) {
            ShadowLooper.idleMainLooper();
            walk(screen, screen.getWindow().getDecorView(), screen.getClass().getSimpleName(), touches);
        }
    }

    /** Checks the window's views, then taps each control and walks the screen, dialog or popup it opens. */
    private void walk(Activity screen, View root, String where, int touches) {
        List<View> controls = check(where, root);
        // Stops once touches run out or a tap closed the window, since the rest of its controls
        // are no longer shown.
        for (int i = 0; i < controls.size() && touches > 0 && root.isAttachedToWindow(); i++) {
            // The latest dialog and popup are kept before the tap, so a new one can be told apart
            // by identity.
            Dialog dialog = ShadowDialog.getLatestDialog();
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            touch(root, controls.get(i));
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            // An intent without a component names no activity class to land.
            if (next != null && next.getComponent() != null) {
                Activity opened = StartApp.land(next);
                walk(opened, touches - 1);
                // Finishing the opened screen brings the walk back to this one for the next
                // control.
                opened.finish();
            }
            Dialog shown = ShadowDialog.getLatestDialog();
            // Only a dialog that is new and still showing is walked.
            if (shown != null && shown != dialog && shown.isShowing()) {
                // The same screen is passed, so activities started from the dialog are read from
                // its shadow.
                walk(screen, shown.getWindow().getDecorView(), where + " dialog", touches - 1);
                shown.dismiss();
            }
            PopupWindow opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (opened != null && opened != popup && opened.isShowing()) {
                walk(screen, opened.getContentView().getRootView(), where + " popup", touches - 1);
                opened.dismiss();
            }
        }
    }

    /** Taps the control as a finger on its middle would: the view that the touch reaches gets the click. */
    private static void touch(View root, View control) {
        Rect place = place(control);
        View reached = reached(root, place.centerX(), place.centerY());
        // A row of a list view is tapped as an item of its list, with the row's position and id.
        if (reached instanceof AbsListView) {
            AbsListView list = (AbsListView) reached;
            int position = list.getPositionForView(control);
            list.performItemClick(control, position, list.getItemIdAtPosition(position));
            ShadowLooper.idleMainLooper();
        } else if (reached != null) {
            reached.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Records the faults of the shown views under the root; returns its controls. */
    private List<View> check(String where, View root) {
        List<View> controls = new ArrayList<>();
        // The root is both where the walk starts and the window whose size bounds every view.
        collect(root, false, controls, where, root);
        return controls;
    }

    private void collect(View view, boolean scrolls, List<View> controls, String where, View root) {
        // Views not visible, and all their children, are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        // A list is no control of its own: the rows of a list view are, tapped as its items
        boolean list = view instanceof AbsListView || view instanceof RecyclerView;
        boolean row = view.getParent() instanceof AbsListView;
        // Clickable views other than lists, rows of a list view, and views with text are checked;
        // only the first of the faults below is recorded for each.
        if ((view.isClickable() && !list) || row || text) {
            String name = where + " " + name(view);
            Rect place = place(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (place.left < 0 || place.right > root.getWidth() || place.top < 0
                    || (!scrolls && place.bottom > root.getHeight())) {
                faults.add(name + " is off the screen at " + place.toShortString());
            } else if (!scrolls && view.getParent() instanceof View && !place((View) view.getParent()).contains(place)) {
                faults.add(name + " is cut off at " + place.toShortString() + " by " + name((View) view.getParent()));
            } else if (view.isClickable() || row) {
                View reached = reached(root, place.centerX(), place.centerY());
                // A row also counts as reached when the touch lands on its list.
                if (!within(reached, view) && !(row && reached == view.getParent())) {
                    faults.add(name + " is covered by " + (reached == null ? "nothing that takes the touch" : name(reached)));
                } else if (!showsSomething(view)) {
                    faults.add(name + " shows no word or picture");
                } else {
                    // Only views that pass every check are tapped later.
                    controls.add(view);
                }
            }
        }
        if (view instanceof ViewPager) {
            // Only the page in view: the others lie beside it, off the screen
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The page in view is the child whose left equals the pager's scrollX: with pages
                // 360 wide and scrollX 360, the second page, at left 360, is walked.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    collect(pager.getChildAt(i), scrolls, controls, where, root);
                }
            }
        } else if (view instanceof ViewGroup) {
            // Once inside a list or ScrollView, every descendant counts as scrolling.
            boolean scrolling = scrolls || list || view instanceof ScrollView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), scrolling, controls, where, root);
            }
        }
    }

    /** The view that a touch at the point reaches: the topmost clickable one, the deepest first. */
    private static View reached(View view, int x, int y) {
        // place gives window coordinates, so one point can be tested at every level of the tree.
        if (view.getVisibility() != View.VISIBLE || !place(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, since later children draw over earlier ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = reached(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        // A view that is not clickable and has no clickable child under the point gives null, so
        // the parent's loop tries its other children and then the parent itself.
        return view.isClickable() ? view : null;
    }

    private static boolean within(View reached, View control) {
        // True when the control is the view reached or one of its ancestors.
        for (View v = reached; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A background, a text, any hint, or an image drawable counts as showing something.
        if (view.getBackground() != null
                || (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null))
                || (view instanceof ImageView && ((ImageView) view).getDrawable() != null)) {
            return true;
        }
        // A group shows something when any visible descendant does.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        // The top-left corner in the window, so the rectangle compares with the root's width and
        // height.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        String id = "";
        try {
            // getResourceEntryName throws for a view with no id or a generated one, leaving the id
            // empty.
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // a view without an id, or with one made by code
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // Worked: a Button with id send and text Send gives: Button send "Send".
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + (text.length() > 0 ? " \"" + text + "\"" : "");
    }
}
