package tabs;

/**
 * The points (fortune) tab: a tab of its own part of the app; its content is not in this build.
 */
public class FortuneFragment extends BaseFragment {
}
