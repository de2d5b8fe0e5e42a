/*
 * Builds and parses the XMPP IQ that asks the server to translate a batch of received chat
 * messages. The public constructor captures the chat settings, the messages, the languages and
 * per-message ignore strings, and marks the IQ as outgoing. getIQChildElementBuilder then packs a
 * TranslateMessagesRequest protobuf into a base64 "req" element and records each message id in
 * MessageManager's waiting set. The nested provider builds an instance with the internal
 * constructor, hands each text node to parseResults to fill mResponse, and stops at the closing
 * receive_msg_translate tag.
 */
package ak.smack

import ak.im.module.AKCDiscoverInstance
import ak.im.module.ChatMessage
import ak.im.module.TranslateConfigData
import ak.im.sdk.manager.AppConfigManager
import ak.im.sdk.manager.MessageManager
import ak.im.sdk.manager.UserManager
import ak.im.utils.Log
import com.asim.protobuf.Akeychat
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.provider.IQProvider
import org.xmlpull.v1.XmlPullParser

class ReceiveMsgTranslateIq : TranslateBaseIq {
    /**
     * Stays null when parsing throws, because parseResults catches and only logs the exception.
     */
    var mResponse: Akeychat.TranslateMessagesIQResponse? = null
    private var configData: TranslateConfigData? = null
    var list: List<ChatMessage>? = null
    private var rawResult: String? = null
    // true for a request built here, false for a reply parsed from the server
    private var outgoing = false
    var value: Any? = null
    var noCache = false
    var sourceLan = ""
    var target = ""
    /**
     * Both maps are keyed by message uniqueId; their values become the per-message ignoreListStr
     * and ignoreTagsStr.
     */
    var map = HashMap<String, String>()
    var tagsMap = HashMap<String, String>()

    internal constructor() : super("receive_msg_translate", "http://akey.im/protocol/xmpp/iq/receive_msg_translate") {
        this.outgoing = false
    }

    constructor(data: TranslateConfigData, msgs: List<ChatMessage>, noCache: Boolean, sourceLan: String, targetLan: String, arrayMap: HashMap<String, String>, tagsArrayMap: HashMap<String, String>) : super("receive_msg_translate", "http://akey.im/protocol/xmpp/iq/receive_msg_translate") {
        this.type = IQ.Type.get
        this.to = AppConfigManager.getInstance().getServer().xmppDomain
        this.from = UserManager.getInstance().userMe.JID
        this.outgoing = true
        this.configData = data
        this.list = msgs
        this.noCache = noCache
        this.sourceLan = sourceLan
        this.target = targetLan
        this.map = arrayMap
        this.tagsMap = tagsArrayMap
    }

    /**
     * Runs once per TEXT event, so a later text node overwrites both fields. rawResult is set
     * before decoding, so a failed decode still keeps the raw text, and serialization echoes it
     * back.
     */
    private fun parseResults(parser: XmlPullParser) {
        try {
            this.rawResult = parser.text
            this.mResponse = Akeychat.TranslateMessagesIQResponse.parseFrom(XmlBase64.Base64Coder.decode(this.rawResult))
            this.mResponse = IqResponseHelper.dealIqResponseParam(this.mResponse?.result, this.mResponse)
            Log.debug("TranslateRcvLanIQ", "TranslateRcvLanIQ:" + this.mResponse)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.w("TranslateRcvLanIQ", "encounter excp in parse results" + e.message)
        }

    }

    override fun getIQChildElementBuilder(xml: IQ.IQChildElementXmlStringBuilder): IQ.IQChildElementXmlStringBuilder {
        // Closes the child element's start tag so that the nested req or result element can
        // follow.
        xml.append(">")
        if (this.outgoing) {
            val request = Akeychat.TranslateMessagesRequest.newBuilder()
            // If chatType matches none of the four cases, the request falls back to SingleChat.
            var builder = Akeychat.ChatType.SingleChat
            when (configData!!.chatType) {
                Akeychat.ChatType.SingleChat_VALUE -> builder = Akeychat.ChatType.SingleChat
                Akeychat.ChatType.GroupChat_VALUE -> builder = Akeychat.ChatType.GroupChat
                Akeychat.ChatType.FeedbackChat_VALUE -> builder = Akeychat.ChatType.FeedbackChat
                Akeychat.ChatType.MassSend_VALUE -> builder = Akeychat.ChatType.MassSend
            }
            request.type = builder
            // Keeps only the part of the `with` JID before the first "@": "alice@host" becomes
            // "alice", and a value without "@" is sent whole.
            request.peername = configData!!.with.split("@")[0]
            request.targetLang = target
            // Only the public constructor sets outgoing, and it also sets configData and list, so
            // the non-null assertions hold on this branch.
            for (msg in this.list!!) {
                val tranMsg = Akeychat.TranslateMsg.newBuilder()
                tranMsg.seqno = msg.getmSeqNO().toLong()
                tranMsg.messageId = msg.uniqueId
                tranMsg.content = msg.content
                val idStr = map[msg.uniqueId]
                // An absent or empty entry leaves the protobuf field unset instead of sending an
                // empty string.
                if (null != idStr && idStr.isNotEmpty()) {
                    tranMsg.ignoreListStr = idStr
                }

                val tagStr = tagsMap[msg.uniqueId]
                if (null != tagStr && tagStr.isNotEmpty()) {
                    tranMsg.ignoreTagsStr = tagStr
                }
                request.addTranMsg(tranMsg.build())
                // Building the XML has a side effect: every message in the batch is marked as
                // waiting for a translation at serialization time.
                MessageManager.getInstance().translateMsgForWaittingSet.add(msg.uniqueId)
            }

            val serverID = AppConfigManager.getInstance().getServerId()
            val config = AKCDiscoverInstance.queryDiscoverInstanceBy(serverID)
            request.doNotUseCache = noCache
            // geo and loc are sent only when a discovery entry exists for the current server id
            // and the field is non-null.
            config?.geo?.let { request.geo = it }
            config?.location?.let { request.loc = it }
            // An empty sourceLan leaves srcLang unset.
            if (sourceLan.isNotEmpty()) {
                request.srcLang = sourceLan
            }
            Log.debug("TranslateRcvLanIQ", "req:" + request.build())
            xml.optElement("req", XmlBase64.Base64Coder.encodeBytes(request.build().toByteArray()))
        } else if (this.rawResult != null) {
            xml.optElement("result", this.rawResult)
        }
        return xml
    }

    class ReceiveMsgTranslateIqProvider : IQProvider<IQ>() {
        @Throws(Exception::class)
        override fun parse(parser: XmlPullParser, initialDepth: Int): IQ {
            var done = false
            val iq = ReceiveMsgTranslateIq()

            while (!done) {
                // Events other than TEXT and END_TAG are ignored, and end tags of nested elements
                // do not stop the loop.
                when (parser.next()) {

                    // the element text carries the base64-encoded protobuf response
                    XmlPullParser.TEXT -> {
                        iq.parseResults(parser)
                    }

                    XmlPullParser.END_TAG -> {
                        val IQ_NAME = "receive_msg_translate"
                        if (parser.name == IQ_NAME) {
                            done = true
                        }
                    }
                }
            }

            return iq
        }
    }

    companion object
}
