package ak.im.module;

/**
 * A user found by the server's search (type 13).
 */
public class StgUSearchResultModel extends SearchResultModel {
    public StgUSearchResultModel(String name, String displayName) {
        super(13, name, displayName);
    }
}
