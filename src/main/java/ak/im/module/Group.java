package ak.im.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A group chat: its name (the simple name), nick, owner and members.
 */
public class Group {
    @SerializedName("name")
    private String name;
    @SerializedName("nick")
    private String nick;
    @SerializedName("owner")
    private String owner;
    @SerializedName("members")
    private List<String> members = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        return members;
    }

    /** The member of a JID ("name@server"), or null when the user is not in the group. */
    public GroupUser getMemberByJID(String jid) {
        return getMemberByName(ak.im.utils.ResourceUtils2.getUserNameByJid(jid));
    }

    public GroupUser getMemberByName(String name) {
        if (!isMemberInGroup(name)) {
            return null;
        }
        return new GroupUser(ak.im.sdk.manager.UserManager.getInstance().getUserInfoByName(name, false, false));
    }

    public boolean isMemberInGroup(String name) {
        return members.contains(name) || name != null && name.equals(owner);
    }

    public boolean isOwner(String jid) {
        return owner != null && owner.equals(ak.im.utils.ResourceUtils2.getUserNameByJid(jid));
    }

    /** Whether every member sees the sign-ins; the groups here show them only to the owner. */
    public boolean isPublicOfSign() {
        return false;
    }
}
