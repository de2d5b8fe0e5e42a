package ak.im.ui.activity;

/**
 * A screen of the app (see OldActivity).
 */
public class SwipeBackActivity extends OldActivity {
    /** Set by a screen that writes its title itself. */
    protected boolean doNotRefreshTitle;
}
