package ak.im.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A user of the server: account name, profile, department and role.
 */
public class User implements OrgNode, Cloneable {
    @SerializedName("name")
    private String name;
    @SerializedName("nick")
    private String nickName;
    @SerializedName("akey_id")
    private String akeyId;
    /** "Male" or "Female" (the names of Akeychat.Sex). */
    @SerializedName("gender")
    private String gender;
    @SerializedName("department")
    private String mDepartment;
    @SerializedName("role_id")
    private String userRoleId;
    @SerializedName("binding_id")
    private String bindingID;
    @SerializedName("version_code")
    private long versionCode;
    @SerializedName("passcode_switch")
    private boolean passcodeSwitch;
    /** The departments the user belongs to, with the duty in each. */
    @SerializedName("groups")
    private List<OrgDepBean> newGroup = new ArrayList<>();
    /** name@server, once the user's server is known. */
    public transient String JID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAkeyId() {
        return akeyId;
    }

    public String getGender() {
        return gender;
    }

    public String getmDepartment() {
        return mDepartment;
    }

    public String getUser_role_id() {
        return userRoleId;
    }

    public String getBindingID() {
        return bindingID;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public boolean getPasscodeSwitch() {
        return passcodeSwitch;
    }

    public List<OrgDepBean> getNewGroup() {
        return newGroup == null ? new ArrayList<>() : newGroup;
    }

    public void setHost(String host) {
        JID = name + "@" + host;
    }

    public String getJID() {
        return JID == null ? name : JID;
    }

    /** The nick, or the name when there is none. */
    public String getDisplayNameWithoutOrgAndGroup() {
        return nickName == null || nickName.isEmpty() ? name : nickName;
    }

    public String getDisplayName() {
        return getDisplayNameWithoutOrgAndGroup();
    }

    @Override
    public User clone() {
        try {
            return (User) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the user's phone number may be shown; the servers here hide none. */
    public boolean isShowPhoneNumber() {
        return true;
    }

    /** The tag key under which a row keeps its user on the avatar view. */
    public static int userKeyHash = app.im.R.id.user_key_hash;
}
