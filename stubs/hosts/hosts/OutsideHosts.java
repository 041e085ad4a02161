package hosts;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the outside network: the web proxy (127.0.0.1:18088) that the JVM's proxy settings
 * (http.proxyHost/https.proxyHost with their ports, in the surefire argLine) send every request for
 * a host other than this machine to. A plain request (absolute address) or a CONNECT tunnel (TLS with
 * the stand-ins' certificate, stubs/hosts/hosts/outside.p12, for his.example, clinic.example and
 * api.weixin.qq.com; the JVM trusts it through javax.net.ssl.trustStore) goes to the stand-in
 * registered for that host and path (HisStandIn, WeChatApiStandIn); another host answers 502 (no way
 * out), another path 404.
 */
public class OutsideHosts {

    public static final int PORT = 18088;
    public static final String KEYSTORE = "stubs/hosts/hosts/outside.p12";

    private final RestServer rest;
    private final Map<String, RestServer.Handler> routes = new ConcurrentHashMap<String, RestServer.Handler>();
    private final Gson gson = new Gson();
    private ServerSocket server;
    private ExecutorService executor;
    private javax.net.ssl.KeyManager[] keys;

    /** rest: the REST stand-in, handed to the handlers as the server of the app's own data. */
    public OutsideHosts(RestServer rest) {
        this.rest = rest;
        HisStandIn.register(this, rest);
        WeChatApiStandIn.register(this);
    }

    /** host: "his.example"; path without its leading slash. */
    public void route(String host, String path, RestServer.Handler handler) {
        routes.put(host + "/" + path, handler);
    }

    public OutsideHosts start() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(projectFile(KEYSTORE))) {
                ks.load(in, "standin".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "standin".toCharArray());
            keys = kmf.getKeyManagers();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        final ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress("127.0.0.1", PORT));
        server = ss;
        executor = RestServer.accept(ss, s -> serve(s, null));
        return this;
    }

    public void stop() {
        if (server != null) {
            RestServer.close(server, executor);
            server = null;
        }
    }

    /** A file of the project, found from the working directory or a folder above it. */
    static java.io.File projectFile(String path) {
        java.io.File dir = new java.io.File("").getAbsoluteFile();
        while (dir != null && !new java.io.File(dir, path).exists()) {
            dir = dir.getParentFile();
        }
        return new java.io.File(dir == null ? new java.io.File("") : dir, path);
    }

    private boolean served(String host) {
        for (String key : routes.keySet()) {
            if (key.startsWith(host + "/")) {
                return true;
            }
        }
        return false;
    }

    /** One request per connection; host is the tunnel's host once a CONNECT has been answered. */
    private void serve(Socket socket, String host) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine = RestServer.line(in);
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = RestServer.headers(in);
            if ("CONNECT".equals(parts[0])) {
                String name = parts[1].substring(0, parts[1].lastIndexOf(':'));
                if (!served(name)) {
                    RestServer.reply(out, 502, ("no such host: " + name).getBytes(StandardCharsets.UTF_8), "text/plain");
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // the TLS provider of the moment: under Robolectric, Conscrypt (JSSE's own then fails to set
                // up its named groups: the EC parameters of the provider put first reject binary-field curves)
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keys, null, null);
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, name, s.getPort(), false);
                t.setUseClientMode(false);
                serve(t, name);
                return;
            }
            byte[] body = RestServer.body(in, headers);
            URI target = URI.create(parts[1]);
            String name = host != null ? host : target.getHost();
            RestServer.Handler handler = routes.get(name + "/" + target.getPath().replaceFirst("^/+", ""));
            if (handler == null) {
                RestServer.reply(out, served(name) ? 404 : 502, ("no such host or path: " + name + target.getPath()).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            RestServer.Req req = new RestServer.Req(parts[0], target.getPath());
            RestServer.form(req, target.getRawQuery(), headers.get("content-type"), body);
            Object result;
            try {
                result = handler.handle(req, rest);
            } catch (Exception e) {
                e.printStackTrace();
                RestServer.reply(out, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            String json = result instanceof String ? (String) result : gson.toJson(result);
            RestServer.reply(out, 200, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (IOException e) {
            // the client went away
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
