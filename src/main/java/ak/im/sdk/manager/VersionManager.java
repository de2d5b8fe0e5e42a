package ak.im.sdk.manager;

import androidx.lifecycle.LiveData;

import ak.im.module.UpdateBean;

/**
 * The app's version and the upgrade the server offers.
 */
public class VersionManager {
    /** The upgrade UpdateManager found, and version names shortened for display. */
    public static class VersionHelper {
        private static final VersionHelper instance = new VersionHelper();

        public static VersionHelper getInstance() {
            return instance;
        }

        public LiveData<UpdateBean> getUpdateBeanLiveData() {
            return UpdateManager.Companion.getInstance().getUpdateBeanLiveData();
        }

        /** The first three parts of a version: "2.5.1.300" gives "2.5.1". */
        public String getBigVersion(String version) {
            String[] parts = String.valueOf(version).split("\\.");
            return parts.length <= 3 ? version : parts[0] + "." + parts[1] + "." + parts[2];
        }
    }
}
