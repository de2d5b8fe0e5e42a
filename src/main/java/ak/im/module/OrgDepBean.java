package ak.im.module;

import com.google.gson.annotations.SerializedName;

/**
 * A user's place in one department: the department's id and the user's duty there.
 */
public class OrgDepBean {
    @SerializedName("id")
    private String id;
    @SerializedName("duty")
    private String duty;

    public String getId() {
        return id;
    }

    public String getDuty() {
        return duty;
    }
}
