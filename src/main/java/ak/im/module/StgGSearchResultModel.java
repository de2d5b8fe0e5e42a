package ak.im.module;

/**
 * A group found by the server's search (type 14).
 */
public class StgGSearchResultModel extends SearchResultModel {
    public StgGSearchResultModel(String name, String displayName) {
        super(14, name, displayName);
    }
}
