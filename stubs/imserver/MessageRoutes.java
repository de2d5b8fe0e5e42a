// Part of the IM server stand-in (see ImServer): the messages of each chat (a group by its name, a
// single chat by the pair of accounts), the files they carry, the wallet's red-packet themes and its red packets (each
// account takes one share of a packet once, until the shares are gone or the packet expires a day after it is put). A message is "sent" by its own
// call (add) or by the account's own (app/send_message, which also sends a failed one again, stamps it with the time
// it is sent and leaves it unread for the others until they read it); a received one destroyed
// by its reader (app/destroy_message) is gone for it and "peer_destroyed" for its sender, one destroyed by its sender is
// gone for both; a single chat destroyed remotely (app/destroy_chat) loses all its messages for both. Each account reads a chat's messages with the direction seen from its side, its sessions (app/sessions:
// each chat with its last message, read seq and unread count) and marks a chat read (app/read_session); the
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
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("messages", seen(request.account, request.get("with"), request.get("chat_type")));
            return answer;
        });
        server.route("app/sessions", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            List<Map<String, Object>> sessions = new ArrayList<>();
            for (String key : chats.keySet()) {
                Map<String, Object> session = session(request.account, key);
                if (session != null) {
                    sessions.add(session);
                }
            }
            sessions.sort(java.util.Comparator.comparingLong(session -> (Long) session.get("last_seq")));
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("sessions", sessions);
            return answer;
        });
        server.route("app/read_session", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            long seq = Long.parseLong(request.get("seq"));
            for (Map<String, Object> message : chat(request.account, request.get("with"), request.get("chat_type"))) {
                if (!request.account.equals(message.get("from")) && (Long) message.get("seq") <= seq
                        && "unread".equals(message.get("read_status"))) {
                    message.put("read_status", "read");
                }
            }
            return ImServer.answer(0, "ok");
        });
        server.route("app/send_message", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            String chatType = request.get("chat_type");
            String with = request.get("with");
            for (Map<String, Object> message : chat(request.account, with, chatType)) {
                if (message.get("unique_id").equals(request.get("unique_id")) && request.account.equals(message.get("from"))) {
                    message.put("status", "success");
                    return ImServer.answer(0, "ok");
                }
            }
            Map<String, Object> message = add(chatType, request.account, with, request.get("type"), request.get("content"));
            message.put("unique_id", request.get("unique_id"));
            message.put("timestamp", String.valueOf(System.currentTimeMillis()));
            message.put("read_status", "unread");
            return ImServer.answer(0, "ok");
        });
        server.route("app/destroy_message", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            List<Map<String, Object>> chat = chat(request.account, request.get("with"), request.get("chat_type"));
            for (Map<String, Object> message : chat) {
                if (message.get("unique_id").equals(request.get("unique_id"))) {
                    if (request.account.equals(message.get("from"))) {
                        chat.remove(message);
                    } else {
                        message.put("destroyed", true);
                    }
                    return ImServer.answer(0, "ok");
                }
            }
            return ImServer.answer(404, "No such message");
        });
        server.route("app/destroy_chat", request -> {
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            chats.remove(pair(request.account, request.get("with")));
            return ImServer.answer(0, "ok");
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

    private List<Map<String, Object>> chat(String account, String with, String chatType) {
        return chats.getOrDefault("group".equals(chatType) ? with : pair(account, with), List.of());
    }

    /** The chat's messages as the account sees them: its own sent, the others received, destroyed ones gone. */
    private List<Map<String, Object>> seen(String account, String with, String chatType) {
        List<Map<String, Object>> seen = new ArrayList<>();
        for (Map<String, Object> message : chat(account, with, chatType)) {
            boolean mine = account.equals(message.get("from"));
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
        return seen;
    }

    /**
     * The account's session of the chat under the key, or null when the account is not in it or
     * sees no message of it. The account has read up to its last own message or read one; the
     * received unread ones after it are its unread count.
     */
    private Map<String, Object> session(String account, String key) {
        boolean group = !key.contains("|");
        String with = group ? key : key.replace(account + "|", "").replace("|" + account, "");
        Map<String, Object> info = group ? server.contacts.group(key) : server.contacts.user(with);
        if (group ? info == null || !((List<?>) info.get("members")).contains(account) : with.equals(key)) {
            return null;
        }
        List<Map<String, Object>> seen = seen(account, with, group ? "group" : "single");
        if (seen.isEmpty()) {
            return null;
        }
        long readSeq = 0;
        int unread = 0;
        for (Map<String, Object> message : seen) {
            if ("send_message".equals(message.get("dir")) || !"unread".equals(message.get("read_status"))) {
                readSeq = (Long) message.get("seq");
                unread = 0;
            } else {
                unread++;
            }
        }
        Map<String, Object> last = seen.get(seen.size() - 1);
        Map<String, Object> session = new HashMap<>();
        session.put("session_id", key);
        session.put("with", with);
        session.put("chat_type", group ? "group" : "single");
        session.put("name", info == null ? with : info.get("nick"));
        session.put("read_seq", readSeq);
        session.put("unread", unread);
        session.put("last_seq", last.get("seq"));
        session.put("last_message", last);
        return session;
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }
}
