package hosts;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the IM server (socket_ip:socket_port = 127.0.0.1:18090), frames as in
 * {@link Frame}. Operations:
 * 1001 log-in (loginName, password, ...) → (Integer 0, chatId, userId, forbidSpeak, orgId) or
 * (Integer 1, message); a second log-in of the same account sends 1011 (forced log-out) to the old
 * connection. 1002 one-to-one / 1003 group chat (to, from, time, type, msgId, extras; body) are
 * relayed to the addressees as (to, from, time as String, type, msgId, code, extras), a picture's body with the
 * picture's bytes put before its address ({@code withPicture}), and the sender
 * gets 1005 (Integer state, msgId, from, to, chatTime); addressees that are offline get them
 * later through 1007: (chatId, "") asks for them → (offKey) + body [int32 LE length][frames…],
 * and (chatId, offKey) acknowledges the batch, which is then dropped. 9999 heartbeat
 * (userId, deviceId, Long time) is echoed. 1004 logs out. 1003 goes to the members of the group in
 * {@link HostData#groupMembers} (the sender must be one). 1015 is live-room chat (to = the room's
 * id): the app sends nothing else for a room, so whoever has sent to a room is in it (until they send
 * to another), and it is relayed as 1003 is to the others in it who are online (a live room keeps
 * nothing for later). 1008 from the app is a message to an institution (to = its id, the header
 * as 1002's): kept in {@link HostData#insMessages} with a 1005 receipt (state 1 when there is no
 * such institution); no one answers as the institution. {@link #notice} sends the group-change
 * notices (1008/1009/1010/1012) the client handles.
 */
public class ImServer {

    public static final int PORT = 18090;

    private final HostData data;
    private ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /** chat id → live connection */
    private final Map<String, Conn> online = new ConcurrentHashMap<String, Conn>();
    /** every open connection, logged in or not: stop() closes them all */
    private final java.util.Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    /** chat id → frames waiting to be fetched */
    private final Map<String, List<Frame>> offline = new LinkedHashMap<String, List<Frame>>();
    /** chat id → offKey → batch sent but not yet acknowledged */
    private final Map<String, Map<String, List<Frame>>> unacked = new LinkedHashMap<String, Map<String, List<Frame>>>();
    private final java.util.concurrent.atomic.AtomicLong messageCode = new java.util.concurrent.atomic.AtomicLong();
    /** live room id → chat ids of those in it */
    private final Map<String, Set<String>> rooms = new ConcurrentHashMap<String, Set<String>>();

    public ImServer(HostData data) {
        this.data = data;
    }

    public ImServer start() throws IOException {
        return start(PORT);
    }

    public ImServer start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (server != null && !server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        sockets.add(s);
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                new Conn(s).serve();
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return this;
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        server = null;
        for (Conn c : new ArrayList<Conn>(online.values())) {
            c.close();
        }
        online.clear();
        for (Socket s : new ArrayList<Socket>(sockets)) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        sockets.clear();
        pool.shutdownNow();
    }

    public boolean isOnline(String chatId) {
        return online.containsKey(chatId);
    }

    /** Drops the connection of this user, as a network failure would. */
    public void dropConnection(String chatId) {
        Conn c = online.get(chatId);
        if (c != null) {
            c.close();
        }
    }

    /** Sends a notice frame (e.g. 1008/1009/1010 group changes, 1012 left group) now or later. */
    public void notice(String chatId, int op, Object... header) {
        deliver(chatId, new Frame(op, Frame.header(header), null));
    }

    public synchronized int offlineCount(String chatId) {
        List<Frame> l = offline.get(chatId);
        return l == null ? 0 : l.size();
    }

    private void deliver(String chatId, Frame f) {
        Conn c = online.get(chatId);
        if (c == null || !c.send(f)) {
            synchronized (this) {
                List<Frame> l = offline.get(chatId);
                if (l == null) {
                    l = new ArrayList<Frame>();
                    offline.put(chatId, l);
                }
                l.add(f);
            }
        }
    }

    private class Conn {
        final Socket socket;
        OutputStream out;
        HostData.Account account;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                InputStream in = socket.getInputStream();
                out = socket.getOutputStream();
                Frame f;
                while ((f = Frame.read(in)) != null) {
                    handle(f);
                }
            } catch (IOException | RuntimeException e) {
                // connection dropped or bad frame: close it
            } finally {
                close();
            }
        }

        synchronized boolean send(Frame f) {
            try {
                f.write(out);
                return true;
            } catch (IOException | NullPointerException e) {
                return false;
            }
        }

        void close() {
            if (account != null) {
                online.remove(account.communicationId, this);
            }
            sockets.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void handle(Frame f) {
            Frame.Reader r = new Frame.Reader(f.header);
            switch (f.operation) {
                case 1001:
                    login(r);
                    break;
                case 1002:
                case 1003:
                case 1015:
                    if (account != null) {
                        chat(f, r);
                    }
                    break;
                case 1008:
                    if (account != null) {
                        institution(f, r);
                    }
                    break;
                case 1004:
                    if (account != null) {
                        online.remove(account.communicationId, this);
                        account = null;
                    }
                    break;
                case 1007:
                    if (account != null) {
                        offlineRequest(r);
                    }
                    break;
                case 9999:
                    send(new Frame(9999, Frame.header(r.string(), r.string(), r.longValue()), null));
                    break;
                default:
                    break;
            }
        }

        void login(Frame.Reader r) {
            String name = r.string();
            String password = r.string();
            HostData.Account a = data.byPhone(name);
            if (a == null) {
                a = data.byUserId(name);
            }
            if (a == null || !data.passwordMatches(a, password)) {
                send(new Frame(1001, Frame.header(1, "用户名或密码错误"), null));
                return;
            }
            account = a;
            Conn old = online.put(a.communicationId, this);
            if (old != null && old != this) {
                old.account = null;
                old.send(new Frame(1011, Frame.header(a.communicationId, "您的账号已在其他设备登录"), null));
                old.close();
            }
            send(new Frame(1001, Frame.header(0, a.communicationId, a.userId, "0",
                    a.orgId == null ? "" : a.orgId), null));
        }

        void chat(Frame f, Frame.Reader r) {
            String to = r.string();
            r.string(); // from: the logged-in user is the sender
            String time = r.time();
            String type = r.string();
            String msgId = r.string();
            byte[] extras = r.rest();
            String from = account.communicationId;
            long now = System.currentTimeMillis();
            List<String> targets = new ArrayList<String>();
            if (f.operation == 1002) {
                if (data.byCommunicationId(to) != null) {
                    targets.add(to);
                }
            } else if (f.operation == 1003) {
                Set<String> members = data.groupMembers(to);
                if (members != null && members.contains(from)) {
                    for (String m : members) {
                        if (!m.equals(from)) {
                            targets.add(m);
                        }
                    }
                }
            } else {
                for (Set<String> members : rooms.values()) {
                    members.remove(from);
                }
                Set<String> members = rooms.computeIfAbsent(to, k -> ConcurrentHashMap.<String>newKeySet());
                members.add(from);
                for (String m : members) {
                    if (!m.equals(from) && online.containsKey(m)) {
                        targets.add(m);
                    }
                }
            }
            int state = (f.operation == 1002 ? !targets.isEmpty() : f.operation == 1015 || data.groupMembers(to) != null) ? 0 : 1;
            if (state == 0) {
                // the server adds its message code after msgId (ChatNewBean.code), before the sender's extras
                String code = String.valueOf(messageCode.incrementAndGet());
                Frame relay = new Frame(f.operation, Frame.header(to, from, time, type, msgId, code, extras),
                        "image".equals(type) ? withPicture(f.body) : f.body);
                for (String t : targets) {
                    deliver(t, relay);
                }
            }
            send(new Frame(1005, Frame.header(state, msgId, from, to, String.valueOf(now)), null));
        }

        /**
         * A message to an institution (to = its id; the header as 1002's): kept, for
         * institution/getInsHistoryMessage.do, when the institution is one of the server's.
         */
        void institution(Frame f, Frame.Reader r) {
            String to = r.string();
            r.string(); // from: the logged-in user is the sender
            r.time();
            HostData.InsMessage m = new HostData.InsMessage();
            m.from = account.communicationId;
            m.to = to;
            m.time = System.currentTimeMillis();
            m.kind = r.string();
            m.msgId = r.string();
            m.extras = r.rest();
            m.body = f.body.length == 0 ? "" : new Frame.Reader(f.body).string();
            int state = 1;
            for (HostData.Org o : data.orgs()) {
                if (o.id.equals(to)) {
                    data.keepInsMessage(m);
                    state = 0;
                }
            }
            send(new Frame(1005, Frame.header(state, m.msgId, m.from, to, String.valueOf(m.time)), null));
        }

        /**
         * A picture's body as the sender gives it is its address ([int32 LE length][UTF-8]); it is handed on as the
         * receivers read it: the picture's bytes (from the REST stand-in's stored files, none when the address is
         * not one of them) with their length, then the address.
         */
        byte[] withPicture(byte[] body) {
            if (body == null) {
                return null;
            }
            String url = new Frame.Reader(body).string();
            int i = url.indexOf("/files/");
            byte[] picture = i < 0 ? null : data.file(url.substring(i + 7));
            if (picture == null) {
                picture = new byte[0];
            }
            byte[] out = new byte[4 + picture.length + body.length];
            System.arraycopy(Frame.le(picture.length), 0, out, 0, 4);
            System.arraycopy(picture, 0, out, 4, picture.length);
            System.arraycopy(body, 0, out, 4 + picture.length, body.length);
            return out;
        }

        void offlineRequest(Frame.Reader r) {
            r.string();
            String offKey = r.hasMore() ? r.string() : "";
            String me = account.communicationId;
            List<Frame> batch;
            String key;
            synchronized (ImServer.this) {
                Map<String, List<Frame>> pending = unacked.get(me);
                if (!offKey.isEmpty()) {
                    if (pending != null) {
                        pending.remove(offKey);
                    }
                    return;
                }
                List<Frame> waiting = offline.remove(me);
                if (waiting == null || waiting.isEmpty()) {
                    if (pending == null || pending.isEmpty()) {
                        return;
                    }
                    // an earlier batch was never acknowledged: send it again
                    key = pending.keySet().iterator().next();
                    batch = pending.get(key);
                } else {
                    key = data.randomHex(8);
                    batch = waiting;
                    if (pending == null) {
                        pending = new LinkedHashMap<String, List<Frame>>();
                        unacked.put(me, pending);
                    }
                    pending.put(key, batch);
                }
            }
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            for (Frame m : batch) {
                byte[] b = m.toBytes();
                bos.write(b, 0, b.length);
            }
            byte[] frames = bos.toByteArray();
            byte[] body = new byte[4 + frames.length];
            System.arraycopy(Frame.le(body.length), 0, body, 0, 4);
            System.arraycopy(frames, 0, body, 4, frames.length);
            send(new Frame(1007, Frame.header(key), body));
        }
    }
}
