package tabs;

import events.WorkflowChangedEvent;
import events.WorkspaceChangedEvent;

/**
 * The workspace tab, shown when the server opens the workspace; its content is not in this build.
 */
public class WorkspaceFragment extends BaseFragment {
    public void handleWorkspaceChangedEvent(WorkspaceChangedEvent event) {
    }

    public void handleWorkflowChangedEvent(WorkflowChangedEvent event) {
    }
}
