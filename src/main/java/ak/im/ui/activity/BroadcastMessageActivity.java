package ak.im.ui.activity;

/**
 * Sending a message to many users: a screen of its own part of the app, opened from the home screen's tabs; its content is
 * not in this build.
 */
public class BroadcastMessageActivity extends OldActivity {
}
