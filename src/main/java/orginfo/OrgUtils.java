package orginfo;

import ak.im.module.OrganizationBean;
import ak.im.module.User;
import ak.im.sdk.manager.EnterpriseManager;

/**
 * The organisation as users see it.
 */
public final class OrgUtils {
    private OrgUtils() {
    }

    /** The name of the user's department, or "" when the user has none. */
    public static String getUserSimpleOrgName(User user) {
        OrganizationBean department = user == null ? null
                : EnterpriseManager.getInstance().getOrganizationById(user.getmDepartment());
        return department == null ? "" : department.mDepartment;
    }
}
