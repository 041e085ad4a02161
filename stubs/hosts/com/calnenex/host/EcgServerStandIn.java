package com.calnenex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ECG SDK's server, on 127.0.0.1 and a free port: multipart POSTs, JSON replies
 * {"code":…, "msg":…, "data":{…}} with the codes the SDK's responses map (200 ok, 903 user exists,
 * 905 wrong password, 906 no such user, 910 invalid token, 950 missing or bad parameter, 951
 * repeated upload). It keeps real state: registered users can log in, uploaded records are kept.
 * Its own user from the start is the account the app signs in with (EEGBindActivity carries it).
 */
public final class EcgServerStandIn {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One uploaded record. */
    public static final class StoredRecord {
        public final String recordId;
        public final String userId;
        public final Map<String, String> fields;
        public final byte[] zip;

        StoredRecord(String recordId, String userId, Map<String, String> fields, byte[] zip) {
            this.recordId = recordId;
            this.userId = userId;
            this.fields = fields;
            this.zip = zip;
        }
    }

    private static final class User {
        final String userId;
        final String password;
        final Map<String, String> profile;

        User(String userId, String password, Map<String, String> profile) {
            this.userId = userId;
            this.password = password;
            this.profile = profile;
        }
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final List<StoredRecord> records = new ArrayList<StoredRecord>();
    private int nextUser = 1;
    private int nextRecord = 1;

    /** The account the app signs in with (EEGBindActivity), the server's own user. */
    public static final String APP_ACCOUNT = "YOUR_ACCOUNT";
    public static final String APP_PASSWORD = "YOUR_PASSWORD";

    /** On a free port. */
    public EcgServerStandIn() throws IOException {
        this(0);
    }

    /**
     * @param port the port of the app's setting com.calnenex.osdk.SERVER_URL, or 0 for a free one
     */
    public EcgServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        users.put(APP_ACCOUNT, new User(String.valueOf(nextUser++), APP_PASSWORD, new LinkedHashMap<String, String>()));
        server.createContext("/osdk/user/register", new Endpoint() {
            @Override
            String handle(Map<String, String> f, byte[] file) {
                return register(f);
            }
        });
        server.createContext("/osdk/user/login", new Endpoint() {
            @Override
            String handle(Map<String, String> f, byte[] file) {
                return login(f);
            }
        });
        server.createContext("/osdk/record/upload", new Endpoint() {
            @Override
            String handle(Map<String, String> f, byte[] file) {
                return upload(f, file);
            }
        });
        server.start();
    }

    /** The address to give EcgOpenApiHelper.setServerUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/osdk/";
    }

    public synchronized List<StoredRecord> getRecords() {
        return new ArrayList<StoredRecord>(records);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String register(Map<String, String> f) {
        String name = f.get("user_name");
        String password = f.get("password");
        if (isEmpty(name) || isEmpty(password)) {
            return reply(950, "参数缺失", null);
        }
        if (users.containsKey(name)) {
            return reply(903, "用户已存在", null);
        }
        User user = new User(String.valueOf(nextUser++), password, new LinkedHashMap<String, String>(f));
        users.put(name, user);
        return reply(200, "ok", "{\"user_id\":\"" + user.userId + "\"}");
    }

    private synchronized String login(Map<String, String> f) {
        User user = users.get(f.get("user_name"));
        if (user == null) {
            return reply(906, "用户不存在", null);
        }
        if (!user.password.equals(f.get("password"))) {
            return reply(905, "用户名或密码错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        return reply(200, "ok", "{\"token\":\"" + token + "\",\"user_id\":\"" + user.userId + "\",\"user_state\":\"1\"}");
    }

    private synchronized String upload(Map<String, String> f, byte[] file) {
        String userId = tokens.get(f.get("token"));
        if (userId == null) {
            return reply(910, "token 无效", null);
        }
        String md5 = f.get("md5");
        if (file == null || isEmpty(md5) || !md5.equalsIgnoreCase(md5(file))) {
            return reply(950, "文件缺失或校验失败", null);
        }
        for (StoredRecord r : records) {
            if (md5.equalsIgnoreCase(r.fields.get("md5"))) {
                return reply(951, "重复提交", null);
            }
        }
        StoredRecord record = new StoredRecord(String.valueOf(nextRecord++), userId, new LinkedHashMap<String, String>(f), file);
        records.add(record);
        return reply(200, "ok", "{\"record_id\":\"" + record.recordId + "\",\"record_state\":\"0\"}");
    }

    private static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + (data == null ? "{}" : data) + "}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses a multipart/form-data POST and answers with handle()'s JSON. */
    private abstract static class Endpoint implements HttpHandler {

        abstract String handle(Map<String, String> fields, byte[] file);

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] reply;
            int status = 200;
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    status = 405;
                    reply = new byte[0];
                } else {
                    Map<String, String> fields = new LinkedHashMap<String, String>();
                    byte[][] file = new byte[1][];
                    parse(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()), fields, file);
                    reply = handle(fields, file[0]).getBytes(UTF8);
                }
            } catch (RuntimeException e) {
                status = 500;
                reply = String.valueOf(e).getBytes(UTF8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        }

        private static final Pattern NAME = Pattern.compile("name=\"?([^\";\\r\\n]+)\"?");
        private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

        static void parse(String contentType, byte[] body, Map<String, String> fields, byte[][] file) {
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            byte[] delimiter = ("--" + contentType.substring(b + 9).trim()).getBytes(UTF8);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                int end = next < 0 ? body.length : next;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
                if (headerEnd < 0 || headerEnd > end) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, UTF8);
                int contentStart = headerEnd + 4;
                int contentEnd = Math.max(contentStart, end - 2); // CRLF before the next delimiter
                if (next < 0 && end - contentStart >= 2 && body[end - 2] != '\r') {
                    contentEnd = end;
                }
                byte[] content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                Matcher name = NAME.matcher(headers);
                if (FILENAME.matcher(headers).find()) {
                    file[0] = content;
                } else if (name.find()) {
                    fields.put(name.group(1), new String(content, UTF8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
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
    }
}
