package ak.im.ui.view;

/**
 * Keys of the tags that rows keep on their views.
 */
public final class ViewTags {
    /** Its hash code is the key of a row's item (View.setTag(int, Object)). */
    public static String tagKey = AddressOrgAdapter.viewTagKey;

    private ViewTags() {
    }
}
