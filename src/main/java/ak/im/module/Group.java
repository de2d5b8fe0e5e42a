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
}
