package ak.im.ui.activity;

/**
 * A screen that hands out its host side.
 */
public interface IBaseActivityHost {
    IBaseActivity getIBaseActivity();
}
