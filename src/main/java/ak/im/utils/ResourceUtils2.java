package ak.im.utils;

import app.im.AppContextHolder;

/**
 * String checks, and the app's strings read without a context at hand.
 */
public final class ResourceUtils2 {
    private ResourceUtils2() {
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    public static String getStrByResId(int id) {
        return AppContextHolder.get().getString(id);
    }

    public static String getEmptyStr() {
        return "";
    }

    /** The jid of a user of the logged-in account's server. */
    public static String getJidByName(String name) {
        ak.im.module.Server server = ak.im.sdk.manager.AppConfigManager.getInstance().getServer();
        return server == null ? name : name + "@" + server.getId();
    }

    /** The name part of a JID ("name@server"). */
    public static String getUserNameByJid(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    public static boolean ifWebAddress(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }
}
