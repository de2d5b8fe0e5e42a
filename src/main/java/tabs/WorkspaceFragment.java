package tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ak.im.ui.activity.ApprovalActivity;
import ak.im.utils.Log;
import app.im.R;
import events.WorkflowChangedEvent;
import events.WorkspaceChangedEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import presenter.ApprovalPresenterImpl;
import presenter.ApprovalPresenterImplKt;

/**
 * The workspace tab, shown when the server opens the workspace: the approvals' lists (to do,
 * done, mine), each opening ApprovalActivity; the to-do row counts the workflows waiting.
 */
public class WorkspaceFragment extends BaseFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; handleWorkflowChangedEvent uses that
     * as its test for a live view.
     */
    private TextView todo;
    private Disposable counting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_workspace, container, false);
        todo = root.findViewById(R.id.workspace_todo);
        opens(todo, "todo");
        opens(root.findViewById(R.id.workspace_done), "done");
        opens(root.findViewById(R.id.workspace_mine), "mine");
        countTodo();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first keeps a late answer from writing into a row that is gone.
        counting.dispose();
        todo = null;
    }

    private void opens(View row, String type) {
        row.setOnClickListener(v -> startActivity(new Intent(getContext(), ApprovalActivity.class)
                .putExtra(ApprovalActivity.EXTRA_APPROVAL_TYPE, type)));
    }

    /** Shows how many workflows wait for the account, "20+" past a page. */
    private void countTodo() {
        // Dropping the earlier request keeps several change events from racing to write the row.
        if (counting != null) {
            counting.dispose();
        }
        int page = ApprovalPresenterImpl.PAGE_SIZE;
        counting = ApprovalPresenterImplKt.approvalApi().getApprovalList("todo", null, page, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // A missing list counts as 0.
                    int count = answer.getWorkflowlist() == null ? 0 : answer.getWorkflowlist().size();
                    if (answer.getReturnCode() == 0) {
                        // Only one page is asked for, so a full page shows as a floor: with a page
                        // size of 20, 7 rows show "7" and 20 show "20+".
                        todo.setText(getString(R.string.approval_todo_count, count < page ? String.valueOf(count) : page + "+"));
                    }
                }, e -> Log.w("WorkspaceFragment", "to-do count failed: " + e.getMessage()));
    }

    public void handleWorkspaceChangedEvent(WorkspaceChangedEvent event) {
    }

    /** A workflow was processed or created: the to-do count is read anew. */
    public void handleWorkflowChangedEvent(WorkflowChangedEvent event) {
        if (todo != null) {
            countTodo();
        }
    }
}
