package ak.im.ui.activity;

/**
 * The new-contacts tab of other brands; its content is not in this build.
 */
public class NewContactFragment extends BaseFragment {
}
