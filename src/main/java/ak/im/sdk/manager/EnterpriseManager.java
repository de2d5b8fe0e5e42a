package ak.im.sdk.manager;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ak.im.module.EnterpriseInfo;
import ak.im.module.OrganizationBean;
import ak.im.module.Server;
import io.reactivex.Observable;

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

    private final Map<String, OrganizationBean> organizations = new ConcurrentHashMap<>();

    /**
     * Asks the account's server for the organisation; keeps its users and emits its departments.
     */
    public Observable<ArrayList<OrganizationBean>> queryOrganizationFromServer() {
        return UserManager.accountApi().getOrganization().map(result -> {
            if (result.getReturnCode() != 0) {
                throw new IllegalStateException(result.getDescription());
            }
            UserManager.getInstance().setUsers(result.users);
            return new ArrayList<>(result.organizations);
        });
    }

    /**
     * Keeps the departments (all of them in place of the old ones when replace is set) and works
     * out each one's depth from its parents. A department keeps the expanded state it had.
     */
    public void inflateOrganizationData(ArrayList<OrganizationBean> list, boolean replace) {
        Map<String, OrganizationBean> old = new ConcurrentHashMap<>(organizations);
        if (replace) {
            organizations.clear();
        }
        for (OrganizationBean bean : list) {
            OrganizationBean before = old.get(bean.mId);
            bean.setExpanded(before != null && before.isExpanded());
            organizations.put(bean.mId, bean);
        }
        for (OrganizationBean bean : organizations.values()) {
            int level = 0;
            for (OrganizationBean p = getOrganizationById(bean.mParentId); p != null && level < organizations.size();
                 p = getOrganizationById(p.mParentId)) {
                level++;
            }
            bean.setLevel(level);
        }
    }

    public OrganizationBean getOrganizationById(String id) {
        return id == null ? null : organizations.get(id);
    }

    /** The departments whose parent is the id, by name. */
    public ArrayList<OrganizationBean> getChildOrganizations(String parentId) {
        ArrayList<OrganizationBean> list = new ArrayList<>();
        for (OrganizationBean bean : organizations.values()) {
            if (parentId.equals(bean.mParentId)) {
                list.add(bean);
            }
        }
        list.sort((a, b) -> String.valueOf(a.mDepartment).compareTo(String.valueOf(b.mDepartment)));
        return list;
    }
}
