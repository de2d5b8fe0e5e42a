package ak.im.ui.activity;

/**
 * The code step of sign-up, opened with the extras "phone" (whole) and "purePhone" (as typed).
 */
public class BoxTalkRegisteCodeActivity extends SwipeBackActivity {
}
