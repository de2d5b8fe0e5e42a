// Part of the IM server stand-in (see ImServer): real-name identification of the accounts. Starting
// one checks the name and ID number and issues a token; the identification page (a plain stand-in
// for the outside face-check web service) reports its check for the token, then asks the app to
// close it through the page bridge; the status tells the account whether it is identified.
package imserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IdentityRoutes {
    /** A Chinese ID card number: 17 digits and a check digit or X. */
    private static final String ID_NUMBER = "\\d{17}[\\dXx]";
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>Face check</title></head><body>"
            + "<p>Face check (stand-in)</p><button id=\"pass\">Pass</button> <button id=\"fail\">Fail</button>"
            + "<script>\n"
            + "var token = new URLSearchParams(location.hash.replace(/^#\\/?\\?/, '')).get('identifyToken');\n"
            + "function check(passed) {\n"
            + "  fetch('verify', {method: 'POST', headers: {'Content-Type': 'application/json'},\n"
            + "    body: JSON.stringify({identifyToken: token, passed: passed})})\n"
            + "  .then(function () { window.WebViewJavascriptBridge.callHandler('closeWin'); });\n"
            + "}\n"
            + "document.getElementById('pass').onclick = function () { check(true); };\n"
            + "document.getElementById('fail').onclick = function () { check(false); };\n"
            + "</script></body></html>";

    /** The token of each started identification, to its account. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> identified = new ConcurrentHashMap<>();
    private volatile boolean enabled;

    void register(ImServer server) {
        server.route("app/identification/start", request -> {
            String name = request.get("name");
            String idNo = request.get("idNo");
            if (request.account == null) {
                return ImServer.answer(401, "Not logged in");
            }
            if (name == null || name.isBlank() || idNo == null || !idNo.matches(ID_NUMBER)) {
                return ImServer.answer(1, "The name or ID number is not valid");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, request.account);
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("identifyToken", token);
            return answer;
        });
        server.route("app/identification/status", request -> {
            Map<String, Object> answer = ImServer.answer(0, "ok");
            answer.put("enabled", enabled);
            answer.put("identified", request.account != null && identified.getOrDefault(request.account, false));
            return answer;
        });
        server.route("app/identification/verify", request -> {
            String account = tokens.remove(String.valueOf(request.get("identifyToken")));
            if (account == null) {
                return ImServer.answer(404, "Unknown token");
            }
            identified.put(account, Boolean.parseBoolean(request.get("passed")));
            return ImServer.answer(0, "ok");
        });
        server.page("app/identification/h5", PAGE);
    }

    /** Makes identification required of the accounts (it is not, at first). */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether the account is identified. */
    public boolean isIdentified(String account) {
        return identified.getOrDefault(account, false);
    }
}
