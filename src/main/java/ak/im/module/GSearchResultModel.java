package ak.im.module;

/**
 * A group of the app's stores found by the search (type 3).
 */
public class GSearchResultModel extends SearchResultModel {
    public GSearchResultModel(String name, String displayName) {
        super(3, name, displayName);
    }
}
