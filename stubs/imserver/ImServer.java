// Stand-in for the IM server (the product's own server, not to be had here): a small HTTP server on
// a loopback port that serves the endpoints of ak.network.AKApi that the app's jobs call, in the
// JSON shapes of the ak.im.module classes, and keeps real state. Each area of the API is a Routes
// class of this folder; the data it keeps is seeded through its own calls, not by the app.
package imserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ImServer {
    /** One request: its method, query and form fields, JSON body and the account header. */
    public static final class Request {
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final JsonObject body;
        public final String account;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            account = exchange.getRequestHeaders().getFirst("username");
            parseForm(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else {
                body = new JsonObject();
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(text);
                }
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** A parameter from the query, the form or the JSON body. */
        public String get(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
        }
    }

    /** Answers one endpoint with an object that Gson writes. */
    public interface Handler {
        Object handle(Request request);
    }

    private static final Gson gson = new Gson();
    private final HttpServer http;
    public final DiscoveryRoutes discovery = new DiscoveryRoutes();
    public final ApprovalRoutes approvals = new ApprovalRoutes();
    public final ContactsRoutes contacts = new ContactsRoutes();
    public final SignupRoutes signup = new SignupRoutes(contacts);
    public final IdentityRoutes identity = new IdentityRoutes();
    public final SearchRoutes search = new SearchRoutes(contacts);
    public final MessageRoutes messages = new MessageRoutes();
    public final TranslateRoutes translate = new TranslateRoutes();

    private ImServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        discovery.register(this);
        approvals.register(this);
        contacts.register(this);
        signup.register(this);
        identity.register(this);
        search.register(this);
        messages.register(this);
        translate.register(this);
        new PageRoutes().register(this);
        http.start();
    }

    public static ImServer start() {
        try {
            return new ImServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's base URL, for the app's base-URL setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves the path (without the leading "/"). */
    public void route(String path, Handler handler) {
        http.createContext("/" + path, exchange -> {
            try {
                byte[] out = gson.toJson(handler.handle(new Request(exchange))).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            } catch (RuntimeException e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
    }

    /** An answer with its return code and description, and the given fields. */
    public static Map<String, Object> answer(int code, String description) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("return_code", code);
        answer.put("description", description);
        return answer;
    }

    /** Serves the files under the path (without the leading "/"): the bytes of the rest of the path, 404 for null. */
    public void routeFile(String path, java.util.function.Function<String, byte[]> files) {
        http.createContext("/" + path, exchange -> {
            try {
                byte[] out = files.apply(exchange.getRequestURI().getPath().substring(path.length() + 1));
                if (out == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, out.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(out);
                    }
                }
            } finally {
                exchange.close();
            }
        });
    }

    /** Serves the path (without the leading "/") as the HTML page. */
    public void page(String path, String html) {
        http.createContext("/" + path, exchange -> {
            byte[] out = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
            exchange.close();
        });
    }
}
