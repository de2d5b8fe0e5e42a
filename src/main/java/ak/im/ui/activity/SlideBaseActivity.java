package ak.im.ui.activity;

/**
 * A screen of the app (see OldActivity).
 */
public class SlideBaseActivity extends OldActivity {
}
