package ak.im.module;

import com.google.gson.annotations.SerializedName;

/**
 * A channel: its name (id), nick, description and avatar.
 */
public class AKChannel {
    @SerializedName("name")
    public String name;
    @SerializedName("nick")
    public String nick;
    @SerializedName("description")
    public String description;
    @SerializedName("avatar_key")
    public String avatarKey;
}
