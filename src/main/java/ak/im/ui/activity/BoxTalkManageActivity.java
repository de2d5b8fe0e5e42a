package ak.im.ui.activity;

/**
 * Managing the box: a screen of its own part of the app, opened from the home screen's tabs; its content is
 * not in this build.
 */
public class BoxTalkManageActivity extends OldActivity {
}
