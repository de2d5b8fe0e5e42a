package ak.im.module;

import com.google.gson.annotations.SerializedName;

/**
 * A server (enterprise) the app can connect to, as discovery reports it, with what the user typed
 * to find it.
 */
public class Server {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String enterpriseName;
    @SerializedName("logo")
    private String logoUrl;
    @SerializedName("host")
    private String host;
    /** The server's switches (channels, bots, workspace, ...), by name; an absent one is off. */
    @SerializedName("settings")
    private java.util.Map<String, Boolean> settings;
    private String userInput;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUserInput() {
        return userInput;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    /** The id the server is known by, shown as the enterprise id. */
    public String getEnterpriseId() {
        return id;
    }

    public String getEnterpriseLogo() {
        return logoUrl;
    }

    /** Who provides the service: the server's enterprise. */
    public String getProviderName() {
        return enterpriseName;
    }

    /** The XMPP domain of the server: the host name of its address. */
    public String getXmppDomain() {
        String name = host == null ? null : java.net.URI.create(host).getHost();
        return name == null ? String.valueOf(host) : name;
    }

    /** Whether the server turns the named setting on. */
    public boolean isOn(String setting) {
        return settings != null && Boolean.TRUE.equals(settings.get(setting));
    }
}
