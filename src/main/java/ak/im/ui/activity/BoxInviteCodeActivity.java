package ak.im.ui.activity;

/**
 * The box's invite code: a screen of its own part of the app, opened from the home screen's tabs; its content is
 * not in this build.
 */
public class BoxInviteCodeActivity extends OldActivity {
}
