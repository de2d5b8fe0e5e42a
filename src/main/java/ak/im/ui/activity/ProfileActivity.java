/*
 * Gives the inherited user info screen the account's own user, as UserManager reports it.
 */
package ak.im.ui.activity;

import ak.im.module.User;
import ak.im.sdk.manager.UserManager;

/**
 * The logged-in user's own info.
 */
public class ProfileActivity extends UserInfoActivity {
    @Override
    protected User user() {
        return UserManager.getInstance().getUserMe();
    }
}
