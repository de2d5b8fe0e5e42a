package ak.im.sdk.manager;

import ak.im.module.EnterpriseInfo;
import ak.im.module.Server;

/**
 * The server being chosen (tmpServer) and the enterprise the app is connected to.
 */
public class EnterpriseManager {
    private static EnterpriseManager instance;
    private Server tmpServer;
    private EnterpriseInfo currentEnterpriseInfo;

    public static synchronized EnterpriseManager getInstance() {
        if (instance == null) {
            instance = new EnterpriseManager();
        }
        return instance;
    }

    public Server getTmpServer() {
        return tmpServer;
    }

    public void setTmpServer(Server tmpServer) {
        this.tmpServer = tmpServer;
    }

    public EnterpriseInfo getCurrentEnterpriseInfo() {
        return currentEnterpriseInfo;
    }

    public void setCurrentEnterpriseInfo(EnterpriseInfo info) {
        currentEnterpriseInfo = info;
    }
}
