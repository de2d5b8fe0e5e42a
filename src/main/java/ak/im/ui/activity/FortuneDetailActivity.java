package ak.im.ui.activity;

/**
 * The points' details: a screen of its own part of the app, opened from the home screen; its content is not in
 * this build.
 */
public class FortuneDetailActivity extends OldActivity {
}
