/*
 * Builds a Retrofit client for WealedgerApi with Gson bodies and RxJava 2 calls, whose OkHttp
 * interceptor adds the account name to each request.
 */
package wealedger;

import ak.im.sdk.manager.AppConfigManager;
import ak.network.WealedgerApi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The wallet server's API, at the app's server; its requests name the logged-in account (header
 * "username").
 */
public final class WealedgerProvider {
    private WealedgerProvider() {
    }

    /**
     * Each call builds a fresh client and reads the base URL at that moment, so a changed server
     * applies to the next API obtained; Retrofit rejects a base URL whose path does not end in a
     * slash.
     */
    public static WealedgerApi getWealedgerAPI() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            String account = AppConfigManager.getInstance().getUsername();
            // The account is read per request; with none logged in the request goes out without
            // the header, and header() replaces any username header already set.
            return chain.proceed(account == null ? chain.request() : chain.request().newBuilder().header("username", account).build());
        }).build();
        return new Retrofit.Builder().baseUrl(AppConfigManager.getInstance().getBaseURL()).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(WealedgerApi.class);
    }
}
