package ak.im.module;

import com.google.gson.annotations.SerializedName;

/**
 * A department of the organisation: its id, its parent's ("0" for the top), its name, the number
 * of its members, its depth and whether its rows are shown.
 */
public class OrganizationBean implements OrgNode {
    @SerializedName("id")
    public String mId;
    @SerializedName("parent_id")
    public String mParentId;
    @SerializedName("name")
    public String mDepartment;
    @SerializedName("count")
    public int mCount;
    private transient int level;
    private transient boolean expanded;

    public String getmId() {
        return mId;
    }

    public String getmParentId() {
        return mParentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
