package ak.im.ui.activity;

/**
 * The chat with one user.
 */
public class ChatActivity extends BaseChatActivity {
}
