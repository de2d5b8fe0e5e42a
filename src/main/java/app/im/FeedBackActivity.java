package app.im;

import ak.im.ui.activity.SwipeBackActivity;

/**
 * The feedback screen that the about screen's rating opens ("needs work").
 */
public class FeedBackActivity extends SwipeBackActivity {
}
