/*
 * Builds and parses the XMPP IQ that asks the server to translate one message the user is sending.
 * The public constructor stores the chat settings, content, a random id, the target language and
 * the ignore strings. getIQChildElementBuilder serializes these into a TranslateInfoRequest
 * protobuf inside a base64 "req" element. The nested provider fills mResponse from the text of a
 * server reply and stops at the closing send_msg_translate tag.
 */
package ak.smack

import ak.im.module.AKCDiscoverInstance
import ak.im.module.TranslateConfigData
import ak.im.sdk.manager.AppConfigManager
import ak.im.sdk.manager.UserManager
import ak.im.utils.Log
import com.asim.protobuf.Akeychat
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.provider.IQProvider
import org.xmlpull.v1.XmlPullParser

class SendMsgTranslateIq : TranslateBaseIq {
    private var configData: TranslateConfigData? = null
    var content = ""
    var id = ""
    var lan = ""
    var value: Any? = null
    var ignoreList = ""
    var ignoreTags = ""
    /**
     * Stays null when decoding or parsing throws, because the exception is only logged.
     */
    var mResponse: Akeychat.TranslateInfoIQResponse? = null
    private var rawResult: String? = null
    // true for a request built here, false for a reply parsed from the server
    private var outgoing = false

    constructor() : super("send_msg_translate", "http://akey.im/protocol/xmpp/iq/send_msg_translate") {
        this.outgoing = false
    }

    constructor(data: TranslateConfigData, content: String, id: String, targetLan: String, ignoreStr: String, ignoreTagsStr: String) : super("send_msg_translate", "http://akey.im/protocol/xmpp/iq/send_msg_translate") {
        this.type = IQ.Type.get
        this.to = AppConfigManager.getInstance().getServer().xmppDomain
        this.from = UserManager.getInstance().userMe.JID
        this.outgoing = true
        this.configData = data
        this.content = content
        this.id = id
        this.lan = targetLan
        this.ignoreList = ignoreStr
        this.ignoreTags = ignoreTagsStr
    }

    /**
     * Each TEXT event overwrites the earlier result. rawResult is stored before decoding, so it
     * survives a failed parse.
     */
    private fun parseResults(parser: XmlPullParser) {
        try {
            this.rawResult = parser.text
            this.mResponse = Akeychat.TranslateInfoIQResponse.parseFrom(XmlBase64.Base64Coder.decode(this.rawResult))
            this.mResponse = IqResponseHelper.dealIqResponseParam(this.mResponse?.result, this.mResponse)
            Log.debug("TranslateSentLanIQ", this.mResponse.toString())

        } catch (e: Exception) {
            e.printStackTrace()
            Log.w("TranslateSentLanIQ", "encounter excp in parse results" + e.message)
        }

    }

    override fun getIQChildElementBuilder(xml: IQ.IQChildElementXmlStringBuilder): IQ.IQChildElementXmlStringBuilder {
        xml.append(">")
        if (this.outgoing) {
            val request = Akeychat.TranslateInfoRequest.newBuilder()
            // This is the fallback value when chatType matches none of the listed constants.
            var builder = Akeychat.ChatType.SingleChat
            when (configData!!.chatType) {
                Akeychat.ChatType.SingleChat_VALUE -> builder = Akeychat.ChatType.SingleChat
                Akeychat.ChatType.GroupChat_VALUE -> builder = Akeychat.ChatType.GroupChat
                Akeychat.ChatType.FeedbackChat_VALUE -> builder = Akeychat.ChatType.FeedbackChat
                Akeychat.ChatType.MassSend_VALUE -> builder = Akeychat.ChatType.MassSend
            }
            request.type = builder
            // The peer is the local part of the `with` JID: "bob@host" sends "bob".
            request.peername = configData!!.with.split("@")[0]
            request.content = content
            request.randomId = id
            // Empty ignore strings leave the optional protobuf fields unset.
            if (ignoreList.isNotEmpty()) {
                request.ignoreListStr = ignoreList
            }
            if (ignoreTags.isNotEmpty()) {
                request.ignoreTagsStr = ignoreTags
            }

            val serverID = AppConfigManager.getInstance().getServerId()
            val config = AKCDiscoverInstance.queryDiscoverInstanceBy(serverID)
            request.targetLang = lan
            // Location data is attached only when the discovery lookup for the current server id
            // returns an entry with that field.
            config?.geo?.let { request.geo = it }
            config?.location?.let { request.loc = it }
            xml.optElement("req", XmlBase64.Base64Coder.encodeBytes(request.build().toByteArray()))
            Log.debug("TranslateSentLanIQ", request.build().toString())
        } else if (this.rawResult != null) {
            xml.optElement("result", this.rawResult)
        }
        return xml
    }

    class SendMsgTranslateIqProvider : IQProvider<IQ>() {
        @Throws(Exception::class)
        override fun parse(parser: XmlPullParser, initialDepth: Int): IQ {
            var done = false
            val iq = SendMsgTranslateIq()
            while (!done) {
                // The loop reads events until the closing send_msg_translate tag. Text nodes feed
                // parseResults and every other event is skipped.
                when (parser.next()) {

                    // the element text carries the base64-encoded protobuf response
                    XmlPullParser.TEXT -> {
                        iq.parseResults(parser)
                    }

                    XmlPullParser.END_TAG -> {
                        val IQ_NAME = "send_msg_translate"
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
