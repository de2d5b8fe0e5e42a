package ak.im.module;

/**
 * User actions the app logs; 62 is switching security mode.
 */
public enum AppAction {
    APP_ACTION_62
}
