package ak.im.module;

/**
 * A channel found by the server's search (type 20).
 */
public class StgChannelSearchResultModel extends SearchResultModel {
    public StgChannelSearchResultModel(String name, String displayName) {
        super(20, name, displayName);
    }
}
