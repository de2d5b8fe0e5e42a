// Part of the IM server stand-in (see ImServer): the AI translation of chat texts. It keeps, per
// account and chat, whether received texts are translated (app/translate_config reads it, a POST sets it), and answers the translation IQs that
// the app posts as XML stanzas (app/iq) with IQ result stanzas carrying a base64 protobuf answer.
// The translation itself is a plain stand-in: each word found in a small fixed Spanish-to-English
// table is replaced, the other words are kept. The service can be put out of order (setDown).
package imserver;

import com.asim.protobuf.Akeychat;

import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslateRoutes {
    private static final Map<String, String> WORDS = Map.of("hola", "hello", "mundo", "world", "gracias", "thanks",
            "buenos", "good", "días", "morning", "amigo", "friend");
    private static final Pattern CHILD = Pattern.compile("<(receive_msg_translate|send_msg_translate) xmlns=['\"]([^'\"]+)['\"]");
    private final Set<String> openRcv = ConcurrentHashMap.newKeySet();
    private volatile boolean down;

    void register(ImServer server) {
        server.route("app/translate_config", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            String with = request.get("with");
            if ("POST".equals(request.method) && Boolean.parseBoolean(request.get("open_rcv"))) {
                openRcv.add(request.account + "|" + with);
            } else if ("POST".equals(request.method)) {
                openRcv.remove(request.account + "|" + with);
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("with", with);
            answer.put("chat_type", "group".equals(request.get("chat_type")) ? Akeychat.ChatType.GroupChat_VALUE : Akeychat.ChatType.SingleChat_VALUE);
            answer.put("open_rcv", openRcv.contains(request.account + "|" + with));
            answer.put("open_sent", false);
            return answer;
        });
        server.route("app/iq", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            String stanza = request.get("stanza");
            Matcher child = CHILD.matcher(stanza == null ? "" : stanza);
            Matcher req = Pattern.compile("<req>([^<]*)</req>").matcher(stanza == null ? "" : stanza);
            if (!child.find() || !req.find()) {
                return ImServer.answer(400, "Not a translation IQ");
            }
            byte[] answer;
            try {
                answer = translate(child.group(1), Base64.getDecoder().decode(req.group(1)));
            } catch (Exception e) {
                return ImServer.answer(400, "Bad request: " + e.getMessage());
            }
            Map<String, Object> result = ImServer.answer(0, "ok");
            result.put("stanza", "<iq type='result' id='" + attribute(stanza, "id") + "' to='" + attribute(stanza, "from")
                    + "'><" + child.group(1) + " xmlns='" + child.group(2) + "'><result>"
                    + Base64.getEncoder().encodeToString(answer) + "</result></" + child.group(1) + "></iq>");
            return result;
        });
    }

    /** Turns on the translation of the texts the account receives in the chat with "with". */
    public void openReceived(String account, String with) {
        openRcv.add(account + "|" + with);
    }

    /** Puts the translation service out of order (its answers then carry a failed result) or back. */
    public void setDown(boolean down) {
        this.down = down;
    }

    private byte[] translate(String kind, byte[] request) throws Exception {
        Akeychat.IQResult.Builder result = Akeychat.IQResult.newBuilder();
        if (down) {
            result.setCode(503).setDescription("translation service unavailable");
        }
        if ("receive_msg_translate".equals(kind)) {
            Akeychat.TranslateMessagesIQResponse.Builder answer = Akeychat.TranslateMessagesIQResponse.newBuilder().setResult(result);
            if (!down) {
                for (Akeychat.TranslateMsg msg : Akeychat.TranslateMessagesRequest.parseFrom(request).getTranMsgList()) {
                    answer.addTranMsg(Akeychat.TranslatedMsg.newBuilder().setMessageId(msg.getMessageId()).setContent(words(msg.getContent())));
                }
            }
            return answer.build().toByteArray();
        }
        Akeychat.TranslateInfoRequest info = Akeychat.TranslateInfoRequest.parseFrom(request);
        return Akeychat.TranslateInfoIQResponse.newBuilder().setResult(result).setRandomId(info.getRandomId())
                .setContent(down ? "" : words(info.getContent())).build().toByteArray();
    }

    private static String words(String text) {
        StringBuilder out = new StringBuilder();
        Matcher word = Pattern.compile("\\p{L}+").matcher(text);
        int last = 0;
        while (word.find()) {
            out.append(text, last, word.start()).append(WORDS.getOrDefault(word.group().toLowerCase(), word.group()));
            last = word.end();
        }
        return out.append(text.substring(last)).toString();
    }

    private static String attribute(String stanza, String name) {
        Matcher value = Pattern.compile("<iq[^>]*\\s" + name + "=['\"]([^'\"]*)['\"]").matcher(stanza);
        return value.find() ? value.group(1) : "";
    }
}
