package config;

import ak.im.module.Server;

/**
 * The app's settings for servers: the mode keys and the features a server offers.
 */
public final class CaptchaConfig {
    public static final TranslateModeKeys translateModeKeys = TranslateModeKeys.INSTANCE;

    private CaptchaConfig() {
    }

    /** Youth mode is offered on every server. */
    public static boolean supportYouthMode(Server server) {
        return server != null;
    }
}
