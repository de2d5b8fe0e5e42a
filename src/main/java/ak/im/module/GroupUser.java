package ak.im.module;

/**
 * A member of a group, under the name shown in it.
 */
public class GroupUser {
    private final User user;

    public GroupUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public String getDisplayName() {
        return user.getDisplayName();
    }
}
