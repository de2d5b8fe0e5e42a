package ak.im.sdk.manager

import ak.im.utils.Log
import io.reactivex.schedulers.Schedulers

/**
 * The daily usage report to the server (app/report), and when it was last sent.
 */
class StatisticsManager private constructor() {
    var reportTime: Long = 0

    fun postStatistics() {
        UserManager.accountApi().postStatistics(mapOf("platform" to "android", "time" to reportTime))
            .subscribeOn(Schedulers.io())
            .subscribe({ Log.i(TAG, "report: " + it.returnCode) }, { Log.w(TAG, "report failed: $it") })
    }

    companion object {
        private const val TAG = "StatisticsManager"
        private val instance = StatisticsManager()

        fun getInstance(): StatisticsManager = instance
    }
}
