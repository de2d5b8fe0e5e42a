package ak.im.ui.activity;

/**
 * The account's certificates: a screen of its own part of the app, opened from the home screen's tabs; its content is
 * not in this build.
 */
public class CertManageActivity extends OldActivity {
}
