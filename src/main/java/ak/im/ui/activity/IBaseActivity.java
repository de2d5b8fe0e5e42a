package ak.im.ui.activity;

/**
 * The host side of a screen, as its fragments and helpers see it.
 */
public interface IBaseActivity extends BaseView {
}
