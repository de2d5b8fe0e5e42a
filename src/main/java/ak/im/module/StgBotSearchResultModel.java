package ak.im.module;

/**
 * A bot found by the server's search (type 24).
 */
public class StgBotSearchResultModel extends SearchResultModel {
    public StgBotSearchResultModel(String name, String displayName) {
        super(24, name, displayName);
    }
}
