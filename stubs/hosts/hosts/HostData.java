package hosts;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State shared by the REST and IM stand-ins: accounts (seeded from stubs/hosts/hosts/seed.json,
 * grown by sign-ups), verification codes sent by "SMS" (kept in an outbox the tests can read, as a
 * phone would), uploaded files, and the messages users send to institutions.
 */
public class HostData {

    public static class Account {
        public String userId;
        public String phone;
        public String fullname;
        /** lowercase hex MD5 of the password, as the app sends it */
        public String password;
        public String communicationId;
        public String orgId;
        public String sex;
        public String labels;
        public String logo;
        public String idCard;
    }

    public static class Org {
        public String id;
        public String name;
        public String pid;
    }

    private static class Seed {
        List<Org> orgs = new ArrayList<Org>();
        List<Account> users = new ArrayList<Account>();
    }

    public static final String SEED = "stubs/hosts/hosts/seed.json";

    private final Map<String, Account> byPhone = new LinkedHashMap<String, Account>();
    private final List<Org> orgs = new ArrayList<Org>();
    private final Map<String, String> smsOutbox = new LinkedHashMap<String, String>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 20001;

    public static HostData fromSeed() {
        File f = OutsideHosts.projectFile(SEED);
        HostData data = new HostData();
        try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
            Seed seed = new Gson().fromJson(r, Seed.class);
            data.orgs.addAll(seed.orgs);
            for (Account a : seed.users) {
                data.byPhone.put(a.phone, a);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed data " + f, e);
        }
        return data;
    }

    public synchronized Account byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    public synchronized Account byUserId(String userId) {
        for (Account a : byPhone.values()) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byCommunicationId(String id) {
        for (Account a : byPhone.values()) {
            if (a.communicationId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Org> orgs() {
        return new ArrayList<Org>(orgs);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<Account>(byPhone.values());
    }

    /** Chat groups (group id → member chat ids), kept by the group endpoints, read by the IM relay. */
    private final Map<String, java.util.Set<String>> groups = new LinkedHashMap<String, java.util.Set<String>>();

    public synchronized void setGroup(String groupId, java.util.Collection<String> memberChatIds) {
        groups.put(groupId, new java.util.LinkedHashSet<String>(memberChatIds));
    }

    public synchronized void removeGroup(String groupId) {
        groups.remove(groupId);
    }

    /** A copy of the members, or null when there is no such group. */
    public synchronized java.util.Set<String> groupMembers(String groupId) {
        java.util.Set<String> m = groups.get(groupId);
        return m == null ? null : new java.util.LinkedHashSet<String>(m);
    }

    /** A message a user sent to an institution over IM (1008), as it came. */
    public static class InsMessage {
        /** the sender's chat id */
        public String from;
        /** the institution's id */
        public String to;
        /** when the IM server took it (the receipt's chatTime) */
        public long time;
        /** text, image or voice */
        public String kind;
        public String msgId;
        /** the text, or the picture's or the voice's address */
        public String body;
        /** the header after msgId: a picture's height and width, a voice's seconds */
        public byte[] extras;
    }

    /** Messages to institutions, in the order they came: kept by the IM relay, read by the institution endpoints. */
    private final List<InsMessage> insMessages = new ArrayList<InsMessage>();

    public synchronized void keepInsMessage(InsMessage m) {
        insMessages.add(m);
    }

    public synchronized List<InsMessage> insMessages() {
        return new ArrayList<InsMessage>(insMessages);
    }

    /** Creates an account; null when the phone is taken. */
    public synchronized Account register(String phone, String fullname, String passwordMd5, String orgId, String idCard) {
        if (byPhone.containsKey(phone)) {
            return null;
        }
        Account a = new Account();
        a.userId = String.valueOf(nextId++);
        a.phone = phone;
        a.fullname = fullname;
        a.password = passwordMd5;
        a.communicationId = "c" + a.userId;
        a.orgId = orgId;
        a.idCard = idCard;
        a.sex = "";
        a.labels = "";
        a.logo = "";
        byPhone.put(phone, a);
        return a;
    }

    /** The password as typed, or the MD5 the app keeps, both match. */
    public boolean passwordMatches(Account a, String password) {
        return a != null && a.password != null && password != null
                && (a.password.equals(password) || a.password.equals(md5(password)));
    }

    /** "Sends" a six-digit code to the phone. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsOutbox.put(phone, code);
        return code;
    }

    /** The last code texted to this phone (what the user reads off the screen). */
    public synchronized String lastCode(String phone) {
        return smsOutbox.get(phone);
    }

    /** A code is good for one check. */
    public synchronized boolean useCode(String phone, String code) {
        String sent = smsOutbox.get(phone);
        if (sent != null && sent.equals(code)) {
            smsOutbox.remove(phone);
            return true;
        }
        return false;
    }

    public synchronized String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public synchronized String storeFile(String name, byte[] content) {
        String key = randomHex(8) + "/" + name;
        files.put(key, content);
        return key;
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
