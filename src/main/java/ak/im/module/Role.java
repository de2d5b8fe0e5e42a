/*
 * Holds a role's permissions as Gson reads them from the server's JSON keys; the getters return
 * the fields unchanged, and the head-shot getters always return null.
 */
package ak.im.module;

import com.google.gson.annotations.SerializedName;

/**
 * What a role allows its users.
 */
public class Role {
    @SerializedName("id")
    private String id;
    /**
     * A missing key leaves its flag false, so by default a role may not group-send, share
     * invitation codes or destroy remotely.
     */
    @SerializedName("allow_group_send")
    private boolean allowGroupSend;
    /**
     * Starts true, so a role whose JSON lacks this key still allows creating groups;
     * allow_delete_friend works the same way.
     */
    @SerializedName("allow_create_group")
    private boolean allowCreateGroup = true;
    @SerializedName("share_invitation_code")
    private boolean shareInvitationCode;
    @SerializedName("allow_delete_friend")
    private boolean allowDeleteFriend = true;
    @SerializedName("allow_remote_destroy")
    private boolean allowRemoteDestroy;

    public String getId() {
        return id;
    }

    public boolean isAllow_group_send() {
        return allowGroupSend;
    }

    public boolean isAllow_create_group() {
        return allowCreateGroup;
    }

    public boolean isShare_invitation_code() {
        return shareInvitationCode;
    }

    public boolean isAllow_delete_friend() {
        return allowDeleteFriend;
    }

    public boolean isAllow_remote_destroy() {
        return allowRemoteDestroy;
    }

    /** The identification flag's name and image; the roles here have none. */
    public String getHead_shot_name() {
        return null;
    }

    public String getHead_shot_url() {
        return null;
    }
}
