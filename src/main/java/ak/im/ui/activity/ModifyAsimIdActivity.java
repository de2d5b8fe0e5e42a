package ak.im.ui.activity;

/**
 * Setting the user's id: a screen of its own part of the app, opened from the home screen's tabs; its content is
 * not in this build.
 */
public class ModifyAsimIdActivity extends OldActivity {
}
