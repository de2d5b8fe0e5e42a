package tabs;

/**
 * The points mall tab: a tab of its own part of the app; its content is not in this build.
 */
public class MallFragment extends BaseFragment {
}
