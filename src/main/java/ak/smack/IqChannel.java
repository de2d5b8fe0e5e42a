package ak.smack;

import com.google.gson.JsonObject;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;

import ak.im.sdk.manager.UserManager;
import io.reactivex.Observable;

/**
 * The app's IQ channel to the server: an IQ stanza goes over HTTP, and the answer stanza is parsed
 * by the provider registered for its child element, as an XMPP connection would route it.
 */
public final class IqChannel {
    private IqChannel() {
    }

    /** Registers the providers of the IQs the server answers. */
    public static void registerProviders() {
        ProviderManager.addIQProvider("receive_msg_translate", "http://akey.im/protocol/xmpp/iq/receive_msg_translate",
                new ReceiveMsgTranslateIq.ReceiveMsgTranslateIqProvider());
        ProviderManager.addIQProvider("send_msg_translate", "http://akey.im/protocol/xmpp/iq/send_msg_translate",
                new SendMsgTranslateIq.SendMsgTranslateIqProvider());
    }

    /** Sends the IQ; emits the parsed answer. */
    public static Observable<IQ> send(IQ iq) {
        return UserManager.accountApi().sendIq(iq.toXML().toString()).map(IqChannel::parse);
    }

    private static IQ parse(JsonObject answer) throws Exception {
        if (answer.get("return_code").getAsInt() != 0) {
            throw new IllegalStateException(answer.get("description").getAsString());
        }
        return PacketParserUtils.parseIQ(PacketParserUtils.getParserFor(answer.get("stanza").getAsString()));
    }
}
