package ak.im.module;

/**
 * What the server-choice screen shows of a server.
 */
public class EnterpriseInfo {
    public String discoverServerIP;
    public String enterpriseLogoUrl;
    public String enterpriseName;

    public EnterpriseInfo(Server server) {
        discoverServerIP = server.getHost();
        enterpriseLogoUrl = server.getLogoUrl();
        enterpriseName = server.getEnterpriseName();
    }
}
