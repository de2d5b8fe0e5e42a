/*
 * Both methods fall back to an empty string for a null user, so callers get text rather than null;
 * the second wraps the name in a SpannableString.
 */
package user;

import android.text.SpannableString;

import ak.im.module.Group;
import ak.im.module.GroupUser;
import ak.im.module.User;

/**
 * The names a user is shown under.
 */
public final class UserDisplayNames {
    private UserDisplayNames() {
    }

    public static String getUserDisplayNameWithGroupProhibit(GroupUser member, Group group) {
        return member == null ? "" : member.getDisplayName();
    }

    public static SpannableString getUserDisplayNameWithOrg(User user) {
        return new SpannableString(user == null ? "" : user.getDisplayName());
    }
}
