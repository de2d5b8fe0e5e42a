package ak.im.module;

/**
 * A followed bot found by the search (type 23).
 */
public class BotSearchResultModel extends SearchResultModel {
    public BotSearchResultModel(String name, String displayName) {
        super(23, name, displayName);
    }
}
