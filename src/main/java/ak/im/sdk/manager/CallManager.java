package ak.im.sdk.manager;

import ak.im.module.User;

/**
 * The user of the current audio or video call, if any.
 */
public class CallManager {
    private static final CallManager instance = new CallManager();
    private volatile User currentCallUser;

    public static CallManager getInstance() {
        return instance;
    }

    public User getmCurrentCallUser() {
        return currentCallUser;
    }

    public void setmCurrentCallUser(User user) {
        currentCallUser = user;
    }
}
