package ak.im.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * The server's answer about the account's data: the user asked for, the organisation (departments
 * and their users), the groups or the friends, or what a search found, as the endpoint gives them.
 */
public class AccountDataResult extends ApiResponse {
    @SerializedName("user")
    public User user;
    @SerializedName("role")
    public Role role;
    @SerializedName("organizations")
    public List<OrganizationBean> organizations;
    @SerializedName("users")
    public List<User> users;
    @SerializedName("groups")
    public List<Group> groups;
    @SerializedName("friends")
    public List<String> friends;
    @SerializedName("channels")
    public List<AKChannel> channels;
    @SerializedName("bots")
    public List<AKBot> bots;
}
