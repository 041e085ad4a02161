package hosts;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's REST server (http_url = http://127.0.0.1:18080/): plain HTTP/1.1 on a
 * ServerSocket, one request per connection, paths with extra leading slashes ("//x.do", as some
 * IssRequest paths give) taken as "x.do". One handler per path in a map; {@link #route} adds more. Takes multipart/form-data and urlencoded POSTs and GET
 * queries; replies JSON in the envelopes the app's beans parse: {"code":"0","message",..,"data"}
 * (HealthBaseBean) or {"result_code":1,"result_msg",..} (NormalBean, Suc*Bean). State lives in
 * {@link HostData}. Unknown paths answer 404.
 */
public class RestServer {

    /** One request: form fields (multipart, urlencoded or query) and uploaded files. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String p(String name) {
            return params.get(name);
        }
    }

    public interface Handler {
        /** Returns the JSON body (a bean, a map or a String) or raw bytes (200), or null for 404. */
        Object handle(Req req, RestServer server) throws Exception;
    }

    public static final int PORT = 18080;
    public final HostData data;
    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private final Gson gson = new Gson();
    private ServerSocket server;
    private java.util.concurrent.ExecutorService executor;

    public RestServer(HostData data) {
        this.data = data;
        UserEndpoints.register(this);
        EndpointsHandlers.register(this);
        CircleEndpoints.register(this);
        PluginEndpoints.register(this);
        ScreenEndpoints.register(this);
        HomeEndpoints.register(this);
        ChatEndpoints.register(this);
        HealthEndpoints.register(this);
        AccountEndpoints.register(this);
        ConsultEndpoints.register(this);
        FeedEndpoints.register(this);
        RelationEndpoints.register(this);
        MonitorEndpoints.register(this);
        HospitalEndpoints.register(this);
    }

    public void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    private static String normalize(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.replace("//", "/");
    }

    public RestServer start() throws IOException {
        return start(PORT);
    }

    public RestServer start(int port) throws IOException {
        final ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress("127.0.0.1", port));
        server = ss;
        executor = accept(ss, this::serve);
        return this;
    }

    /** Closes a socket that accept serves and stops the threads of its executor. */
    static void close(ServerSocket ss, java.util.concurrent.ExecutorService executor) {
        try {
            ss.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    /** Accepts connections on the socket until it closes, serving each on a thread of the executor it returns. */
    static java.util.concurrent.ExecutorService accept(final ServerSocket ss, final java.util.function.Consumer<Socket> serve) {
        final java.util.concurrent.ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    final Socket s = ss.accept();
                    executor.execute(() -> serve.accept(s));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    return;
                }
            }
        });
        return executor;
    }

    public void stop() {
        if (server != null) {
            close(server, executor);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    /** One request per connection (the reply says Connection: close). */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine = line(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                reply(out, 400, new byte[0], "text/plain");
                return;
            }
            Map<String, String> headers = headers(in);
            byte[] body = body(in, headers);
            String target = parts[1];
            int q = target.indexOf('?');
            String rawPath = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? null : target.substring(q + 1);
            handle(parts[0], URLDecoder.decode(rawPath, "UTF-8"), query, headers.get("content-type"), body, out);
        } catch (IOException e) {
            // the client went away
        }
    }

    private void handle(String method, String rawPath, String query, String type, byte[] body, OutputStream out)
            throws IOException {
        try {
            String path = normalize(rawPath);
            if (path.startsWith("files/") && "GET".equals(method)) {
                byte[] f = data.file(path.substring(6));
                reply(out, f == null ? 404 : 200, f == null ? new byte[0] : f, "application/octet-stream");
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                reply(out, 404, ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            Req req = new Req(method, path);
            form(req, query, type, body);
            Object result = h.handle(req, this);
            if (result == null) {
                reply(out, 404, new byte[0], "text/plain");
                return;
            }
            if (result instanceof byte[]) {
                reply(out, 200, (byte[]) result, "application/octet-stream");
                return;
            }
            String json = result instanceof String ? (String) result : gson.toJson(result);
            reply(out, 200, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            reply(out, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    static void reply(OutputStream out, int code, byte[] body, String type) throws IOException {
        String reason = code == 200 ? "OK" : code == 404 ? "Not Found" : code == 400 ? "Bad Request" : "Error";
        String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                // pages from the app's assets (file:, origin "null") read the replies too
                + "Access-Control-Allow-Origin: *\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** The header lines up to the blank one, by their names in lower case. */
    static Map<String, String> headers(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String h;
        while ((h = line(in)) != null && !h.isEmpty()) {
            int c = h.indexOf(':');
            if (c > 0) {
                headers.put(h.substring(0, c).trim().toLowerCase(java.util.Locale.ROOT), h.substring(c + 1).trim());
            }
        }
        return headers;
    }

    /** The body the headers announce: chunked, or Content-Length bytes (none without it). */
    static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            return readChunked(in);
        }
        String len = headers.get("content-length");
        return readN(in, len == null ? 0 : Integer.parseInt(len));
    }

    /** The request's fields from its query and its body (a url-encoded or multipart form). */
    static void form(Req req, String query, String type, byte[] body) throws IOException {
        parseQuery(query, req.params);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, req);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
    }

    /** A header line without its CRLF; null at end of stream. */
    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                bos.write(c);
            }
        }
        if (c == -1 && bos.size() == 0) {
            return null;
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r == -1) {
                throw new IOException("body cut short");
            }
            off += r;
        }
        return b;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (true) {
            String size = line(in);
            if (size == null) {
                throw new IOException("body cut short");
            }
            int semi = size.indexOf(';');
            int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
            if (n == 0) {
                String t;
                while ((t = line(in)) != null && !t.isEmpty()) {
                    // trailers
                }
                return bos.toByteArray();
            }
            bos.write(readN(in, n));
            line(in);
        }
    }

    static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static void parseMultipart(byte[] body, String contentType, Req req) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, content);
                    req.fileNames.put(name, filename);
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        String k = "; " + key + "=\"";
        int i = headers.indexOf(k);
        if (i < 0) {
            return null;
        }
        int s = i + k.length();
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** {"code":"0","message":msg,"data":data} */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", "0");
        m.put("message", "成功");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** {"code":code,"message":msg} */
    public static Map<String, Object> fail(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    /** {"result_code":code,"result_msg":msg} (1 = ok) */
    public static Map<String, Object> result(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("result_code", code);
        m.put("result_msg", message);
        return m;
    }
}
