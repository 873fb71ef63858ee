// Stand-in for the app's backend server: a plain HTTP server on 127.0.0.1 over in-memory state
// (ServerState). Every call is a POST (form-encoded or multipart) with the headers PhoneCode and
// Token; the reply is {"code":…,"msg":…,"data":…} with data the 3DES (DESede/ECB/PKCS5Padding)
// and Base64 encoding of a JSON text. Endpoints are one handler per path (see ConfigEndpoints,
// UserEndpoints). Uploaded files that an endpoint keeps are served back at GET /files/NAME.
// UserEndpoints, MeEndpoints).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StandInServer {

    /** The handler of one path: returns the reply, or throws a Failure. */
    public interface Endpoint {
        Reply handle(Request request) throws Failure;
    }

    public static final class Reply {
        final String msg;
        final Object data;

        private Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }

        /** Success (code 200); data is turned into JSON (null: an empty object). */
        public static Reply ok(String msg, Object data) {
            return new Reply(msg, data);
        }
    }

    /** A refused call: the envelope carries code and msg. */
    public static final class Failure extends Exception {
        public static final int ERROR = 500;
        public static final int TOKEN_INVALID = 401;
        public static final int NEW_DEVICE = 1009;

        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final class Upload {
        public final String name;
        public final String fileName;
        public final byte[] data;

        Upload(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    public static final class Request {
        public final StandInServer server;
        public final ServerState state;
        public final String path;
        /** Header PhoneCode ("" if absent). */
        public final String phoneCode;
        /** Header Token ("" if absent). */
        public final String token;
        final Map<String, String> params = new HashMap<>();
        final List<Upload> uploads = new ArrayList<>();

        Request(StandInServer server, String path, String phoneCode, String token) {
            this.server = server;
            this.state = server.state;
            this.path = path;
            this.phoneCode = phoneCode;
            this.token = token;
        }

        /** The form field, "" if absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public List<Upload> uploads(String name) {
            List<Upload> list = new ArrayList<>();
            for (Upload u : uploads) {
                if (u.name.equals(name)) {
                    list.add(u);
                }
            }
            return list;
        }

        /** The session of the Token header; a missing or unknown token is refused with 401. */
        public ServerState.Session session() throws Failure {
            ServerState.Session s = state.session(token);
            if (s == null) {
                throw new Failure(Failure.TOKEN_INVALID, "登录已失效");
            }
            return s;
        }
    }

    private static final String FILES = "/files/";
    private static volatile StandInServer current;

    private final ServerState state = new ServerState();
    private final Map<String, Endpoint> routes = new HashMap<>();
    /** Uploaded files by name, served back at GET /files/NAME. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecretKeySpec key;
    private final HttpServer http;

    private StandInServer(int port, String des3Key) throws IOException {
        byte[] k = des3Key.getBytes(StandardCharsets.UTF_8);
        if (k.length != 24) {
            throw new IllegalArgumentException("the 3DES key must be 24 bytes");
        }
        key = new SecretKeySpec(k, "DESede");
        ConfigEndpoints.install(this);
        UserEndpoints.install(this);
        ContactEndpoints.install(this);
        GroupEndpoints.install(this);
        ChatEndpoints.install(this);
        MomentsEndpoints.install(this);
        WalletEndpoints.install(this);
        CustomEndpoints.install(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        ShopEndpoints.install(http);
        MeEndpoints.install(this);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port); it becomes {@link #current()}. */
    public static StandInServer start(int port, String des3Key) throws IOException {
        StandInServer s = new StandInServer(port, des3Key);
        s.http.start();
        current = s;
        return s;
    }

    /** The last started server, or null (none, or it was stopped). */
    public static StandInServer current() {
        return current;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public ServerState state() {
        return state;
    }

    /** The last SMS code sent to that phone, or null. */
    public String lastSms(String phone) {
        return state.lastSms(phone);
    }

    public void stop() {
        http.stop(0);
        if (current == this) {
            current = null;
        }
        state.serverStopped();
    }

    /** Keeps a file (e.g. an upload's); returns its new name (see {@link #fileUrl}). */
    public String keep(String fileName, byte[] data) {
        int dot = fileName.lastIndexOf('.');
        String name = (files.size() + 1) + (dot < 0 ? "" : fileName.substring(dot).toLowerCase());
        files.put(name, data);
        return name;
    }

    /** The bytes of a kept file, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** The URL that serves a kept file, or null if no file has that name. */
    public String fileUrl(String name) {
        return files.containsKey(name) ? baseUrl() + FILES + name : null;
    }

    /** Serves the requests of the paths under that prefix (of any method) with the handler. */
    public void serve(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    /** Adds (or replaces) the handler of a path. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The encoded form of a JSON text: Base64 of its DESede/ECB/PKCS5Padding encryption. */
    private String encode(String json) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(FILES) && "GET".equals(ex.getRequestMethod())) {
                String name = path.substring(FILES.length());
                byte[] file = files.get(name);
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not Found");
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type == null ? "application/octet-stream" : type, file);
                }
                return;
            }
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "Method Not Allowed");
                return;
            }
            Request r = new Request(this, path, header(ex, "PhoneCode"), header(ex, "Token"));
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = header(ex, "Content-Type");
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, r);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            JsonObject envelope = new JsonObject();
            String data;
            try {
                Reply reply;
                synchronized (state) {
                    reply = endpoint.handle(r);
                }
                envelope.addProperty("code", 200);
                envelope.addProperty("msg", reply.msg);
                data = reply.data == null ? "{}" : gson.toJson(reply.data);
            } catch (Failure f) {
                envelope.addProperty("code", f.code);
                envelope.addProperty("msg", f.getMessage());
                data = "{}";
            }
            envelope.addProperty("data", encode(data));
            System.out.println("[server] " + path + " -> " + envelope.get("code") + " " + envelope.get("msg").getAsString() + " " + data);
            send(ex, 200, "application/json; charset=utf-8", envelope.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Internal Server Error");
        } finally {
            ex.close();
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?<![a-zA-Z])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Form fields go to params, file parts to uploads (the bytes travel through ISO-8859-1 unchanged). */
    private static void parseMultipart(byte[] body, String contentType, Request r) throws UnsupportedEncodingException {
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILE_NAME.matcher(head);
            if (file.find()) {
                String fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                r.uploads.add(new Upload(name.group(1), URLDecoder.decode(fileName, "UTF-8"), bytes));
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
