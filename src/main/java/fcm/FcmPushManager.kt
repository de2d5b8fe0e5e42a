package fcm

import android.app.Activity
import push.PushCallback

/**
 * Google's push (FCM). This build has no Google services, so registration fails with that reason.
 */
class FcmPushManager private constructor() {
    var token: String? = null
        private set

    fun registerFcm(activity: Activity, callback: PushCallback) {
        callback.onFailed("no Google services in this build")
    }

    fun registerSuccess(token: String, type: String) {
        this.token = token
    }

    companion object {
        private val instance = FcmPushManager()

        fun getInstance(): FcmPushManager = instance
    }
}
