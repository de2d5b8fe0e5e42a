// Part of the IM server stand-in (see ImServer): sign-up by phone and password reset. It keeps the
// accounts (phone -> password), the sign-up and reset requests with the SMS codes it issued, and
// serves the captcha page's HTML resources. The codes it would send by SMS are read with codeFor.
// An account made with its data (nickname, password) is a user of the contacts, named by its phone.
package imserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignupRoutes {
    /** A sign-up or reset request: the phone, the code sent to it, and whether it was verified. */
    private static final class Pending {
        final String phone;
        final String code;
        volatile boolean verified;

        Pending(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    static final int USER_EXISTS = 131072;
    static final int NO_SUCH_USER = 131073;
    static final int WRONG_CODE = 131074;
    static final int NO_SUCH_REQUEST = 131075;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, Pending> requests = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile boolean v2 = true;
    private volatile Map<String, Object> captcha;
    private String baseUrl;
    private final ContactsRoutes contacts;

    SignupRoutes(ContactsRoutes contacts) {
        this.contacts = contacts;
    }

    void register(ImServer server) {
        baseUrl = server.baseUrl();
        server.route("app/register_user", request -> {
            if ("GET".equals(request.method)) {
                return signUpRequest(request.get("phone"));
            }
            // the account's data, for a verified request of a number that has no password yet
            Pending pending = requests.get(String.valueOf(request.get("reqid")));
            if (pending == null || !pending.verified || !"".equals(accounts.get(pending.phone))) {
                return ImServer.answer(NO_SUCH_REQUEST, "Verify the code first");
            }
            requests.remove(request.get("reqid"));
            accounts.put(pending.phone, request.get("password"));
            contacts.addUser(pending.phone, request.get("nickname"), "", null, null);
            return ImServer.answer(0, "ok");
        });
        server.route("app/register_user_v2", request -> {
            requireV2();
            if (captcha != null && !"solved".equals(request.get("captcha_token"))) {
                return ImServer.answer(1, "captcha_required");
            }
            return signUpRequest(request.get("phone"));
        });
        server.route("app/captcha_precheck", request -> {
            requireV2();
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("need_captcha", captcha != null);
            if (captcha != null) {
                answer.putAll(captcha);
            }
            return answer;
        });
        server.route("app/register_verify_smscode", request -> {
            Pending pending = requests.get(String.valueOf(request.get("reqid")));
            Map<String, Object> wrong = check(pending, request.get("smscode"));
            if (wrong != null) {
                return wrong;
            }
            accounts.putIfAbsent(pending.phone, "");
            return ImServer.answer(0, "ok");
        });
        server.route("app/reset_pwd_req", request -> {
            String phone = request.get("phone");
            if (phone == null || !accounts.containsKey(phone)) {
                return ImServer.answer(NO_SUCH_USER, "No account has this number");
            }
            return newRequest(phone);
        });
        server.route("app/reset_pwd_check_smscode", request -> {
            Pending pending = requests.get(String.valueOf(request.get("reqid")));
            Map<String, Object> wrong = check(pending, request.get("smscode"));
            return wrong != null ? wrong : ImServer.answer(0, "ok");
        });
        server.route("app/new_reset_pwd", request -> {
            Pending pending = requests.remove(String.valueOf(request.get("reqid")));
            if (pending == null || !pending.verified) {
                return ImServer.answer(NO_SUCH_REQUEST, "Verify the code first");
            }
            accounts.put(pending.phone, request.get("password"));
            return ImServer.answer(0, "ok");
        });
        server.routeFile("captcha/", path -> files.get(path));
    }

    private void requireV2() {
        if (!v2) {
            throw new UnsupportedOperationException("no captcha flow (v2)");
        }
    }

    private Map<String, Object> signUpRequest(String phone) {
        if (phone == null || phone.isEmpty()) {
            return ImServer.answer(1, "No phone number");
        }
        if (accounts.containsKey(phone)) {
            return ImServer.answer(USER_EXISTS, "sign_up_user_exist");
        }
        Map<String, Object> answer = newRequest(phone);
        answer.put("username", phone);
        return answer;
    }

    /** Issues a request id and "sends" a new six-digit code to the phone. */
    private Map<String, Object> newRequest(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        String reqId = UUID.randomUUID().toString();
        requests.put(reqId, new Pending(phone, code));
        lastCodes.put(phone, code);
        Map<String, Object> answer = ImServer.answer(0, "ok");
        answer.put("reqid", reqId);
        return answer;
    }

    private static Map<String, Object> check(Pending pending, String code) {
        if (pending == null) {
            return ImServer.answer(NO_SUCH_REQUEST, "Request the code again");
        }
        if (!pending.code.equals(code)) {
            return ImServer.answer(WRONG_CODE, "The verification code is wrong");
        }
        pending.verified = true;
        return null;
    }

    /** The last code sent by SMS to the phone, or null. */
    public String codeFor(String phone) {
        return lastCodes.get(phone);
    }

    /** The account's password ("" until one is set), or null for no account. */
    public String password(String phone) {
        return accounts.get(phone);
    }

    public void addAccount(String phone, String password) {
        accounts.put(phone, password);
    }

    /** Turns the captcha flow (captcha_precheck, register_user_v2) on or off. */
    public void setV2(boolean on) {
        v2 = on;
    }

    /**
     * Requires a captcha before a v2 sign-up code: precheck names the provider, its page URL and
     * its HTML resources (page, js/AKCBridge.js, js/qwebchannel.js, served here at the version);
     * a solved page gives the token "solved".
     */
    public void requireCaptcha(String provider, String version, boolean localLoad) {
        String dir = provider + "/" + version + "/";
        Map<String, Object> html = new HashMap<>();
        html.put("version", version);
        html.put("page", publish(dir + "page.html", "<html><script src=\"js/AKCBridge.js\"></script></html>"));
        html.put("bridge", publish(dir + "js/AKCBridge.js", "var bridge = window.AKCBridge;"));
        html.put("qweb_channel", publish(dir + "js/qwebchannel.js", "var QWebChannel = function () {};"));
        Map<String, Object> answer = new HashMap<>();
        answer.put("provider", provider);
        answer.put("page_url", baseUrl + "captcha/" + dir + "page.html");
        answer.put("local_load", localLoad);
        answer.put("html_config", html);
        captcha = answer;
    }

    /** Serves the text at captcha/path; answers its URL and SHA-256. */
    public Map<String, String> publish(String path, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        files.put(path, bytes);
        return Map.of("url", baseUrl + "captcha/" + path, "sha256", sha256(bytes));
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
