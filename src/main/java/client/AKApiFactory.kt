package client

import ak.im.sdk.manager.AppConfigManager
import ak.network.AKApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the AKApi of a server: Retrofit over OkHttp with Gson and RxJava 2. With withAccount the
 * requests name the logged-in account (header "username"); without verifyCert any host name is
 * accepted for the server's certificate.
 */
class AKApiFactory(baseUrl: String, withAccount: Boolean, verifyCert: Boolean) {
    val akapi: AKApi

    init {
        val client = OkHttpClient.Builder()
        if (withAccount) {
            client.addInterceptor { chain ->
                val account = AppConfigManager.getInstance().username
                val request = chain.request()
                chain.proceed(if (account == null) request else request.newBuilder().header("username", account).build())
            }
        }
        if (!verifyCert) {
            client.hostnameVerifier { _, _ -> true }
        }
        akapi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(AKApi::class.java)
    }
}
