package ak.im.ui.activity;

/**
 * The chat with one user in an unstable (private, short-lived) session.
 */
public class NewUnStableChatActivity extends BaseChatActivity {
}
