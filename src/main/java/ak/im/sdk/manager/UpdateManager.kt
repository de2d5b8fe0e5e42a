package ak.im.sdk.manager

import ak.im.module.UpdateBean
import ak.im.utils.AkeyChatUtils
import ak.im.utils.Log
import app.im.AppContextHolder
import androidx.lifecycle.MutableLiveData
import client.AKApiFactory
import io.reactivex.schedulers.Schedulers

/**
 * Asks the server's client-upgrade rule whether this version has an upgrade; the answer is in
 * updateBeanLiveData (null when there is none).
 */
class UpdateManager private constructor() {
    val updateBeanLiveData = MutableLiveData<UpdateBean?>()

    /** Whether the upgrade was already offered without the user asking. */
    var hasShownAuto = false

    fun checkUpdate(manual: Boolean, serverId: String?) {
        val context = AppContextHolder.get()
        val body = mutableMapOf<String, Any>(
            "platform" to "android",
            "version" to context.packageManager.getPackageInfo(context.packageName, 0).versionName,
            "manual" to manual
        )
        serverId?.let { body["server_id"] = it }
        val baseUrl = AppConfigManager.getInstance().baseURL
        AKApiFactory(baseUrl, true, AkeyChatUtils.isNeedVerifyCertificate(baseUrl)).akapi
            .getUpdateRole(body)
            .subscribeOn(Schedulers.io())
            .subscribe({ updateBeanLiveData.postValue(if (it.returnCode == 0) it.rule else null) },
                { Log.w(TAG, "update check failed: " + it.message) })
    }

    /** The version as the user sees it: its first three parts ("1.2.3" of "1.2.3.456"). */
    fun getBigVersion(version: String): String = version.split(".").take(3).joinToString(".")

    companion object {
        private const val TAG = "UpdateManager"
        private var instance: UpdateManager? = null

        /** The companion under the names its callers use. */
        @JvmField
        val manager = this

        @JvmField
        val updateManager = this

        @Synchronized
        fun getInstance(): UpdateManager = instance ?: UpdateManager().also { instance = it }
    }
}
