package ak.im.sdk.manager

import ak.im.module.Server
import ak.im.utils.AkeyChatUtils
import client.AKApiFactory
import io.reactivex.Observable

/**
 * Discovery: finds a server by the id the user gives, and keeps the server found (the connection)
 * until it is reset.
 */
class DiscoverServerManager private constructor() {
    private var connection: Server? = null

    fun getConnection(): Server? = connection

    fun resetConnection() {
        connection = null
    }

    /**
     * Queries the discovery server; emits the server found, or fails with the server's description.
     */
    fun queryServer(id: String): Observable<Server> {
        val baseUrl = AppConfigManager.getInstance().baseURL
        return AKApiFactory(baseUrl, false, AkeyChatUtils.isNeedVerifyCertificate(baseUrl)).akapi
            .queryDiscoverInstance(mapOf("server_id" to id))
            .map { response ->
                val result = response.body()
                val server = result?.server
                if (!response.isSuccessful || result == null || result.returnCode != 0 || server == null) {
                    throw IllegalStateException(result?.description ?: response.message())
                }
                server.also { connection = it }
            }
    }

    companion object {
        private val instance = DiscoverServerManager()

        fun getInstance(): DiscoverServerManager = instance
    }
}
