package ak.im.module;

/**
 * A followed channel found by the search (type 19).
 */
public class ChannelSearchResultModel extends SearchResultModel {
    public ChannelSearchResultModel(String name, String displayName) {
        super(19, name, displayName);
    }
}
