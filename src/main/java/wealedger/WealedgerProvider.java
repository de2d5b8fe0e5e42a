package wealedger;

import ak.im.sdk.manager.AppConfigManager;
import ak.network.WealedgerApi;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The wallet server's API, at the app's server.
 */
public final class WealedgerProvider {
    private WealedgerProvider() {
    }

    public static WealedgerApi getWealedgerAPI() {
        return new Retrofit.Builder().baseUrl(AppConfigManager.getInstance().getBaseURL())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(WealedgerApi.class);
    }
}
