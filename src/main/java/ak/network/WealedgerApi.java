/*
 * Declares a Retrofit service for wallet and pocket operations: a Retrofit instance builds the
 * implementation, and each call returns an RxJava Observable that sends its HTTP request when
 * subscribed. Paths without a leading slash resolve against the base URL's path.
 */
package ak.network;

import wallet.PocketCheckResult;
import wallet.RedPocketCheckResult;
import wallet.FortuneData;
import wallet.SendPocketResult;
import wallet.PocketDetail;
import wallet.PocketListData;
import wallet.PocketThemeData;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import base.ApiResponse;

public interface WealedgerApi {
    @POST("api/user/login")
    @NotNull
    Observable<Object> login();


    /**
     * 获取个人所有资产
     */
    @POST("api/finance/myfinance")
    @NotNull
    Observable<FortuneData> obtainFortuneData();

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the other endpoints.
     */
    @GET("/api/pocket/pockettheme")
    @NotNull
    Observable<PocketThemeData> getPocketTheme();

    /**
     * The page number is appended to the URL as the page query parameter.
     */
    @GET("api/pocket/list")
    @NotNull
    Observable<PocketListData> obtainPocketList(@Query("page") int page);

    /**
     * The theme's image at the position, as the body's bytes.
     */
    @GET("api/pocket/themeimg")
    @NotNull
    Observable<ResponseBody> getThemeImgByID(@Query("themeid") @NotNull String theme_id, @Query("position") @NotNull String position);

    @GET("api/pocket/checkpocket")
    @NotNull
    Observable<PocketCheckResult> checkPocket(@Query("walletid") @NotNull String walletid);

    @GET("api/pocket/detail")
    @NotNull
    Observable<PocketDetail> getPocketDetail(@Query("walletid") @NotNull String walletid);

    @POST("api/user/settranspwd")
    @FormUrlEncoded
    @NotNull
    Observable<ApiResponse> setTransPWD(@Field("name") @NotNull String name, @Field("pwd") @NotNull String pwd,
                                        @Field("pwd_confirmation") @NotNull String pwd_confirmation);

    @POST("api/pocket/send")
    @FormUrlEncoded
    @NotNull
    Observable<SendPocketResult> sendPocket(@FieldMap @NotNull Map<String, String> params);


    /**
     * Total and count are sent as strings, so the caller formats the numbers before the check.
     */
    @POST("api/pocket/checkredpocket")
    @FormUrlEncoded
    @NotNull
    Observable<RedPocketCheckResult> checkRedPocket(@Field("total") @NotNull String total,
                                                    @Field("num") @NotNull String num);

    @POST("api/pocket/receive")
    @FormUrlEncoded
    @NotNull
    Observable<ApiResponse> pocketReceive(@Field("walletid") @NotNull String walletid);
}
