package tabs;

import androidx.fragment.app.Fragment;

import events.SecurityChangedEvent;

/**
 * The base of the home screen's extra tabs (workspace, news, ...).
 */
public class BaseFragment extends Fragment {
    /** Security mode was switched; the tab shows what it may show anew. */
    public void handleSecurityChangedEvent(SecurityChangedEvent event) {
    }
}
