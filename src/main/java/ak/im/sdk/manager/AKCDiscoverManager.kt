package ak.im.sdk.manager

import ak.im.module.Server
import android.os.Handler
import android.os.Looper
import io.reactivex.schedulers.Schedulers

/**
 * Finds a server by its id for the sign-up screens and answers with a Response: error.code -1 and
 * the server when found, else the code and the description of the failure.
 */
class AKCDiscoverManager private constructor() {
    class Error(val code: Int, val description: String)

    class Response(val error: Error, val server: Server?)

    /**
     * Mode 2 answers from the saved server when it has the id; mode 1 always asks discovery. The
     * callback runs on the main thread with onMain, else on a background thread.
     */
    fun getServer(id: String, mode: Int, callback: (Response) -> Unit, onMain: Boolean = false) {
        val deliver = { response: Response ->
            if (onMain) Handler(Looper.getMainLooper()).post { callback(response) } else callback(response)
        }
        val saved = AppConfigManager.getInstance().server
        if (mode == 2 && saved != null && saved.id.equals(id, ignoreCase = true)) {
            Schedulers.io().scheduleDirect { deliver(Response(Error(-1, ""), saved)) }
            return
        }
        DiscoverServerManager.getInstance().queryServer(id)
            .subscribeOn(Schedulers.io())
            .subscribe({ deliver(Response(Error(-1, ""), it)) }, { deliver(Response(Error(1, it.message ?: ""), null)) })
    }

    /** The key of the last server searched. */
    fun getLastServerSearchKey(): String? = AppConfigManager.getInstance().server?.userInput

    companion object {
        private val instance = AKCDiscoverManager()

        @JvmStatic
        fun getInstance(): AKCDiscoverManager = instance
    }
}
