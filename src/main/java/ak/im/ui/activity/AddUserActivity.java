package ak.im.ui.activity;

/**
 * Adding a friend: a screen of its own part of the app, opened from the home screen; its content is not in
 * this build.
 */
public class AddUserActivity extends OldActivity {
}
