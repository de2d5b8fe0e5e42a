/*
 * Runs the approval screens against the test server's approvals. Two definitions are added before
 * each test; workflows are made through the app's approval API as alice with bob as approver, and
 * the screens are then opened as bob. Every activity opened is kept and destroyed after the test.
 * rows waits for the list to hold the rows plus its footer and returns the shown texts. The tests
 * cover the list order, the details screen, agreeing and rejecting, the empty hint, paging, pull
 * to refresh, a workflow already processed, and whether definitions are sent again by their md5.
 */
package app.session.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ak.im.module.WorkflowData;
import ak.im.sdk.manager.AppConfigManager;
import ak.im.ui.activity.ApprovalActivity;
import ak.im.ui.activity.ApprovalDetailsActivity;
import ak.im.ui.activity.ApprovalOpinionActivity;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;
import presenter.ApprovalPresenterImpl;
import presenter.ApprovalPresenterImplKt;

public class ApprovalTest extends AppTest {
    /**
     * Every controller that open builds, so that closeScreens can pause, stop and destroy each one
     * in turn.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void defines() {
        // "leave" is added first, so it comes first in the definitions list.
        server.approvals.addDefine("leave", "Leave request");
        server.approvals.addDefine("expense", "Expense claim");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Walks the lifecycle down in order for each screen, so no activity from this test
            // stays resumed.
            controller.pause().stop().destroy();
        }
    }

    private static void as(String account) {
        // The API calls and screens after this act as the account.
        AppConfigManager.getInstance().getmLoginCfg().setUsername(account);
    }

    /** Alice asks Bob to approve a workflow of the definition, through the app's AKApi. */
    private static String create(String define, String reason) {
        as("alice");
        Map<String, String> params = new HashMap<>();
        params.put("define_id", define);
        params.put("approver", "bob");
        params.put("Reason", reason);
        // blockingFirst waits for the server's reply, so the workflow exists before anything
        // opens; the helper then switches back to bob.
        String id = ApprovalPresenterImplKt.approvalApi().createWorkflowData(params).blockingFirst().workflowId;
        as("bob");
        return id;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Sets the intent's class to the type, so a caller can pass an intent without one or the
        // one a screen started.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClassName("app.im", type.getName()));
        opened.add(controller);
        return controller.setup().get();
    }

    private ApprovalActivity openTodo() {
        as("bob");
        return open(ApprovalActivity.class, new Intent().putExtra("EXTRA_APPROVAL_TYPE", "todo"));
    }

    /** Waits for the list to hold the rows (and its footer) and returns the texts shown. */
    private static List<String> rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.rv_approval_list);
        // count + 1 because the adapter holds a footer row after the workflows.
        StartApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count + 1);
        // Lets the rows be bound before their texts are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return StartApp.visibleTexts(list);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ApprovalOpinionActivity openOpinion(String workflowId) {
        return open(ApprovalOpinionActivity.class, new Intent().putExtra("workflowidBundleKey", workflowId));
    }

    @Test
    public void theListShowsBothWorkflowsNewestFirst() {
        create("leave", "Holiday");
        create("expense", "Taxi");
        // "Expense claim" is created last and is expected at the top; both rows show "Pending".
        List<String> texts = rows(openTodo(), 2);
        assertEquals("Expense claim", texts.get(0));
        assertTrue(texts.toString(), texts.contains("Leave request"));
        assertEquals(2, texts.stream().filter("Pending"::equals).count());
    }

    @Test
    public void aRowOpensTheWorkflowWithItsFields() {
        String id = create("leave", "Holiday");
        ApprovalActivity list = openTodo();
        rows(list, 1);
        ((RecyclerView) list.findViewById(R.id.rv_approval_list)).getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(ApprovalDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("workflowidBundleKey"));

        Activity details = open(ApprovalDetailsActivity.class, next);
        // The details are loaded after the screen opens, so the test waits for the name.
        StartApp.waitFor(() -> text(details, R.id.approval_name).length() > 0);
        assertEquals("Leave request", text(details, R.id.approval_name));
        assertTrue(text(details, R.id.approval_creator).startsWith("alice · "));
        assertEquals("Pending", text(details, R.id.approval_state));
        // The first field row shows the "Reason" parameter given at creation.
        assertEquals("Reason: Holiday", ((TextView) ((android.view.ViewGroup) details.findViewById(R.id.approval_fields)).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.approval_process).getVisibility());
    }

    @Test
    public void agreeingChangesTheStateOnTheServerAndTakesTheRowOffTheList() {
        String leave = create("leave", "Holiday");
        create("expense", "Taxi");
        ApprovalActivity list = openTodo();
        // The list is loaded with both rows first, so the next load must show the change.
        rows(list, 2);

        ApprovalOpinionActivity opinion = openOpinion(leave);
        ((TextView) opinion.findViewById(R.id.mETReason)).setText("Fine");
        opinion.findViewById(R.id.btnAgree).performClick();
        // The screen finishes only after the server's answer.
        StartApp.waitFor(opinion::isFinishing);
        assertEquals("agreed", server.approvals.state(leave));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(opinion).getResultCode());
        // The list, still open, now holds only the expense row.
        assertEquals("Expense claim", rows(list, 1).get(0));
    }

    @Test
    public void rejectingWithoutAnOpinionShowsItsMessage() {
        String id = create("leave", "Holiday");
        ApprovalOpinionActivity opinion = openOpinion(id);
        // With no reason typed, reject shows a toast, the screen stays open and the server keeps
        // the workflow pending.
        opinion.findViewById(R.id.btnReject).performClick();
        assertEquals("Please give the reason for rejecting", ShadowToast.getTextOfLatestToast());
        assertFalse(opinion.isFinishing());
        assertEquals("pending", server.approvals.state(id));
    }

    @Test
    public void theEmptyHintShowsWhenNoneAreLeftAndTheListComesBack() {
        String id = create("leave", "Holiday");
        ApprovalActivity list = openTodo();
        rows(list, 1);
        View hint = list.findViewById(R.id.empty_hint_tv);
        View rows = list.findViewById(R.id.rv_approval_list);

        ApprovalOpinionActivity opinion = openOpinion(id);
        opinion.findViewById(R.id.btnAgree).performClick();
        // Once the only workflow is agreed, the hint shows and the list is hidden.
        StartApp.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());

        create("expense", "Taxi");
        // Tapping the hint loads the list again and finds the new workflow.
        hint.performClick();
        assertEquals("Expense claim", rows(list, 1).get(0));
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // <= makes PAGE_SIZE + 1 workflows: one full page and one more.
        for (int i = 0; i <= ApprovalPresenterImpl.PAGE_SIZE; i++) {
            create("leave", "Day " + i);
        }
        ApprovalActivity list = openTodo();
        rows(list, ApprovalPresenterImpl.PAGE_SIZE);
        RecyclerView view = list.findViewById(R.id.rv_approval_list);
        // Scrolling to the footer's position asks for the next page.
        view.smoothScrollToPosition(ApprovalPresenterImpl.PAGE_SIZE);
        StartApp.waitFor(() -> {
            // Idles inside the wait so the scroll goes on; the count PAGE_SIZE + 2 is all
            // PAGE_SIZE + 1 rows plus the footer.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return view.getAdapter().getItemCount() == ApprovalPresenterImpl.PAGE_SIZE + 2;
        });
    }

    @Test
    public void pullingDownLoadsTheListAgain() {
        create("leave", "Holiday");
        ApprovalActivity list = openTodo();
        rows(list, 1);
        create("expense", "Taxi");
        PullRefreshLayout pull = list.findViewById(R.id.pullRefreshLayout);
        // All three events share one time; down at y 10, move to y 400 and up there make a 390 px
        // drag down at x 50.
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
        }
        assertEquals("Expense claim", rows(list, 2).get(0));
        // The refresh indicator is off once the new list is shown.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aWorkflowProcessedElsewhereShowsTheServersAnswer() {
        String id = create("leave", "Holiday");
        ApprovalOpinionActivity first = openOpinion(id);
        // Two opinion screens on one workflow: the second one agrees after the first has changed
        // its state.
        ApprovalOpinionActivity second = openOpinion(id);
        first.findViewById(R.id.btnAgree).performClick();
        StartApp.waitFor(first::isFinishing);
        second.findViewById(R.id.btnAgree).performClick();
        StartApp.waitFor(() -> "The workflow was already processed".equals(ShadowToast.getTextOfLatestToast()));
        // The second screen shows the server's message and stays open.
        assertFalse(second.isFinishing());
    }

    @Test
    public void definitionsAreSentAgainOnlyWhenTheyChanged() {
        // A null md5 gets the full list, in the order the definitions were added.
        WorkflowData first = ApprovalPresenterImplKt.approvalApi().getNewWorkflowData(null).blockingFirst();
        assertFalse(first.isSame());
        assertEquals("Leave request", first.getWorkflowList().get(0).getName());
        assertEquals(2, first.getWorkflowList().size());

        // Sending back the md5 received gets isSame and no list.
        WorkflowData same = ApprovalPresenterImplKt.approvalApi().getNewWorkflowData(first.getResultMd5()).blockingFirst();
        assertTrue(same.isSame());
        assertNull(same.getWorkflowList());

        server.approvals.addDefine("trip", "Business trip");
        // After a new definition, the old md5 gets the full list of three again.
        WorkflowData changed = ApprovalPresenterImplKt.approvalApi().getNewWorkflowData(first.getResultMd5()).blockingFirst();
        assertFalse(changed.isSame());
        assertEquals(3, changed.getWorkflowList().size());
        assertTrue(changed.getJsonData().contains("Business trip"));
    }
}
