package ak.im.ui.activity;

/**
 * The chat with a user in an unstable (private, short-lived) session.
 */
public class NewUnStableChatActivity extends ChatActivity {
    @Override
    protected String chatType() {
        return "unstable";
    }
}
