/*
 * Holds one chat message as the server describes it, filled by Gson through the private
 * constructor or built locally by the six-argument constructor for an outgoing message. Most
 * getters return the stored fields. The vote, review, share and sign-in parts are kept as raw JSON
 * objects and turned into protobuf messages each time their getter is called, with the helper text
 * supplying empty strings for absent keys. Article info comes from the attachment rather than from
 * a field of its own, and only the status and translation fields can change after construction.
 */
package ak.im.module;

/**
 * A chat message: its unique id and the sequence number the server gave it (0 until sent).
 */
public class ChatMessage {
    @com.google.gson.annotations.SerializedName("unique_id")
    private String uniqueId;
    @com.google.gson.annotations.SerializedName("seq")
    private long seqNo;

    /** For Gson: a message from the server starts with the defaults below. */
    private ChatMessage() {
    }

    /**
     * Sets only the id and sequence number; every other field keeps its initializer, or null, zero
     * and false.
     */
    public ChatMessage(String uniqueId, long seqNo) {
        this.uniqueId = uniqueId;
        this.seqNo = seqNo;
    }

    /** A message that the account (from) sends now to the chat: its own, not yet numbered, read by nobody. */
    public ChatMessage(String uniqueId, String from, String with, String chatType, String type, String content) {
        // Delegating first runs the field initializers, so status starts as "success" and security
        // as "plain"; the sequence number stays 0 until the server assigns one.
        this(uniqueId, 0);
        this.from = from;
        this.with = with;
        this.chatType = chatType;
        this.type = type;
        this.content = content;
        this.dir = "send_message";
        this.readStatus = "unread";
        // The current clock time in milliseconds, written as decimal digits, the string form that
        // getTimestamp returns.
        this.timestamp = String.valueOf(System.currentTimeMillis());
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public long getmSeqNO() {
        return seqNo;
    }

    // What the chat list shows of a message; the server sends them under these names.
    private String type;
    @com.google.gson.annotations.SerializedName("chat_type")
    private String chatType;
    private String dir;
    private String from;
    private String with;
    private String content;
    private String timestamp;
    /**
     * These defaults also hold for Gson, since the private no-argument constructor runs the
     * initializers: a server message without status reads as "success", which
     * IMMessage.isNormalStatus treats as normal, and one without security reads as "plain".
     */
    private String status = "success";
    @com.google.gson.annotations.SerializedName("read_status")
    private String readStatus;
    private String security = "plain";
    private String attention;
    private String destroy;
    private boolean privacy;
    private Attachment attachment;
    @com.google.gson.annotations.SerializedName("call_info")
    private org.pjsip.pjsua2.app.AKCallInfo callInfo;
    @com.google.gson.annotations.SerializedName("card_info")
    private IMMessage.CardInfo cardInfo;
    @com.google.gson.annotations.SerializedName("translate_status")
    private int translateStatus;
    @com.google.gson.annotations.SerializedName("content_translate")
    private String contentTranslate;
    @com.google.gson.annotations.SerializedName("original_content")
    private String originalContent;
    @com.google.gson.annotations.SerializedName("red_packet")
    private redpacket.RedPacketMessageBody redPacket;
    // A vote, review, shared page or sign-in, as the server sends it: {"subject", "options", "url"},
    // {"subject", "files", "url"}, {"title", "description", "app_name", "app_small_icon", "web_logo_url", "url"},
    // {"signin_message", "continuous_count", "all_count"}.
    @com.google.gson.annotations.SerializedName("vote_info")
    private com.google.gson.JsonObject voteInfo;
    @com.google.gson.annotations.SerializedName("review_info")
    private com.google.gson.JsonObject reviewInfo;
    @com.google.gson.annotations.SerializedName("share_info")
    private com.google.gson.JsonObject shareInfo;
    @com.google.gson.annotations.SerializedName("sign_in_info")
    private com.google.gson.JsonObject signInInfo;

    public static boolean isGeneralizedSingleMessage(String chatType) {
        // The comparison starts from the literal, so a null chat type gives false instead of
        // throwing; "unstable" counts as single alongside "single".
        return "single".equals(chatType) || "unstable".equals(chatType);
    }

    /** The types of the call records (the list's type map). */
    public static boolean isCallType(String type) {
        // A fresh list of the five call types is built on each call; null or any other type gives
        // false.
        return java.util.Arrays.asList("call", "sip_call", "ak_call", "ak_mcu_call", "voip_call").contains(type);
    }

    public String getType() {
        return type;
    }

    public String getChatType() {
        return chatType;
    }

    /** "send_message", "recv_message" or "translate_tips". */
    public String getDir() {
        return dir;
    }

    public String getFrom() {
        return from;
    }

    public String getWith() {
        return with;
    }

    public String getContent() {
        return content;
    }

    /** The time in decimal milliseconds. */
    public String getTimestamp() {
        return timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getSecurity() {
        return security;
    }

    public String getmAttention() {
        return attention;
    }

    public String getDestroy() {
        return destroy;
    }

    public boolean ispPrivacy() {
        return privacy;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public org.pjsip.pjsua2.app.AKCallInfo getCallInfo() {
        return callInfo;
    }

    /** The log of a SIP call; the calls here carry an AKCallInfo instead. */
    public org.pjsip.pjsua2.app.CallLog getCallLog() {
        return null;
    }

    public IMMessage.CardInfo getCardInfo() {
        return cardInfo;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public String getContent_translate() {
        return contentTranslate;
    }

    public String getOriginal_content() {
        return originalContent;
    }

    public String getBot_type() {
        return null;
    }

    public String getMimoTalkChatType() {
        return null;
    }

    public String getFromHD() {
        return null;
    }

    public boolean isDirectory() {
        return false;
    }

    public boolean isMultipleArticleMsg() {
        return false;
    }

    /** The articles of an article message: the one its attachment carries. */
    public java.util.ArrayList<IMMessage.ArticleMsgInfo> getArticlesInfo() {
        // Never null: the list is empty unless an attachment with an article title exists, and
        // then it holds exactly one entry with title, description and image key copied from it.
        java.util.ArrayList<IMMessage.ArticleMsgInfo> articles = new java.util.ArrayList<>();
        if (attachment != null && attachment.getArticleTitle() != null) {
            IMMessage.ArticleMsgInfo article = new IMMessage.ArticleMsgInfo();
            article.articleTitle = attachment.getArticleTitle();
            article.articleAbstract = attachment.getArticleDescription();
            article.articleImgKey = attachment.getArticleTitleImg();
            articles.add(article);
        }
        return articles;
    }

    public redpacket.RedPacketMessageBody getRedPacketMessageBody() {
        return redPacket;
    }

    public com.asim.protobuf.Akeychat.MucVoteMessageInfo getmVoteInfo() {
        if (voteInfo == null) {
            return null;
        }
        // A missing subject or url becomes an empty string through text, so the builder always
        // gets non-null values.
        com.asim.protobuf.Akeychat.MucVoteMessageInfo.Builder vote = com.asim.protobuf.Akeychat.MucVoteMessageInfo.newBuilder()
                .setSubject(text(voteInfo, "subject")).setUrl(text(voteInfo, "url"));
        // Options are appended in their JSON array order; each element is read as a string.
        voteInfo.getAsJsonArray("options").forEach(option -> vote.addOptionList(option.getAsString()));
        return vote.build();
    }

    public com.asim.protobuf.Akeychat.MucReviewMessageInfo getmReviewInfo() {
        if (reviewInfo == null) {
            return null;
        }
        com.asim.protobuf.Akeychat.MucReviewMessageInfo.Builder review = com.asim.protobuf.Akeychat.MucReviewMessageInfo.newBuilder()
                .setSubject(text(reviewInfo, "subject")).setUrl(text(reviewInfo, "url"));
        // Each file entry becomes an AttachmentInfo holding only its name, in array order.
        reviewInfo.getAsJsonArray("files").forEach(file -> review.addAttachmentList(
                com.asim.protobuf.Akeychat.AttachmentInfo.newBuilder().setAttachmentName(file.getAsString())));
        return review.build();
    }

    public com.asim.protobuf.Akeychat.AKWebShare getShareInfo() {
        if (shareInfo == null) {
            return null;
        }
        // Every field goes through text, so absent keys give empty strings; a new protobuf object
        // is built on each call.
        return com.asim.protobuf.Akeychat.AKWebShare.newBuilder().setTitle(text(shareInfo, "title"))
                .setDescription(text(shareInfo, "description")).setAppName(text(shareInfo, "app_name"))
                .setAppSmallIcon(text(shareInfo, "app_small_icon")).setWebLogoUrl(text(shareInfo, "web_logo_url"))
                .setUrl(text(shareInfo, "url")).build();
    }

    public com.asim.protobuf.Akeychat.MucSignInInfo getInInfo() {
        if (signInInfo == null) {
            return null;
        }
        // The message text goes through text, while both counts are read from their keys as ints.
        return com.asim.protobuf.Akeychat.MucSignInInfo.newBuilder().setSigninMessage(text(signInInfo, "signin_message"))
                .setContinuousSigninCount(signInInfo.get("continuous_count").getAsInt())
                .setAllSigninCount(signInInfo.get("all_count").getAsInt()).build();
    }

    private static String text(com.google.gson.JsonObject object, String name) {
        // Protobuf string setters reject null, so an absent key yields an empty string; a present
        // key is read with getAsString, which accepts JSON strings and numbers alike.
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    public void setTranslateStatus(int translateStatus) {
        // Together with setContent_translate and setStatus, one of the only mutators, so
        // translation results are stored on the same message object.
        this.translateStatus = translateStatus;
    }

    public void setContent_translate(String contentTranslate) {
        this.contentTranslate = contentTranslate;
    }
}
