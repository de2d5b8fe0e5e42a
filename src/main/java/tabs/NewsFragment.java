package tabs;

/**
 * The news tab, shown when the server offers news; its content is not in this build.
 */
public class NewsFragment extends BaseFragment {
    public void scrollToHead() {
    }
}
