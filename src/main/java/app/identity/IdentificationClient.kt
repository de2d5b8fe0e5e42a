/*
 * Wraps identity verification for the current user. Each request builds a fresh AKApi client from
 * the configured base URL and returns an RxJava Observable. queryStatus reads the verification
 * state, and start sends the name and ID number. buildH5Url builds a hash-routed web page address
 * that carries the token, the language and two agreement links as query parameters. The calls
 * share no state.
 */
package app.identity

import ak.im.module.IdentificationStartResult
import ak.im.module.IdentificationStatus
import ak.im.sdk.manager.AppConfigManager
import ak.im.utils.AkeyChatUtils
import ak.network.AKApi
import android.net.Uri
import client.AKApiFactory
import io.reactivex.Observable

class IdentificationClient {
    companion object {
    }

    /**
     * A new client is built on every call, so a changed base URL takes effect on the next request.
     * Certificate checking is decided from that same URL.
     */
    private fun createApi(): AKApi {
        return AKApiFactory(
            getBaseUrl(),
            true,
            AkeyChatUtils.isNeedVerifyCertificate(getBaseUrl())
        ).akapi
    }

    private fun getBaseUrl(): String {
        // If the config manager throws, the base URL becomes empty, so buildH5Url returns a
        // relative path starting with "app/identification/h5".
        return try {
        AppConfigManager.getInstance().baseURL
        } catch (t: Throwable) {
            ""
        }
    }

    fun buildH5Url(identifyToken: String, lang: String = "zh-CN"): String {
        // Percent-encoding keeps a '&' or '=' inside a value from splitting the query. For
        // example, a token "a&b" is sent as "a%26b".
        val encodedToken = Uri.encode(identifyToken)
        val encodedLang = Uri.encode(lang)
        val encodedNotice = Uri.encode("https://docs.example/ica.html")
        val encodedRecognition = Uri.encode("https://docs.example/frsua.html")
        return "${getBaseUrl()}app/identification/h5#/?identifyToken=$encodedToken&lang=$encodedLang" +
            "&informationCollectionAgreementUrl=$encodedNotice" +
            "&faceRecognitionServiceUserAuthUrl=$encodedRecognition"
    }

    fun queryStatus(): Observable<IdentificationStatus> {
        return createApi().getIdentificationStatus()
    }

    fun start(name: String, idNo: String): Observable<IdentificationStartResult> {
        // A linked map iterates in insertion order, so name comes before idNo.
        val map = linkedMapOf<String, Any>(
            "name" to name,
            "idNo" to idNo
        )
        return createApi().startIdentification(map)
    }
}
