package ak.im.module;

import android.util.SparseArray;

/**
 * One row of the search results: its type (the row kind of SearchResultAdapter), the name of
 * what it shows, the name shown, the count of a "check all" row and the matched fields (field
 * code to value).
 */
public class SearchResultModel {
    private final int type;
    private final String name;
    private final String displayName;
    private int count;
    private final SparseArray<String> contentArray = new SparseArray<>();

    public SearchResultModel(int type, String name, String displayName) {
        this.type = type;
        this.name = name;
        this.displayName = displayName;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public SparseArray<String> getmContentArray() {
        return contentArray;
    }
}
