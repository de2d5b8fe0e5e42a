package ak.im.ui.activity;

/**
 * Choosing users, for a new group chat among others: a screen of its own part of the app, opened from the home screen; its content is not in
 * this build.
 */
public class UserListActivity extends OldActivity {
}
