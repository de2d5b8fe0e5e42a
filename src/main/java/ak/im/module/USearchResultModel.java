package ak.im.module;

/**
 * A user of the app's stores found by the search (type 1).
 */
public class USearchResultModel extends SearchResultModel {
    private final User user;

    public USearchResultModel(User user) {
        super(1, user.getName(), user.getDisplayName());
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
