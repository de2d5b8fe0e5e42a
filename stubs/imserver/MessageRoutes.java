// Part of the IM server stand-in (see ImServer): the messages of each chat (a group by its name, a
// single chat by the pair of accounts), the files they carry, the wallet's red-packet themes and its red packets (each
// account takes one share of a packet once, until the shares are gone or the packet expires a day after it is put). A message is "sent" by its own
// call (add) or by the account's own (app/send_message, which also sends a failed one again); a burn-after-read one
// read by its receiver is destroyed (app/destroy_message). Each account reads a chat's messages with the direction seen from its side, and the
// files are served for download.
package imserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageRoutes {
    private final Map<String, List<Map<String, Object>>> chats = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> themes = new CopyOnWriteArrayList<>();
    private final Map<String, Pocket> pockets = new ConcurrentHashMap<>();
    private ImServer server;
    private long seq;

    void register(ImServer server) {
        this.server = server;
        server.route("app/messages", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            String with = request.get("with");
            String key = "group".equals(request.get("chat_type")) ? with : pair(request.account, with);
            List<Map<String, Object>> seen = new ArrayList<>();
            for (Map<String, Object> message : chats.getOrDefault(key, List.of())) {
                boolean mine = request.account.equals(message.get("from"));
                if (!mine && message.containsKey("destroyed")) {
                    continue;
                }
                Map<String, Object> copy = new HashMap<>(message);
                copy.putIfAbsent("dir", mine ? "send_message" : "recv_message");
                if (message.containsKey("destroyed")) {
                    copy.put("read_status", "peer_destroyed");
                }
                copy.put("with", with);
                seen.add(copy);
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("messages", seen);
            return answer;
        });
        server.route("app/send_message", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            String chatType = request.get("chat_type");
            String with = request.get("with");
            List<Map<String, Object>> chat = chats.getOrDefault("group".equals(chatType) ? with : pair(request.account, with), List.of());
            for (Map<String, Object> message : chat) {
                if (message.get("unique_id").equals(request.get("unique_id")) && request.account.equals(message.get("from"))) {
                    message.put("status", "success");
                    return ImServer.answer(0, "ok");
                }
            }
            add(chatType, request.account, with, request.get("type"), request.get("content")).put("unique_id", request.get("unique_id"));
            return ImServer.answer(0, "ok");
        });
        server.route("app/destroy_message", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            String with = request.get("with");
            String key = "group".equals(request.get("chat_type")) ? with : pair(request.account, with);
            for (Map<String, Object> message : chats.getOrDefault(key, List.of())) {
                if (message.get("unique_id").equals(request.get("unique_id")) && !request.account.equals(message.get("from"))) {
                    message.put("destroyed", true);
                    return ImServer.answer(0, "ok");
                }
            }
            return ImServer.answer(404, "No such message");
        });
        server.routeFile("chatfile/", files::get);
        server.route("api/pocket/pockettheme", request -> {
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("data", new ArrayList<>(themes));
            return answer;
        });
        server.route("api/pocket/checkpocket", request -> open(request, false));
        server.route("api/pocket/receive", request -> open(request, true));
        server.route("api/pocket/detail", request -> {
            Pocket pocket = pockets.get(String.valueOf(request.get("walletid")));
            String amount = pocket == null || request.account == null ? null : pocket.taken.get(request.account);
            if (amount == null) {
                return ImServer.answer(404, "You have not taken this red packet");
            }
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("amount", amount);
            return answer;
        });
    }

    /** A red packet: the shares not yet taken, the share each account took, and when it expires. */
    private static final class Pocket {
        final List<String> shares;
        final Map<String, String> taken = new ConcurrentHashMap<>();
        final long expires = System.currentTimeMillis() + 86_400_000L;

        Pocket(List<String> shares) {
            this.shares = new ArrayList<>(shares);
        }
    }

    /** Puts a red packet into the wallet under its id, with the amounts of its shares. */
    public void addPocket(String walletId, String... shares) {
        pockets.put(walletId, new Pocket(List.of(shares)));
    }

    /** Whether the account can take a share of the packet (and with take, takes it), or why not. */
    private synchronized Map<String, Object> open(ImServer.Request request, boolean take) {
        Pocket pocket = pockets.get(String.valueOf(request.get("walletid")));
        if (request.account == null) {
            return ImServer.answer(401, "Not logged in");
        } else if (pocket == null) {
            return ImServer.answer(404, "No such red packet");
        } else if (pocket.taken.containsKey(request.account)) {
            return ImServer.answer(1, "You have already taken this red packet");
        } else if (System.currentTimeMillis() > pocket.expires) {
            return ImServer.answer(2, "This red packet has expired");
        } else if (pocket.shares.isEmpty()) {
            return ImServer.answer(3, "This red packet has all been taken");
        }
        if (take) {
            pocket.taken.put(request.account, pocket.shares.remove(0));
        }
        return ImServer.answer(0, "ok");
    }

    /** Offers a red-packet theme: its packet and logo images, closed (x4, x5) and opened (x6, x7). */
    public void addPocketTheme(int id, String x4, String x5, String x6, String x7) {
        themes.add(Map.of("id", id, "url", Map.of("x4", x4, "x5", x5, "x6", x6, "x7", x7)));
    }

    /**
     * Sends a message from the account to a group ("group") or to another account ("single"); the
     * returned message takes more fields (attachment, card_info, call_info ..., a "dir" of its own
     * for a translate tip: "translate_tips") before it is read.
     */
    public synchronized Map<String, Object> add(String chatType, String from, String to, String type, String content) {
        Map<String, Object> message = new ConcurrentHashMap<>();
        message.put("unique_id", "m" + (++seq));
        message.put("seq", seq);
        message.put("chat_type", chatType);
        message.put("type", type);
        message.put("from", from);
        message.put("content", content);
        message.put("timestamp", String.valueOf(System.currentTimeMillis() - 3_600_000L + seq * 60_000L));
        message.put("read_status", "read");
        chats.computeIfAbsent("group".equals(chatType) ? to : pair(from, to), k -> new CopyOnWriteArrayList<>()).add(message);
        return message;
    }

    /** Keeps a file for download; the URL it is served at. */
    public String putFile(String name, byte[] data) {
        files.put(name, data);
        return server.baseUrl() + "chatfile/" + name;
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }
}
