package hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the user's interests, family, profile fields, groups and institutions, part of the
 * REST stand-in (RestServer). Users are HostData's accounts, named by user id or phone (the app
 * sends the log-in reply's userName, the user id, as userName / userId / adminId).
 * - Interests: users/userLabels.do (userName, labels) keeps the account's labels, which the log-in
 *   and users/getUserInfo.do answer with.
 * - Family: userRelationship/relationships.do lists the kinds of relation (endpoints.json
 *   "relationships": id, urelationship); create_relationships.do (userName, relationship = a kind's
 *   id, fullname, idCard, phone; id to change one) adds or changes a member of the user's family,
 *   my_relationships.do lists them (FamilyBean: id, fullname, idCard, phone, urelationship = the
 *   kind's id, urelationshipName, relationshipImg), del_relationships.do (userName, id) removes one;
 *   healthdata/latest_data.do a member's latest readings.
 * - Profile: user/updateGRXX.do (userId, gzjn, xqah, gxqm) takes the three texts of a known account;
 *   user/sendemail.do mails a code (HostData's outbox, under "mail:" + the user id).
 * - Groups, in ChatEndpoints' one store of groups: group/addUser.do (groupId, userIds, myuid),
 *   group/deleteUser.do (groupId, userId; adminId, empty when one leaves by oneself), both answering
 *   the new count; group/findGroupListByUser.do (userId) the user's groups; group/groupSetting.do
 *   and officialgroup/groupSetting.do (groupId, userId, type, on) a member's own switches;
 *   officialgroup/settingAllGag.do (groupId, userId, isgag) the whole group's mute, set by its admin;
 *   officialgroup/updateOM.do (userId, groupId, file) the group's picture, stored as a file.
 * - One-to-one chat settings: relation/userdnd.do (state) and relation/userup.do (isup) per user and
 *   relaUserId, read back by relation/findUserRelation.do; user/findUserHeadUrl.do (uid, groupId) the
 *   user's head picture and the group's.
 * - Institutions (HostData's orgs, with the flags ChatEndpoints keeps per user): institution/getlist.do
 *   every institution, institution/delfollow.do leaves one, institution/updatenonotify.do (noNotify)
 *   and institution/updatetop.do (top) set the user's switches; institution/getInsHistoryMessage.do
 *   (institutionId, createTime: the time of the oldest one the chat shows, empty for the newest) lists
 *   ten of the messages users sent to the institution over IM (kept by the IM stand-in in HostData)
 *   before that time, newest first; nobody posts as an institution here.
 */
public class RelationEndpoints {

    /** user id → the family members they added, each a map of FamilyBean's fields. */
    private static final Map<String, List<Map<String, String>>> families = new LinkedHashMap<String, List<Map<String, String>>>();
    /** user id + "/" + other user id → dndstate, isup */
    private static final Map<String, Map<String, String>> relations = new LinkedHashMap<String, Map<String, String>>();
    private static int nextId = 1;

    public static void register(RestServer s) {
        synchronized (families) {
            families.clear();
            relations.clear();
        }
        final List<Map<String, String>> kinds = kinds(s);
        labels(s);
        family(s, kinds);
        groups(s);
        chatSettings(s);
        institutions(s);
        mail(s);
        s.route("user/updateGRXX.do", (req, srv) -> {
            HostData.Account a = srv.data.byUserId(req.p("userId"));
            if (a == null) {
                return RestServer.result(0, "用户不存在");
            }
            return RestServer.result(1, "ok");
        });
    }

    /** user/sendemail.do (userId = the login name, mailTpye): a code mailed to the user, which the reply also carries. */
    private static void mail(RestServer s) {
        s.route("user/sendemail.do", (req, srv) -> {
            HostData.Account a = AccountEndpoints.account(srv.data, req.p("userId"));
            if (a == null) {
                return RestServer.result(0, "用户不存在");
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("mailCode", srv.data.sendCode("mail:" + a.userId));
            o.put("mailType", req.p("mailTpye"));
            Map<String, Object> m = RestServer.result(1, "ok");
            m.put("object", o);
            return m;
        });
    }

    /** The kinds of relation from the data file, each with a picture the stand-in serves. */
    private static List<Map<String, String>> kinds(RestServer s) {
        List<Map<String, String>> kinds = new ArrayList<Map<String, String>>();
        for (JsonElement e : EndpointsHandlers.of(s).table("relationships")) {
            JsonObject k = e.getAsJsonObject();
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("id", k.get("id").getAsString());
            m.put("urelationship", k.get("urelationship").getAsString());
            m.put("relationshipImg", "http://127.0.0.1:" + RestServer.PORT + "/files/"
                    + s.data.storeFile("relation-" + m.get("id") + ".png", PNG));
            kinds.add(m);
        }
        return kinds;
    }

    /** A 1×1 grey PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoaAAAAYIBAN1Ek6kAAAAASUVORK5CYII=");

    private static void labels(RestServer s) {
        s.route("users/userLabels.do", (req, srv) -> {
            HostData.Account a = AccountEndpoints.account(srv.data, req.p("userName"));
            if (a == null) {
                return RestServer.fail("1", "用户不存在");
            }
            synchronized (srv.data) {
                a.labels = req.p("labels") == null ? "" : req.p("labels");
            }
            return RestServer.ok(null);
        });
    }

    private static void family(RestServer s, final List<Map<String, String>> kinds) {
        s.route("userRelationship/relationships.do", (req, srv) -> RestServer.ok(kinds));
        s.route("healthdata/latest_data.do", RelationEndpoints::latest);
        s.route("userRelationship/create_relationships.do", (req, srv) -> {
            HostData.Account a = AccountEndpoints.account(srv.data, req.p("userName"));
            if (a == null) {
                return RestServer.fail("1", "用户不存在");
            }
            Map<String, String> kind = null;
            for (Map<String, String> k : kinds) {
                if (k.get("id").equals(req.p("relationship"))) {
                    kind = k;
                }
            }
            if (kind == null) {
                return RestServer.fail("1", "请选择关系");
            }
            if (blank(req.p("fullname")) || blank(req.p("phone")) || blank(req.p("idCard"))) {
                return RestServer.fail("1", "请填写完整信息");
            }
            synchronized (families) {
                List<Map<String, String>> mine = familyOf(a.userId);
                Map<String, String> m = null;
                if (!blank(req.p("id"))) {
                    m = member(mine, req.p("id"));
                    if (m == null) {
                        return RestServer.fail("1", "家人不存在");
                    }
                } else {
                    for (Map<String, String> o : mine) {
                        if (o.get("idCard").equalsIgnoreCase(req.p("idCard"))) {
                            return RestServer.fail("1", "该家人已添加");
                        }
                    }
                    m = new LinkedHashMap<String, String>();
                    m.put("id", String.valueOf(nextId++));
                    mine.add(m);
                }
                m.put("fullname", req.p("fullname"));
                m.put("idCard", req.p("idCard"));
                m.put("phone", req.p("phone"));
                m.put("urelationship", kind.get("id"));
                m.put("urelationshipName", kind.get("urelationship"));
                m.put("relationshipImg", kind.get("relationshipImg"));
                return RestServer.ok(m.get("id"));
            }
        });
        s.route("userRelationship/my_relationships.do", (req, srv) -> {
            HostData.Account a = AccountEndpoints.account(srv.data, req.p("userName"));
            if (a == null) {
                return RestServer.fail("1", "用户不存在");
            }
            synchronized (families) {
                return RestServer.ok(new ArrayList<Map<String, String>>(familyOf(a.userId)));
            }
        });
        // the member's id names the member; userName is the user's id, phone or name (the list screen sends its name)
        s.route("userRelationship/del_relationships.do", (req, srv) -> {
            String who = req.p("userName");
            synchronized (families) {
                for (HostData.Account a : srv.data.accounts()) {
                    if (a.userId.equals(who) || a.phone.equals(who) || a.fullname != null && a.fullname.equals(who)) {
                        Map<String, String> m = member(familyOf(a.userId), req.p("id"));
                        if (m != null) {
                            familyOf(a.userId).remove(m);
                            return RestServer.ok(null);
                        }
                    }
                }
            }
            return RestServer.fail("1", "家人不存在");
        });
    }

    /**
     * healthdata/latest_data.do (userName = a family member's phone): the member's latest reading of each kind
     * (FamilyBean: type, value, unit, date), as the health tab's grid (index/top/monitoring.do) computes them.
     */
    private static Object latest(RestServer.Req req, RestServer srv) {
        HostData.Account a = AccountEndpoints.account(srv.data, req.p("userName"));
        if (a == null) {
            return RestServer.fail("1", "用户不存在");
        }
        return RestServer.ok(MonitorEndpoints.latest(srv, a.userId));
    }

    private static List<Map<String, String>> familyOf(String userId) {
        List<Map<String, String>> l = families.get(userId);
        if (l == null) {
            families.put(userId, l = new ArrayList<Map<String, String>>());
        }
        return l;
    }

    private static Map<String, String> member(List<Map<String, String>> family, String id) {
        for (Map<String, String> m : family) {
            if (m.get("id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- groups

    private static List<String> members(Map<String, String> g) {
        return new ArrayList<String>(Arrays.asList(g.get("members").split(",")));
    }

    /** {"result_code":1,"object":{usercount, imagePath, verCode}} */
    private static Map<String, Object> count(String groupId, int count) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("usercount", String.valueOf(count));
        o.put("imagePath", ChatEndpoints.picture(groupId));
        o.put("verCode", groupId);
        Map<String, Object> m = RestServer.result(1, "ok");
        m.put("object", o);
        return m;
    }

    /** The members' chat ids go to HostData, which the IM stand-in relays a group's chat by. */
    private static void relay(RestServer srv, String groupId, List<String> members) {
        List<String> chatIds = new ArrayList<String>();
        for (String id : members) {
            HostData.Account a = srv.data.byUserId(id);
            if (a != null) {
                chatIds.add(a.communicationId);
            }
        }
        srv.data.setGroup(groupId, chatIds);
    }

    private static void groups(RestServer s) {
        s.route("group/addUser.do", (req, srv) -> {
            Map<String, String> g = ChatEndpoints.group(req.p("groupId"));
            if (g == null) {
                return RestServer.result(0, "群组不存在");
            }
            List<String> members = members(g);
            if (!members.contains(req.p("myuid"))) {
                return RestServer.result(0, "您不是该群成员");
            }
            for (String id : String.valueOf(req.p("userIds")).split(",")) {
                if (srv.data.byUserId(id.trim()) == null) {
                    return RestServer.result(0, "用户不存在: " + id);
                }
                if (!members.contains(id.trim())) {
                    members.add(id.trim());
                }
            }
            ChatEndpoints.put(req.p("groupId"), "members", String.join(",", members));
            relay(srv, req.p("groupId"), members);
            return count(req.p("groupId"), members.size());
        });
        // the admin removes userId; with no adminId userId leaves by oneself
        s.route("group/deleteUser.do", (req, srv) -> {
            Map<String, String> g = ChatEndpoints.group(req.p("groupId"));
            if (g == null) {
                return RestServer.result(0, "群组不存在");
            }
            List<String> members = members(g);
            if (!members.contains(req.p("userId"))) {
                return RestServer.result(0, "不是该群成员");
            }
            if (!blank(req.p("adminId")) && !members.get(0).equals(req.p("adminId"))) {
                return RestServer.result(0, "只有群主可以移除成员");
            }
            members.remove(req.p("userId"));
            if (members.isEmpty()) {
                ChatEndpoints.remove(req.p("groupId"));
                srv.data.removeGroup(req.p("groupId"));
            } else {
                ChatEndpoints.put(req.p("groupId"), "members", String.join(",", members));
                relay(srv, req.p("groupId"), members);
            }
            return count(req.p("groupId"), members.size());
        });
        s.route("group/findGroupListByUser.do", (req, srv) -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, Map<String, String>> e : ChatEndpoints.groups().entrySet()) {
                List<String> members = members(e.getValue());
                if (members.contains(req.p("userId"))) {
                    Map<String, Object> room = new LinkedHashMap<String, Object>();
                    room.put("id", e.getKey());
                    room.put("name", e.getValue().get("name"));
                    room.put("usercount", members.size());
                    room.put("type", e.getValue().containsKey("type") ? e.getValue().get("type") : "1");
                    room.put("roomImageUrl", ChatEndpoints.picture(e.getKey()));
                    list.add(room);
                }
            }
            Map<String, Object> m = RestServer.result(1, "ok");
            m.put("object", list);
            return m;
        });
        RestServer.Handler setting = (req, srv) -> {
            Map<String, String> g = ChatEndpoints.group(req.p("groupId"));
            String type = req.p("type");
            if (g == null || !Arrays.asList("isreceive", "isup", "gag", "isgag").contains(type) || blank(req.p("on"))) {
                return RestServer.result(0, "参数错误");
            }
            if (!members(g).contains(req.p("userId"))) {
                return RestServer.result(0, "不是该群成员");
            }
            ChatEndpoints.put(req.p("groupId"), type + "/" + req.p("userId"), req.p("on"));
            return RestServer.result(1, "ok");
        };
        s.route("group/groupSetting.do", setting);
        s.route("officialgroup/groupSetting.do", setting);
        s.route("officialgroup/settingAllGag.do", (req, srv) -> {
            Map<String, String> g = ChatEndpoints.group(req.p("groupId"));
            if (g == null || blank(req.p("isgag"))) {
                return RestServer.result(0, "参数错误");
            }
            if (!members(g).get(0).equals(req.p("userId"))) {
                return RestServer.result(0, "只有群主可以设置");
            }
            ChatEndpoints.put(req.p("groupId"), "isgag", req.p("isgag"));
            return RestServer.result(1, "ok");
        });
        s.route("officialgroup/updateOM.do", (req, srv) -> {
            Map<String, String> g = ChatEndpoints.group(req.p("groupId"));
            if (g == null || !members(g).contains(req.p("userId")) || req.files.isEmpty()) {
                return RestServer.result(0, "参数错误");
            }
            String field = req.files.keySet().iterator().next();
            String url = srv.baseUrl() + "files/" + srv.data.storeFile(req.fileNames.get(field), req.files.get(field));
            ChatEndpoints.put(req.p("groupId"), "picture", url);
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("imageUrl", url);
            Map<String, Object> m = RestServer.result(1, "ok");
            m.put("object", o);
            return m;
        });
    }

    // ---------------------------------------------------------------- one-to-one chats

    private static Map<String, String> relation(String userId, String other) {
        Map<String, String> r = relations.get(userId + "/" + other);
        if (r == null) {
            r = new LinkedHashMap<String, String>();
            r.put("dndstate", "0");
            r.put("isup", "0");
            relations.put(userId + "/" + other, r);
        }
        return r;
    }

    private static void chatSettings(RestServer s) {
        s.route("relation/userdnd.do", (req, srv) -> setRelation(srv, req, "dndstate", req.p("state")));
        s.route("relation/userup.do", (req, srv) -> setRelation(srv, req, "isup", req.p("isup")));
        s.route("relation/findUserRelation.do", (req, srv) -> {
            if (srv.data.byUserId(req.p("userId")) == null) {
                return RestServer.result(0, "用户不存在");
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            synchronized (families) {
                Map<String, String> r = relation(req.p("userId"), req.p("relaUserId"));
                o.put("dndstate", Integer.parseInt(r.get("dndstate")));
                o.put("isup", Integer.parseInt(r.get("isup")));
            }
            Map<String, Object> m = RestServer.result(1, "ok");
            m.put("object", o);
            return m;
        });
        s.route("user/findUserHeadUrl.do", (req, srv) -> {
            HostData.Account a = srv.data.byUserId(req.p("uid"));
            if (a == null) {
                return RestServer.result(0, "用户不存在");
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("smallheadUrl", a.logo);
            if (!blank(req.p("groupId")) && ChatEndpoints.group(req.p("groupId")) != null) {
                o.put("groupImg", ChatEndpoints.picture(req.p("groupId")));
            }
            Map<String, Object> m = RestServer.result(1, "ok");
            m.put("object", o);
            return m;
        });
    }

    private static Object setRelation(RestServer srv, RestServer.Req req, String key, String value) {
        if (srv.data.byUserId(req.p("userId")) == null || blank(req.p("relaUserId")) || !"0".equals(value) && !"1".equals(value)) {
            return RestServer.result(0, "参数错误");
        }
        synchronized (families) {
            relation(req.p("userId"), req.p("relaUserId")).put(key, value);
        }
        return RestServer.result(1, "ok");
    }

    // ---------------------------------------------------------------- institutions

    private static void institutions(RestServer s) {
        s.route("institution/getlist.do", (req, srv) -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (HostData.Org o : srv.data.orgs()) {
                list.add(ChatEndpoints.institution(srv.data, o, req.p("userId")));
            }
            Map<String, Object> m = RestServer.result(srv.data.byUserId(req.p("userId")) == null ? 0 : 1, "ok");
            m.put("object", list);
            return m;
        });
        s.route("institution/delfollow.do", (req, srv) -> ChatEndpoints.setFlag(srv, req, "isAttention", "0"));
        s.route("institution/updatenonotify.do", (req, srv) -> ChatEndpoints.setFlag(srv, req, "noNotify", req.p("noNotify")));
        s.route("institution/updatetop.do", (req, srv) -> ChatEndpoints.setFlag(srv, req, "toTop", req.p("top")));
        s.route("institution/getInsHistoryMessage.do", (req, srv) -> {
            String id = req.p("institutionId");
            boolean known = false;
            for (HostData.Org o : srv.data.orgs()) {
                known |= o.id.equals(id);
            }
            if (!known) {
                return RestServer.result(0, "机构不存在");
            }
            long before;
            try {
                before = blank(req.p("createTime")) ? Long.MAX_VALUE : Long.parseLong(req.p("createTime"));
            } catch (NumberFormatException e) {
                return RestServer.result(0, "参数错误");
            }
            List<HostData.InsMessage> all = srv.data.insMessages();
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = all.size() - 1; i >= 0 && list.size() < 10; i--) {
                HostData.InsMessage m = all.get(i);
                if (m.to.equals(id) && m.time < before) {
                    list.add(insMessage(m));
                }
            }
            Map<String, Object> m = RestServer.result(1, "ok");
            m.put("object", list);
            return m;
        });
    }

    /**
     * One kept message as InstitutionChatHistoryBean.InsChatEntity: msgType, createTime, sendId (the msgId),
     * content.articles: a text's desc; a picture's url ("big,small": the app sends one address for both),
     * height and width; a voice's url.
     */
    private static Map<String, Object> insMessage(HostData.InsMessage m) {
        Map<String, Object> article = new LinkedHashMap<String, Object>();
        if ("text".equals(m.kind)) {
            article.put("desc", m.body);
        } else if ("image".equals(m.kind)) {
            Frame.Reader r = new Frame.Reader(m.extras);
            article.put("height", String.valueOf(r.integer()));
            article.put("width", String.valueOf(r.integer()));
            article.put("url", m.body + "," + m.body);
        } else {
            article.put("url", m.body);
        }
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        content.put("articles", article);
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("msgType", m.kind);
        e.put("createTime", m.time);
        e.put("sendId", m.msgId);
        e.put("content", content);
        return e;
    }
}
