package ak.im.module;

import com.google.gson.annotations.SerializedName;

/**
 * A bot: its name (id), nick, description, avatar and whether a user made it (custom).
 */
public class AKBot {
    @SerializedName("name")
    public String name;
    @SerializedName("nick")
    public String nick;
    @SerializedName("description")
    public String description;
    @SerializedName("avatar_key")
    public String avatarKey;
    @SerializedName("custom")
    public boolean isCustom;
}
