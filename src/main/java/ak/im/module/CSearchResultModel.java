package ak.im.module;

/**
 * A call log found by the search (type 10).
 */
public class CSearchResultModel extends SearchResultModel {
    public CSearchResultModel(String name, String displayName) {
        super(10, name, displayName);
    }
}
