package hosts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints the chat screens call that the REST stand-in does not serve otherwise: a group's
 * details as the group and member screens load them (group/findGroupInfo.do: groupId, userId; a
 * RoomInfoBean with its members and admins, the caller must be a member); a discussion group
 * created from the contacts' picks (group/createGroup.do: name, userIds comma-separated, adminId;
 * its members' chat ids go to HostData so the IM stand-in relays its chat); group details
 * edited from the group's management screen (officialgroup/editGroupInfo.do: groupId, type =
 * name | content | introduction, content); institutions (the server's orgs, HostData): the ones
 * a user belongs to (institution/joinOrglist.do: userId) and one's details (institution/info.do:
 * institutionId, userId), with the user's own follow / do-not-disturb / top flags, which
 * institution/follow.do sets; the message centre's system messages of a user
 * (msg/system_msg.do: userName = the user's id or phone; each type, isRead — "1" while unread, as the badge counts
 * them — title, content, createTime), which {@link #systemMessage} adds. Groups are kept here, each a map of its fields; the tests read them
 * with {@link #group}.
 */
public class ChatEndpoints {

    private static final Map<String, Map<String, String>> groups = new LinkedHashMap<String, Map<String, String>>();

    /** Adds the endpoints, with no groups yet. */
    public static void register(RestServer s) {
        synchronized (groups) {
            groups.clear();
        }
        seed(s);
        institutions(s);
        s.route("group/createGroup.do", (req, srv) -> {
            String ids = req.p("userIds");
            HostData.Account admin = srv.data.byUserId(req.p("adminId"));
            if (admin == null || ids == null || ids.trim().isEmpty()) {
                return old(0, "参数错误");
            }
            java.util.List<String> members = new java.util.ArrayList<String>();
            members.add(admin.userId);
            java.util.Set<String> chatIds = new java.util.LinkedHashSet<String>();
            chatIds.add(admin.communicationId);
            for (String id : ids.split(",")) {
                HostData.Account a = srv.data.byUserId(id.trim());
                if (a == null) {
                    return old(0, "用户不存在: " + id);
                }
                if (!members.contains(a.userId)) {
                    members.add(a.userId);
                    chatIds.add(a.communicationId);
                }
            }
            String id = "d" + srv.data.randomHex(4);
            addGroup(id, req.p("name"), members.toArray(new String[0]));
            put(id, "type", "2"); // a discussion group (ConsUtil.gt_discus)
            srv.data.setGroup(id, chatIds);
            Map<String, Object> room = new LinkedHashMap<String, Object>();
            room.put("id", id);
            room.put("name", req.p("name"));
            room.put("verCode", id);
            room.put("roomImageUrl", picture(id));
            Map<String, Object> m = old(1, "ok");
            m.put("object", room);
            return m;
        });
        s.route("group/findGroupInfo.do", (req, srv) -> {
            Map<String, String> g = group(req.p("groupId"));
            if (g == null) {
                return old(0, "群组不存在");
            }
            java.util.List<String> members = java.util.Arrays.asList(g.get("members").split(","));
            if (!members.contains(req.p("userId"))) {
                return old(0, "您不是该群成员");
            }
            Map<String, Object> room = new LinkedHashMap<String, Object>();
            room.put("id", req.p("groupId"));
            room.put("name", g.get("name"));
            room.put("content", g.get("content"));
            room.put("introduction", g.get("introduction"));
            room.put("type", 1);
            room.put("belongsId", req.p("userId"));
            room.put("usercount", members.size());
            room.put("userIds", members);
            room.put("adminIds", java.util.Collections.singletonList(members.get(0)));
            room.put("roomImageUrl", picture(req.p("groupId")));
            Map<String, Object> m = old(1, "ok");
            m.put("object", room);
            return m;
        });
        synchronized (systemMessages) {
            systemMessages.clear();
        }
        s.route("msg/system_msg.do", (req, srv) -> {
            HostData.Account user = AccountEndpoints.account(srv.data, req.p("userName"));
            if (user == null) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("code", "1");
                m.put("message", "用户不存在");
                return m;
            }
            java.util.List<Map<String, String>> list = new java.util.ArrayList<Map<String, String>>();
            synchronized (systemMessages) {
                for (Map<String, String> m : systemMessages) {
                    if (m.get("userName").equals(user.phone)) {
                        list.add(m);
                    }
                }
            }
            return RestServer.ok(list);
        });
        s.route("officialgroup/editGroupInfo.do", (req, srv) -> {
            String type = req.p("type");
            if (req.p("groupId") == null || !("name".equals(type) || "content".equals(type) || "introduction".equals(type))) {
                return old(0, "参数错误");
            }
            if ("name".equals(type) && (req.p("content") == null || req.p("content").trim().isEmpty())) {
                return old(0, "群名称不能为空");
            }
            synchronized (groups) {
                Map<String, String> g = groups.get(req.p("groupId"));
                if (g == null) {
                    return old(0, "群组不存在");
                }
                g.put(type, req.p("content"));
            }
            return old(1, "ok");
        });
    }

    /** The groups of the data file (endpoints.json "groups": groupId, groupName, members), their chats relayed. */
    private static void seed(RestServer s) {
        for (com.google.gson.JsonElement e : EndpointsHandlers.of(s).table("groups")) {
            com.google.gson.JsonObject g = e.getAsJsonObject();
            java.util.List<String> members = new java.util.ArrayList<String>();
            java.util.List<String> chatIds = new java.util.ArrayList<String>();
            for (com.google.gson.JsonElement m : g.getAsJsonArray("members")) {
                members.add(m.getAsString());
                HostData.Account a = s.data.byUserId(m.getAsString());
                if (a != null) {
                    chatIds.add(a.communicationId);
                }
            }
            addGroup(g.get("groupId").getAsString(), g.get("groupName").getAsString(), members.toArray(new String[0]));
            s.data.setGroup(g.get("groupId").getAsString(), chatIds);
        }
    }

    /** Per user and institution: isAttention, noNotify, toTop. */
    private static final Map<String, Map<String, String>> flags = new LinkedHashMap<String, Map<String, String>>();

    private static void institutions(RestServer s) {
        synchronized (flags) {
            flags.clear();
        }
        s.route("institution/joinOrglist.do", (req, srv) -> {
            HostData.Account a = srv.data.byUserId(req.p("userId"));
            java.util.List<Map<String, Object>> list = new java.util.ArrayList<Map<String, Object>>();
            for (HostData.Org o : srv.data.orgs()) {
                if (a != null && "1".equals(institution(srv.data, o, a.userId).get("isAttention"))) {
                    list.add(institution(srv.data, o, a.userId));
                }
            }
            Map<String, Object> m = old(a == null ? 0 : 1, a == null ? "用户不存在" : "ok");
            m.put("object", list);
            return m;
        });
        s.route("institution/info.do", (req, srv) -> {
            for (HostData.Org o : srv.data.orgs()) {
                if (o.id.equals(req.p("institutionId"))) {
                    Map<String, Object> m = old(1, "ok");
                    m.put("object", institution(srv.data, o, req.p("userId")));
                    return m;
                }
            }
            return old(0, "机构不存在");
        });
        s.route("institution/follow.do", (req, srv) -> setFlag(srv, req, "isAttention", "1"));
    }

    /**
     * The user's flag on the institution set to the value ("0" or "1"); the reply carries the institution
     * (InstitutionInfoBean), which NormalBean readers ignore.
     */
    static Map<String, Object> setFlag(RestServer srv, RestServer.Req req, String key, String value) {
        HostData.Account a = srv.data.byUserId(req.p("userId"));
        if (a == null || !"0".equals(value) && !"1".equals(value)) {
            return old(0, "参数错误");
        }
        for (HostData.Org o : srv.data.orgs()) {
            if (o.id.equals(req.p("institutionId"))) {
                synchronized (flags) {
                    flagsOf(srv.data, a.userId, o.id).put(key, value);
                }
                Map<String, Object> m = old(1, "ok");
                m.put("object", institution(srv.data, o, a.userId));
                return m;
            }
        }
        return old(0, "机构不存在");
    }

    /** The user's flags on the institution as the server holds them (isAttention, noNotify, toTop), or null. */
    public static Map<String, String> institutionFlags(String userId, String orgId) {
        synchronized (flags) {
            Map<String, String> f = flags.get(userId + "/" + orgId);
            return f == null ? null : new LinkedHashMap<String, String>(f);
        }
    }

    /** One belongs to one's own institution until one leaves it. */
    private static Map<String, String> flagsOf(HostData data, String userId, String orgId) {
        String key = userId + "/" + orgId;
        Map<String, String> f = flags.get(key);
        if (f == null) {
            HostData.Account a = data.byUserId(userId);
            f = new LinkedHashMap<String, String>();
            f.put("isAttention", a != null && orgId.equals(a.orgId) ? "1" : "0");
            f.put("noNotify", "0");
            f.put("toTop", "0");
            flags.put(key, f);
        }
        return f;
    }

    /** Where the stand-in serves stored files (an institution's logo is one, none stored yet). */
    private static final String FILES = "http://127.0.0.1:" + RestServer.PORT + "/";

    static Map<String, Object> institution(HostData data, HostData.Org o, String userId) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", o.id);
        m.put("name", o.name);
        m.put("description", o.name + "，" + "服务本机构的医生与患者");
        m.put("custom", "-");
        m.put("lock", "0");
        m.put("logoUrl", FILES + "files/org-" + o.id + ".png");
        m.put("systemInstitution", 1);
        synchronized (flags) {
            m.putAll(flagsOf(data, userId, o.id));
        }
        return m;
    }

    private static final java.util.List<Map<String, String>> systemMessages = new java.util.ArrayList<Map<String, String>>();

    /** A message to the user's message centre (type "0" a personal one), unread or read. */
    public static void systemMessage(String phone, String type, String title, String content, boolean unread) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        synchronized (systemMessages) {
            m.put("id", String.valueOf(systemMessages.size() + 1));
            m.put("userName", phone);
            m.put("type", type);
            m.put("isRead", unread ? "1" : "0");
            m.put("title", title);
            m.put("content", content);
            m.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            systemMessages.add(m);
        }
    }

    /** A group with its name and member user ids, the first its admin (the group list would give it to the app). */
    public static void addGroup(String id, String name, String... memberIds) {
        Map<String, String> g = new LinkedHashMap<String, String>();
        g.put("name", name);
        g.put("members", String.join(",", memberIds));
        synchronized (groups) {
            groups.put(id, g);
        }
    }

    /** Sets one field of the group (name, members, content, introduction, picture, a member's switch). */
    public static void put(String id, String field, String value) {
        synchronized (groups) {
            Map<String, String> g = groups.get(id);
            if (g != null) {
                g.put(field, value);
            }
        }
    }

    public static void remove(String id) {
        synchronized (groups) {
            groups.remove(id);
        }
    }

    /** A copy of every group by its id. */
    public static Map<String, Map<String, String>> groups() {
        Map<String, Map<String, String>> copy = new LinkedHashMap<String, Map<String, String>>();
        synchronized (groups) {
            for (Map.Entry<String, Map<String, String>> e : groups.entrySet()) {
                copy.put(e.getKey(), new LinkedHashMap<String, String>(e.getValue()));
            }
        }
        return copy;
    }

    /** The group's picture: the one uploaded, else its address among the stored files. */
    static String picture(String id) {
        Map<String, String> g = group(id);
        return g != null && g.get("picture") != null ? g.get("picture") : FILES + "files/group-" + id + ".png";
    }

    /** The group's fields as the server holds them, or null. */
    public static Map<String, String> group(String id) {
        synchronized (groups) {
            Map<String, String> g = groups.get(id);
            return g == null ? null : new LinkedHashMap<String, String>(g);
        }
    }

    private static Map<String, Object> old(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("result_code", code);
        m.put("result_msg", msg);
        return m;
    }
}
