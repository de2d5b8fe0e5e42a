package ak.im.ui.activity;

/**
 * A host activity whose fragments reach its host side through it (see IBaseActivityHost).
 */
public interface IBaseActivityDelegate extends IBaseActivityHost {
}
