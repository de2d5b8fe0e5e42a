package ak.network;

import ak.im.module.ApprovalDetailsBean;
import ak.im.module.ApprovalListBean;
import ak.im.module.BaseReturn;
import ak.im.module.CaptchaPrecheckData;
import ak.im.module.IdentificationStartResult;
import ak.im.module.IdentificationStatus;
import ak.im.module.ParallelApprovalPermission;
import ak.im.module.RequestSignUpResult;
import ak.im.module.ResetPwdData;
import ak.im.module.SystemFraudTipData;
import ak.im.module.UpdateResult;
import ak.im.module.WorkflowCreateResult;
import ak.im.module.WorkflowData;
import ak.retrofit.NodeListResult;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.annotations.Nullable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import http.RequestPayload;
import http.StatusResult;

import base.ApiResponse;

/**
 *
 * ak接口
 */
public interface AKApi {
    @GET("app/reset_pwd_req")
    Flowable<ResetPwdData> getReqIdForResetPassword();

    @GET("app/new_query_workflowdefine")
    Observable<WorkflowData> getNewWorkflowData(@Query("result_md5") String result_md5);

    /**
     * A null firstworkflowid is left out of the query string entirely, while count and
     * support_parallel are always sent.
     */
    @GET("app/workflowlist")
    Observable<ApprovalListBean> getApprovalList(
            @Query("type") String type
            , @Query("firstworkflowid") @Nullable String firstworkflowid, @Query("count") int count,
            @Query("support_parallel") boolean support_parallel
    );

    @GET("app/workflowquery")
    Observable<ApprovalDetailsBean> getApprovalDetails(@Query("workflowid") String workflowid,
                                                       @Query("support_parallel") boolean support_parallel);

    /**
     * Uses the same path as doSignUp but with GET. Both put the map into the query string, and a
     * null key or value there makes Retrofit throw before sending.
     */
    @GET("app/register_user")
    Flowable<RequestSignUpResult> signUp(@QueryMap Map<String, String> params);

    /**
     * These POST calls carry their map in the URL query string and send no form or JSON body.
     */
    @POST("app/register_verify_smscode")
    Flowable<ApiResponse> verifySMSCodeForSignUp(@QueryMap Map<String, String> params);

    @POST("app/register_user")
    Flowable<ApiResponse> doSignUp(@QueryMap Map<String, String> params);

    @POST("app/new_reset_pwd")
    Flowable<ResetPwdData> resetPwd(@QueryMap Map<String, String> params);

    @POST("app/reset_pwd_req")
    Flowable<ResetPwdData> getSMSCodeForResetPassword(@QueryMap Map<String, String> params);

    @POST("app/reset_pwd_check_smscode")
    Flowable<ResetPwdData> verifySMSCodeForResetPwd(@QueryMap Map<String, String> params);

    /**
     * Wrapping the result in Response means non-2xx replies are still emitted as items, so callers
     * must check the status code themselves. Only transport failures end the stream with an error.
     */
    @GET("discovery")
    Observable<Response<StatusResult>> queryDiscoverInstance(@QueryMap Map<String, String> params);

    @POST("omCenterJava/nodeInfo/list")
    Observable<NodeListResult> updateNodes(@Body RequestPayload body);

    @GET("detect")
    Observable<Response<StatusResult>> speedTest();

    @POST("app/abnormal")
    Observable<Response<StatusResult>> upLoadException(@Body RequestPayload body);

    @POST("app/discovery_error")
    Observable<Response<StatusResult>> upLoadDiscoverError(@Body RequestPayload body);

    /**
     * Each Object value is converted to a string before it is added to the query.
     */
    @GET("app/get_fraud_warm")
    Observable<SystemFraudTipData> getSystemFraudTip(@QueryMap Map<String, Object> params);

    /**
     * This header overrides the media type the body converter would otherwise set for the
     * serialized map.
     */
    @Headers({"Content-Type: application/json"})
    @POST("app/captcha_precheck")
    Flowable<CaptchaPrecheckData> captchaPrecheck(@Body Map<String, Object> arg);

    @Headers({"Content-Type: application/json"})
    @POST("app/register_user_v2")
    Flowable<RequestSignUpResult> signUpV2(@Body Map<String, Object> arg);

    @Headers({"Content-Type: application/json"})
    @POST("app/reset_pwd_req_v2")
    Flowable<ResetPwdData> getSMSCodeForResetPasswordV2(@Body Map<String, Object> arg);

    /**
     * 初始化 实名认证
     */
    @Headers({"Content-Type: application/json"})
    @POST("app/identification/start")
    Observable<IdentificationStartResult> startIdentification(@Body Map<String, Object> body);

    /**
     * 查询实名认证结果
     */
    @GET("app/identification/status")
    Observable<IdentificationStatus> getIdentificationStatus();

    /**
     * The userId is URL-encoded into a single path segment, so a slash in it cannot add segments.
     */
    @DELETE("server/identification/users/{userId}")
    Observable<StatusResult> clearIdentificationStatus(@Path("userId") String userId);

    /**
     * There is no Content-Type header here, so the body's media type is whatever the converter
     * produces.
     */
    @POST("app/report")
    Observable<BaseReturn> postStatistics(@Body Map<String, Object> body);

    @retrofit2.http.Headers({"Content-Type: application/json"})
    @POST("app/client_upgrade/get_rule")
    Observable<UpdateResult> getUpdateRole(@Body Map<String, Object> body);

    @POST("app/workflowcreate")
    Observable<WorkflowCreateResult> createWorkflowData(@QueryMap Map<String, String> params);

    /**
     * 审批创建者操作
     */
    @FormUrlEncoded
    @POST("app/workflowcreatorprocess")
    Observable<ApprovalDetailsBean> creatorProgress(@Field("workflowid") String workflowid,
                                                    @Field("operate") String operate, @QueryMap Map<String, String> comments);

    /**
     * 获取并行审批的签名权限
     */
    @GET("app/getworkflowpermission")
    Observable<ParallelApprovalPermission> checkSignPermission(@Query("workflowid") String workflowid);

    /**
     * 审批操作接口
     */
    @FormUrlEncoded
    @POST("app/workflowoperatorprocess")
    Observable<ApiResponse> opeatorProgress(@FieldMap Map<String, String> comment);

    /**
     * 签名上传接口
     */
    @Multipart
    @POST("app/workflowoperatorprocessparallel")
    Observable<ApiResponse> submitSignatureData(@QueryMap Map<String, String> params,
                                                @Part("approvaldata") RequestPayload approvaldata);

    /**
     * 逐个签名操作
     */
    @POST("app/workflowoperatorprocesssequence")
    @Multipart
    Observable<ApiResponse> submitStepByStepSignatureData(@QueryMap Map<String, String> body, @Part("approvaldata") RequestPayload approvaldata);

    /**
     * Unlike the two multipart sequence calls above, this sends no approvaldata part, only query
     * parameters.
     */
    @POST("app/workflowoperatorprocessnormalsequence")
    Observable<ApiResponse> operateForStepByStep(@QueryMap Map<String, String> params);

    /**
     * The user of the name: the account's own info when it is the account's name (the login check);
     * recover true asks the server to recover the account first when it was deactivated, null sends nothing.
     */
    @GET("app/user_info")
    Observable<ak.im.module.AccountDataResult> getUserInfo(@Query("name") String name, @Query("recover") @Nullable Boolean recover);

    /** The organisation: its departments and their users. */
    @GET("app/organization")
    Observable<ak.im.module.AccountDataResult> getOrganization();

    /** The groups the account owns or belongs to. */
    @GET("app/groups")
    Observable<ak.im.module.AccountDataResult> getGroups();

    /** The names of the account's friends. */
    @GET("app/contacts")
    Observable<ak.im.module.AccountDataResult> getContacts();

    /** Sets one of the account's settings on the server. */
    @FormUrlEncoded
    @POST("app/user_properties")
    Observable<ak.im.module.AccountDataResult> setUserProperty(@Field("key") String key, @Field("value") String value);

    /** Ends the account's friendship with the user of the name. */
    @FormUrlEncoded
    @POST("app/delete_friend")
    Observable<ak.im.module.AccountDataResult> deleteFriend(@Field("name") String name);

    /**
     * The users, groups, channels and bots whose name, nick or id holds the key; scope "local"
     * keeps to this server, "national" takes in the servers it knows too.
     */
    @GET("app/search")
    Observable<ak.im.module.AccountDataResult> search(@Query("key") String key, @Query("scope") String scope);

    /** Asks the user of the name to become the account's friend. */
    @FormUrlEncoded
    @POST("app/add_friend")
    Observable<ak.im.module.AccountDataResult> addFriend(@Field("name") String name);

    /** Asks the owner of the group to let the account join. */
    @FormUrlEncoded
    @POST("app/join_group")
    Observable<ak.im.module.AccountDataResult> joinGroup(@Field("name") String name);

    /** Follows the channel or bot (kind "channel" or "bot") of the name. */
    @FormUrlEncoded
    @POST("app/follow")
    Observable<ak.im.module.AccountDataResult> follow(@Field("kind") String kind, @Field("name") String name);
    /** The channels or bots (kind "channel" or "bot") the account follows. */
    @GET("app/follows")
    Observable<ak.im.module.AccountDataResult> getFollows(@Query("kind") String kind);
    /** The messages of a chat: a group's by its name, or those with a user. */
    @GET("app/messages")
    Observable<ak.im.module.MessageListResult> getMessages(@Query("with") String with, @Query("chat_type") String chatType);
    /** Whether the chat's texts are translated. */
    @GET("app/translate_config")
    Observable<ak.im.module.TranslateConfigData> getTranslateConfig(@Query("with") String with, @Query("chat_type") String chatType);
    /** Turns the translation of the chat's received texts on or off; the answer is the chat's setting. */
    @FormUrlEncoded
    @POST("app/translate_config")
    Observable<ak.im.module.TranslateConfigData> setTranslateConfig(@Field("with") String with, @Field("chat_type") String chatType,
            @Field("open_rcv") boolean openRcv);
    /** Sends an IQ stanza (XML) to the server; the answer holds the result stanza in "stanza". */
    @FormUrlEncoded
    @POST("app/iq")
    Observable<com.google.gson.JsonObject> sendIq(@Field("stanza") String stanza);
    /** Sends the account's message to a chat; a message sent before under its id (failed) is sent again. */
    @FormUrlEncoded
    @POST("app/send_message")
    Observable<ApiResponse> sendMessage(@Field("unique_id") String uniqueId, @Field("with") String with,
            @Field("chat_type") String chatType, @Field("type") String type, @Field("content") String content);
    /** Destroys a received burn-after-read message once read: gone for the reader, "peer_destroyed" for its sender. */
    @FormUrlEncoded
    @POST("app/destroy_message")
    Observable<ApiResponse> destroyMessage(@Field("unique_id") String uniqueId, @Field("with") String with,
            @Field("chat_type") String chatType);
    /** Destroys all messages of the chat with a contact, the account's and the contact's, for both sides. */
    @FormUrlEncoded
    @POST("app/destroy_chat")
    Observable<ApiResponse> destroyChat(@Field("with") String with, @Field("chat_type") String chatType);
    /** The account's sessions: each chat with its last message, how far the account read it and its unread count. */
    @GET("app/sessions")
    Observable<ak.im.module.SessionListResult> getSessions();
    /** Marks the chat read by the account up to the message of the seq. */
    @FormUrlEncoded
    @POST("app/read_session")
    Observable<ApiResponse> readSession(@Field("with") String with, @Field("chat_type") String chatType, @Field("seq") long seq);
    /** Makes a group of the account and the members (names, comma-separated) under the nick; the answer holds it in "groups". */
    @FormUrlEncoded
    @POST("app/create_group")
    Observable<ak.im.module.AccountDataResult> createGroup(@Field("nick") String nick, @Field("members") String members);
    /** Sets the account's ID, which no other account may hold; the answer holds the account in "user". */
    @FormUrlEncoded
    @POST("app/set_akey_id")
    Observable<ak.im.module.AccountDataResult> setAkeyId(@Field("akey_id") String akeyId);
}
