package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The part of the REST stand-in (RestServer) behind the endpoint and bean classes
 * (net.Request.Sparrow*, DynamicInfor, EditGroupName, ApplyOrRefuseChat, and the existing requests
 * that write the same state): doctors and their follows, private-doctor applications, hospitals and
 * departments, clinics and registrations, articles and dictionaries, dynamics and collections,
 * health scores, blood-pressure and ECG records, tracking notes, chat-group names (in ChatEndpoints'
 * groups) and trust answers. Users are the RestServer's accounts (HostData), named by user id or phone.
 *
 * The state starts from the data file stubs/hosts/hosts/endpoints.json and changes with what the
 * app posts. Every handler takes the form fields of one request and returns the reply body: the
 * envelope {"code":"0"|other,"message":…,"data":…} or, for the older endpoints,
 * {"result_code":…,"result_msg":…}.
 */
public class EndpointsHandlers {

    public static final String SEED = "stubs/hosts/hosts/endpoints.json";
    private static final int PAGE = 10;

    private final HostData accounts;
    private final JsonObject db;
    private int nextId = 1000;

    /** Each server's handlers, so that the other endpoint files can read the same state (MonitorEndpoints). */
    private static final Map<RestServer, EndpointsHandlers> BY_SERVER =
            Collections.synchronizedMap(new java.util.WeakHashMap<RestServer, EndpointsHandlers>());

    static EndpointsHandlers of(RestServer server) {
        return BY_SERVER.get(server);
    }

    public EndpointsHandlers(HostData accounts, Reader seed) {
        this.accounts = accounts;
        db = new JsonParser().parse(seed).getAsJsonObject();
    }

    /** Adds these endpoints, with fresh state from the data file, to the server. */
    public static void register(RestServer server) {
        File f = OutsideHosts.projectFile(SEED);
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            EndpointsHandlers h = new EndpointsHandlers(server.data, r);
            BY_SERVER.put(server, h);
            for (final Map.Entry<String, Function<Map<String, String>, String>> e : h.handlers().entrySet()) {
                server.route(e.getKey(), (req, srv) -> e.getValue().apply(req.params));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + f, e);
        }
    }

    /**
     * Path (as IssRequest names it, without a leading slash) → handler of the form fields.
     */
    public Map<String, Function<Map<String, String>, String>> handlers() {
        Map<String, Function<Map<String, String>, String>> m = new LinkedHashMap<>();
        m.put("trust/setTrustState.do", this::setTrustState);
        m.put("group/editGroupName.do", this::editGroupName);
        m.put("dynamic/detail.do", this::dynamicDetail);
        m.put("message/dynamicDetail.do", this::dynamicDetail);
        m.put("dynamic/dynamicDel.do", this::dynamicDel);
        m.put("dynamic/list.do", this::dynamicList);
        m.put("dynamic/udDynamicList.do", this::doctorDynamics);
        m.put("dynamic/programList.do", this::collectedDynamics);
        m.put("dynamic/programListDetail.do", this::videoFeed);
        m.put("dynamic/browseNumber.do", this::browse);
        m.put("dynamicCollect/collent.do", this::collect);
        m.put("dynamicCollect/canCollent.do", this::cancelCollect);
        m.put("users/bloodPressure.do", this::bloodPressureList);
        m.put("users/create_bloodpressure.do", this::createBloodPressure);
        m.put("privateDoctor/userConfirm.do", this::userConfirm);
        m.put("fd/list.do", this::pendingDoctors);
        m.put("privateDoctor/myDoctor.do", this::myDoctor);
        m.put("users/doctorRelationship.do", this::doctorRelationship);
        m.put("privateDoctor/delAttentionDoctor.do", this::deletePrivateDoctor);
        m.put("userDoctor/follow.do", this::follow);
        m.put("userDoctor/cancelfollow.do", this::cancelFollow);
        m.put("userDoctor/userDoctorList.do", this::followedDoctors);
        m.put("doctor/getUserInfo.do", this::doctorInfo);
        m.put("doctor/registration.do", this::registration);
        m.put("doctor/myRegistrationDetail.do", this::registrationDetail);
        m.put("doctor/updateRegistration.do", this::updateRegistration);
        m.put("registrationSetting/settingInfo.do", this::doctorSetting);
        m.put("hospital/doctors.do", this::hospitalDoctors);
        m.put("doctor/roles.do", this::roles);
        m.put("doctor/dieseaseDoctors.do", this::diseaseDoctors);
        m.put("doctor/sysDoctors.do", this::departmentDoctors);
        m.put("hospital/departmentHospitals.do", this::departmentHospitals);
        m.put("famousDoctor/list.do", this::famousDoctors);
        m.put("hospital/list.do", this::hospitals);
        m.put("hospital/hospitalDepartments.do", this::departments);
        m.put("hospital/query_clinic_form_regist.do", this::clinics);
        m.put("userRegister/save.do", this::guahaoSave);
        m.put("userRegister/detail.do", this::guahaoDetail);
        m.put("userRegister/cancel.do", this::guahaoCancel);
        m.put("article/list.do", this::articles);
        m.put("disappinfo/list.do", this::exploration);
        m.put("article/type.do", this::articleTypes);
        m.put("dict/list.do", this::dicts);
        m.put("index/top.do", this::home);
        m.put("users/getInfoIsOpen.do", this::getInfoIsOpen);
        m.put("users/updateInfoIsOpen.do", this::updateInfoIsOpen);
        m.put("privateDoctor/healthTracking.do", this::healthTracking);
        m.put("doctorScore/items.do", this::scoreItems);
        m.put("doctorScore/list.do", this::scoreList);
        m.put("healthScore/add.do", this::scoreAdd);
        m.put("healthScore/myScore.do", this::myScore);
        m.put("doctorScore/sumFraction.do", this::scoreSum);
        m.put("ecg/list.do", this::ecgList);
        m.put("ecg/save.do", this::ecgSave);
        m.put("ecg/detail.do", this::ecgDetail);
        return m;
    }

    // ---------------------------------------------------------------- envelopes

    private static String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "成功");
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    private static String fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o.toString();
    }

    private static String fail(String message) {
        return fail("1", message);
    }

    private static String result(int code, String msg, JsonObject extra) {
        JsonObject o = extra == null ? new JsonObject() : extra;
        o.addProperty("result_code", code);
        o.addProperty("result_msg", msg);
        return o.toString();
    }

    // ---------------------------------------------------------------- state helpers

    /** A value of the state as seeded (MonitorEndpoints: the device agreement and service settings). */
    JsonElement get(String name) {
        return db.get(name);
    }

    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : table(table)) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A user (RestServer account) is named by its id or its login (phone). */
    private JsonObject user(String idOrPhone) {
        HostData.Account a = accounts.byUserId(idOrPhone);
        if (a == null) {
            a = accounts.byPhone(idOrPhone);
        }
        if (a == null) {
            return null;
        }
        JsonObject u = new JsonObject();
        u.addProperty("userId", a.userId);
        u.addProperty("userName", a.phone);
        u.addProperty("userPhone", a.phone);
        u.addProperty("fullName", a.fullname);
        u.addProperty("userLogo", a.logo);
        u.addProperty("sex", a.sex);
        return u;
    }

    /** A doctor is named by its id, user id or login (phone). */
    private JsonObject doctor(String key) {
        JsonObject d = find("doctors", "id", key);
        if (d == null) {
            d = find("doctors", "userId", key);
        }
        return d != null ? d : find("doctors", "userName", key);
    }

    /** The canonical id of whoever key names, or key itself when nobody is known under it. */
    String uid(String key) {
        JsonObject u = user(key);
        return u != null ? str(u, "userId") : key;
    }

    /** Date part ("yyyy-MM-dd") of a stored time. */
    private static String day(String time) {
        return time == null ? "" : time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** Whether time's day lies within [start, end]; an empty bound is open. */
    private static boolean within(String time, String start, String end) {
        String d = day(time);
        return (blank(start) || d.compareTo(day(start)) >= 0) && (blank(end) || d.compareTo(day(end)) <= 0);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    private static int page(String currentPage) {
        try {
            return Math.max(1, Integer.parseInt(currentPage.trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private static JsonArray slice(List<JsonObject> all, int page) {
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private static int pages(int size) {
        return (size + PAGE - 1) / PAGE;
    }

    private boolean follows(String userId, String doctorId) {
        for (JsonElement e : table("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (userId.equals(str(f, "userId")) && doctorId.equals(str(f, "doctorId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A doctor as the doctor beans read it (bean.Doctor, bean.Doctors, homebean.Doctor,
     * bean.Data): both spellings of the name, the IM id (accId) and the hospital's address (the
     * lists' bean.Doctor reads communicationid and hospitaladdress, the others communicationId and
     * hospitalAddress), and the follow flag for viewer.
     */
    private JsonObject doctorJson(JsonObject d, String viewer) {
        JsonObject o = d.deepCopy();
        o.remove("famous");
        o.remove("diseaseIds");
        o.remove("schedule");
        o.addProperty("fullname", str(d, "fullName"));
        o.addProperty("userPhone", str(d, "userName"));
        o.addProperty("phone", str(d, "userName"));
        o.addProperty("communicationId", str(d, "accId"));
        o.addProperty("communicationid", str(d, "accId"));
        o.addProperty("hospitaladdress", str(d, "hospitalAddress"));
        o.addProperty("logo", str(d, "userLogo"));
        if (!blank(viewer)) {
            o.addProperty("isFollow", follows(uid(viewer), str(d, "id")) ? "1" : "0");
        }
        return o;
    }

    // ---------------------------------------------------------------- chat and groups

    /** trust/setTrustState.do: userId answers the application in groupId with state (1 agrees). */
    private synchronized String setTrustState(Map<String, String> p) {
        String userId = p.get("userId");
        String groupId = p.get("groupId");
        String state = p.get("state");
        if (blank(userId) || blank(groupId) || blank(state)) {
            return "{\"result_code\":\"0\",\"result_msg\":\"参数错误\"}";
        }
        JsonObject t = find("trusts", "key", userId + "|" + groupId);
        if (t == null) {
            t = new JsonObject();
            t.addProperty("key", userId + "|" + groupId);
            table("trusts").add(t);
        }
        t.addProperty("state", state);
        return "{\"result_code\":\"1\",\"result_msg\":\"成功\"}";
    }

    /** group/editGroupName.do: only a member renames a discussion group (the groups ChatEndpoints keeps). */
    private synchronized String editGroupName(Map<String, String> p) {
        Map<String, String> g = ChatEndpoints.group(p.get("groupId"));
        if (g == null) {
            return result(0, "讨论组不存在", null);
        }
        if (!java.util.Arrays.asList(g.get("members").split(",")).contains(p.get("userId"))) {
            return result(0, "不是讨论组成员", null);
        }
        if (blank(p.get("groupName"))) {
            return result(0, "名称不能为空", null);
        }
        ChatEndpoints.put(p.get("groupId"), "name", p.get("groupName"));
        JsonObject object = new JsonObject();
        object.addProperty("groupName", p.get("groupName"));
        JsonObject extra = new JsonObject();
        extra.add("object", object);
        return result(1, "修改成功", extra);
    }

    // ---------------------------------------------------------------- dynamics

    private boolean collected(String userId, String dynamicId) {
        return findCollect(userId, dynamicId) != null;
    }

    private JsonObject findCollect(String userId, String dynamicId) {
        for (JsonElement e : table("collects")) {
            JsonObject c = e.getAsJsonObject();
            if (userId.equals(str(c, "userId")) && dynamicId.equals(str(c, "dynamicId"))) {
                return c;
            }
        }
        return null;
    }

    /** A dynamic as a VideoBean, with its author and what viewer did with it. */
    private JsonObject dynamicJson(JsonObject d, String viewer) {
        JsonObject o = d.deepCopy();
        JsonObject author = doctor(str(d, "userId"));
        if (author != null) {
            o.add("doctor", doctorJson(author, viewer));
            o.addProperty("fullname", str(author, "fullName"));
            o.addProperty("userLogo", str(author, "userLogo"));
            if (!blank(viewer)) {
                o.addProperty("isFollow", follows(viewer, str(author, "id")) ? "1" : "0");
            }
        }
        int collects = 0;
        for (JsonElement e : table("collects")) {
            if (str(d, "id").equals(str(e.getAsJsonObject(), "dynamicId"))) {
                collects++;
            }
        }
        o.addProperty("collect", String.valueOf(collects));
        o.addProperty("isCollect", !blank(viewer) && collected(viewer, str(d, "id")) ? "1" : "0");
        o.addProperty("dynamicId", str(d, "id"));
        return o;
    }

    /** dynamic/detail.do and message/dynamicDetail.do: one dynamic as a VideoBean. */
    private synchronized String dynamicDetail(Map<String, String> p) {
        JsonObject d = find("dynamics", "id", p.get("dynamicId"));
        if (d == null) {
            return fail("动态不存在");
        }
        return ok(dynamicJson(d, uid(p.get("userId"))));
    }

    /** A page of dynamics (newest first) as data.list with data.maxPage. */
    private JsonObject dynamicPage(List<JsonObject> list, String viewer, String currentPage) {
        Collections.sort(list, newestFirst("sendTime"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject d : list) {
            shown.add(dynamicJson(d, viewer));
        }
        JsonObject data = new JsonObject();
        data.add("list", slice(shown, page(currentPage)));
        data.addProperty("maxPage", pages(shown.size()));
        data.addProperty("currentPage", page(currentPage));
        return data;
    }

    private static boolean ofType(JsonObject d, String type) {
        return blank(type) || type.equals(str(d, "type"));
    }

    /**
     * dynamic/list.do: the dynamics of the doctor userName names (everyone's when it names no
     * doctor), of one type when given.
     */
    private synchronized String dynamicList(Map<String, String> p) {
        JsonObject author = doctor(p.get("userName"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("dynamics")) {
            JsonObject d = e.getAsJsonObject();
            if ((author == null || str(author, "id").equals(str(d, "userId"))) && ofType(d, p.get("type"))) {
                list.add(d);
            }
        }
        return ok(dynamicPage(list, uid(p.get("userName")), p.get("currentPage")));
    }

    /**
     * dynamic/udDynamicList.do: one doctor's dynamics as userName sees them: type "0" asks for the
     * articles, type "1" for the rest (videos and pictures, which the callers open by their own type).
     */
    private synchronized String doctorDynamics(Map<String, String> p) {
        JsonObject author = doctor(p.get("doctorId"));
        if (author == null) {
            return fail("医生不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("dynamics")) {
            JsonObject d = e.getAsJsonObject();
            if (str(author, "id").equals(str(d, "userId")) && "0".equals(p.get("type")) == "0".equals(str(d, "type"))) {
                list.add(d);
            }
        }
        return ok(dynamicPage(list, uid(p.get("userName")), p.get("currentPage")));
    }

    /** dynamic/programListDetail.do: the video feed, the opened video (dynamicId) first, then the other videos. */
    private synchronized String videoFeed(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject opened = find("dynamics", "id", p.get("dynamicId"));
        for (JsonElement e : table("dynamics")) {
            if ("2".equals(str(e.getAsJsonObject(), "type")) && e != opened) {
                list.add(e.getAsJsonObject());
            }
        }
        JsonObject data = dynamicPage(list, uid(p.get("userName")), p.get("currentPage"));
        if (opened != null && page(p.get("currentPage")) == 1) {
            data.getAsJsonArray("list").add(dynamicJson(opened, uid(p.get("userName"))));
            JsonArray feed = new JsonArray();
            feed.add(data.getAsJsonArray("list").remove(data.getAsJsonArray("list").size() - 1));
            feed.addAll(data.getAsJsonArray("list"));
            data.add("list", feed);
        }
        return ok(data);
    }

    /** dynamic/programList.do: the dynamics userName collected, of one type when given. */
    private synchronized String collectedDynamics(Map<String, String> p) {
        String userId = uid(p.get("userName"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("collects")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject d = find("dynamics", "id", str(c, "dynamicId"));
            if (userId.equals(str(c, "userId")) && d != null && ofType(d, p.get("type"))) {
                list.add(d);
            }
        }
        return ok(dynamicPage(list, userId, p.get("currentPage")));
    }

    /** dynamic/browseNumber.do: one more view. */
    private synchronized String browse(Map<String, String> p) {
        JsonObject d = find("dynamics", "id", p.get("id"));
        if (d == null) {
            return fail("动态不存在");
        }
        int n = blank(str(d, "browseNumber")) ? 0 : Integer.parseInt(str(d, "browseNumber"));
        d.addProperty("browseNumber", String.valueOf(n + 1));
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.parseInt(str(d, "id")));
        return ok(data);
    }

    /** dynamic/dynamicDel.do: the author deletes a dynamic. */
    private synchronized String dynamicDel(Map<String, String> p) {
        JsonObject d = find("dynamics", "id", p.get("dynamicId"));
        if (d == null) {
            return fail("动态不存在");
        }
        if (!str(d, "userId").equals(uid(p.get("userId")))) {
            return fail("只能删除自己的动态");
        }
        table("dynamics").remove(d);
        return ok(null);
    }

    /** dynamicCollect/collent.do: collect once; a second time answers 102. */
    private synchronized String collect(Map<String, String> p) {
        String dynamicId = p.get("dynamicId");
        if (find("dynamics", "id", dynamicId) == null) {
            return fail("动态不存在");
        }
        if (blank(p.get("userId"))) {
            return fail("105", "未登录");
        }
        String userId = uid(p.get("userId"));
        if (collected(userId, dynamicId)) {
            return fail("102", "文章已被收藏");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("dynamicId", dynamicId);
        c.addProperty("type", p.get("type"));
        table("collects").add(c);
        return ok(null);
    }

    /** dynamicCollect/canCollent.do */
    private synchronized String cancelCollect(Map<String, String> p) {
        JsonObject c = findCollect(uid(p.get("userId")), String.valueOf(p.get("dynamicId")));
        if (c == null) {
            return fail("未收藏");
        }
        table("collects").remove(c);
        return ok(null);
    }

    // ---------------------------------------------------------------- blood pressure

    /** users/bloodPressure.do: the user's readings between startTime and endTime, newest first. */
    private synchronized String bloodPressureList(Map<String, String> p) {
        String userId = uid(p.get("userName"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("bloodPressures")) {
            JsonObject b = e.getAsJsonObject();
            if (userId.equals(str(b, "userId")) && within(str(b, "time"), p.get("startTime"), p.get("endTime"))) {
                list.add(b);
            }
        }
        Collections.sort(list, newestFirst("time"));
        JsonObject data = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject b : list) {
            a.add(b);
        }
        data.add("bloodPressures", a);
        return ok(data);
    }

    /** users/create_bloodpressure.do: one reading. */
    private synchronized String createBloodPressure(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject b = new JsonObject();
        try {
            b.addProperty("id", nextId++);
            b.addProperty("userId", str(u, "userId"));
            b.addProperty("systolic", Integer.parseInt(p.get("systolic")));
            b.addProperty("diastolic", Integer.parseInt(p.get("diastolic")));
            if (!blank(p.get("pulse"))) { // the hand-entry form sends none
                b.addProperty("pulse", Integer.parseInt(p.get("pulse")));
            }
        } catch (RuntimeException e) {
            return fail("血压数据不正确");
        }
        b.addProperty("time", blank(p.get("time")) ? now() : p.get("time"));
        b.addProperty("source", p.get("source"));
        b.addProperty("dateType", p.get("deviceType"));
        table("bloodPressures").add(b);
        // the record's id: the measuring screen opens its reading (users/bloodPressureType.do) by it
        return ok(new com.google.gson.JsonPrimitive(str(b, "id")));
    }

    private static Comparator<JsonObject> newestFirst(final String key) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return String.valueOf(str(b, key)).compareTo(String.valueOf(str(a, key)));
            }
        };
    }

    // ---------------------------------------------------------------- doctors

    private JsonObject application(String userId, String doctorId) {
        for (JsonElement e : table("privateDoctors")) {
            JsonObject a = e.getAsJsonObject();
            if (userId.equals(str(a, "userId")) && doctorId.equals(str(a, "doctorId"))) {
                return a;
            }
        }
        return null;
    }

    /** privateDoctor/userConfirm.do: the user accepts (1) or refuses a doctor's application. */
    private synchronized String userConfirm(Map<String, String> p) {
        JsonObject d = doctor(p.get("doctorId"));
        String userId = uid(p.get("userName"));
        JsonObject a = d == null ? null : application(userId, str(d, "id"));
        if (a == null || !"pending".equals(str(a, "status"))) {
            return fail("没有该医生的申请");
        }
        if ("1".equals(p.get("isConfirm"))) {
            for (JsonElement e : table("privateDoctors")) {
                JsonObject other = e.getAsJsonObject();
                if (userId.equals(str(other, "userId")) && "confirmed".equals(str(other, "status"))) {
                    other.addProperty("status", "replaced");
                }
            }
            a.addProperty("status", "confirmed");
        } else {
            a.addProperty("status", "refused");
        }
        return ok(null);
    }

    /** fd/list.do: doctors whose application the user has not answered yet. */
    private synchronized String pendingDoctors(Map<String, String> p) {
        String userId = uid(p.get("userName"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("privateDoctors")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject d = doctor(str(a, "doctorId"));
            if (userId.equals(str(a, "userId")) && "pending".equals(str(a, "status")) && d != null) {
                list.add(doctorJson(d, userId));
            }
        }
        return ok(slice(list, page(p.get("currentPage"))));
    }

    /**
     * privateDoctor/myDoctor.do: the user's private doctor (the confirmed application), the doctors
     * the user follows, and the user's phone.
     */
    private synchronized String myDoctor(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) {
            return fail("用户不存在");
        }
        String userId = str(u, "userId");
        JsonObject data = new JsonObject();
        data.addProperty("phone", str(u, "userName"));
        for (JsonElement e : table("privateDoctors")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject d = doctor(str(a, "doctorId"));
            if (userId.equals(str(a, "userId")) && "confirmed".equals(str(a, "status")) && d != null) {
                data.add("doctor", doctorJson(d, userId));
            }
        }
        JsonArray followed = new JsonArray();
        for (JsonElement e : table("follows")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject d = doctor(str(f, "doctorId"));
            if (userId.equals(str(f, "userId")) && d != null) {
                followed.add(doctorJson(d, userId));
            }
        }
        data.add("myAttention", followed);
        data.add("serviceTemplate", new JsonArray());
        return ok(data);
    }

    /**
     * users/doctorRelationship.do: whether the user has a private doctor other than doctorId (the
     * doctor's phone): isExistence 1, and the app offers to change doctors; else 0.
     */
    private synchronized String doctorRelationship(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        JsonObject d = doctor(p.get("doctorId"));
        if (u == null || d == null) {
            return fail(u == null ? "用户不存在" : "医生不存在");
        }
        int other = 0;
        for (JsonElement e : table("privateDoctors")) {
            JsonObject a = e.getAsJsonObject();
            if (str(u, "userId").equals(str(a, "userId")) && "confirmed".equals(str(a, "status"))
                    && !str(d, "id").equals(str(a, "doctorId"))) {
                other = 1;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isExistence", other);
        return ok(data);
    }

    /** privateDoctor/delAttentionDoctor.do: the user ends the private-doctor relation. */
    private synchronized String deletePrivateDoctor(Map<String, String> p) {
        JsonObject d = doctor(p.get("doctorId"));
        JsonObject a = d == null ? null : application(uid(p.get("userName")), str(d, "id"));
        if (a == null || !"confirmed".equals(str(a, "status"))) {
            return fail("不是您的私人医生");
        }
        a.addProperty("status", "ended");
        return myDoctor(p);
    }

    /** userDoctor/follow.do */
    private synchronized String follow(Map<String, String> p) {
        JsonObject d = doctor(p.get("doctorId"));
        if (d == null) {
            return fail("医生不存在");
        }
        if (blank(p.get("userId"))) {
            return fail("未登录");
        }
        String userId = uid(p.get("userId"));
        if (follows(userId, str(d, "id"))) {
            return fail("已关注该医生");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", userId);
        f.addProperty("doctorId", str(d, "id"));
        table("follows").add(f);
        return ok(null);
    }

    /** userDoctor/cancelfollow.do */
    private synchronized String cancelFollow(Map<String, String> p) {
        JsonObject d = doctor(p.get("doctorId"));
        String userId = uid(p.get("userId"));
        if (d == null || !follows(userId, str(d, "id"))) {
            return fail("未关注该医生");
        }
        for (JsonElement e : table("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (userId.equals(str(f, "userId")) && str(d, "id").equals(str(f, "doctorId"))) {
                table("follows").remove(f);
                break;
            }
        }
        return ok(null);
    }

    /** userDoctor/userDoctorList.do: the doctors the user follows. */
    private synchronized String followedDoctors(Map<String, String> p) {
        String userId = uid(p.get("userId"));
        JsonArray a = new JsonArray();
        for (JsonElement e : table("follows")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject d = doctor(str(f, "doctorId"));
            if (userId.equals(str(f, "userId")) && d != null) {
                a.add(doctorJson(d, userId));
            }
        }
        return ok(a);
    }

    /**
     * doctor/getUserInfo.do: a doctor by doctorId, else whoever userName names (doctor or user);
     * isFollow is for userId.
     */
    private synchronized String doctorInfo(Map<String, String> p) {
        JsonObject d = !blank(p.get("doctorId")) ? doctor(p.get("doctorId")) : doctor(p.get("userName"));
        if (d != null) {
            return ok(doctorJson(d, p.get("userId")));
        }
        JsonObject u = blank(p.get("doctorId")) ? user(p.get("userName")) : null;
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject o = u.deepCopy();
        o.addProperty("fullname", str(u, "fullName"));
        return ok(o);
    }

    private static boolean cancelled(JsonObject registration) {
        return registration.has("status") && registration.get("status").getAsInt() >= 3;
    }

    /** doctor/registration.do: book a doctor's time; a taken slot is refused. */
    private synchronized String registration(Map<String, String> p) {
        JsonObject d = doctor(p.get("doctorId"));
        if (d == null) {
            return fail("医生不存在");
        }
        JsonObject u = user(p.get("userName"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (blank(p.get("registrationTime")) || blank(p.get("startTime"))) {
            return fail("请选择预约时间");
        }
        for (JsonElement e : table("registrations")) {
            JsonObject r = e.getAsJsonObject();
            if (str(d, "id").equals(str(r, "doctorId")) && p.get("registrationTime").equals(str(r, "registrationTime"))
                    && p.get("startTime").equals(str(r, "timeStart")) && !cancelled(r)) {
                return fail("该时段已被预约");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", newId());
        r.addProperty("doctorId", str(d, "id"));
        r.addProperty("userId", str(u, "userId"));
        r.addProperty("registrationTime", p.get("registrationTime"));
        r.addProperty("timeStart", p.get("startTime"));
        r.addProperty("timeEnd", p.get("endTime"));
        r.addProperty("type", p.get("type"));
        r.addProperty("remark", p.get("remark"));
        table("registrations").add(r);
        return ok(null);
    }

    /** The user's (userName) registration id, or null. */
    private JsonObject registrationOf(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        JsonObject r = find("registrations", "id", p.get("id"));
        return u == null || r == null || !str(u, "userId").equals(str(r, "userId")) ? null : r;
    }

    /** doctor/myRegistrationDetail.do: one of the user's registrations with its doctor and status. */
    private synchronized String registrationDetail(Map<String, String> p) {
        JsonObject r = registrationOf(p);
        if (r == null) {
            return fail("预约不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(r, "id"));
        o.addProperty("registrationTime", str(r, "registrationTime"));
        o.addProperty("timeStart", str(r, "timeStart"));
        o.addProperty("timeEnd", str(r, "timeEnd"));
        o.addProperty("status", r.has("status") ? r.get("status").getAsInt() : 0);
        o.add("doctor", doctorJson(doctor(str(r, "doctorId")), str(r, "userId")));
        return ok(o);
    }

    /** doctor/updateRegistration.do: the user sets a registration's status (3, 4: cancelled) and call length. */
    private synchronized String updateRegistration(Map<String, String> p) {
        JsonObject r = registrationOf(p);
        if (r == null || blank(p.get("status")) || !p.get("status").matches("\\d+")) {
            return fail(r == null ? "预约不存在" : "状态错误");
        }
        r.addProperty("status", Integer.parseInt(p.get("status")));
        r.addProperty("whenLong", p.get("whenLong"));
        return ok(null);
    }

    /**
     * registrationSetting/settingInfo.do: the doctor's schedule and the registrations booked with
     * it between startTime and endTime (cancelled ones, status 3 or 4, free their time).
     */
    private synchronized String doctorSetting(Map<String, String> p) {
        JsonObject d = doctor(p.get("doctorPhone"));
        if (d == null) {
            return fail("医生不存在");
        }
        JsonObject data = new JsonObject();
        data.add("doctorSchedulings", d.has("schedule") ? d.get("schedule").deepCopy() : new JsonArray());
        JsonArray regs = new JsonArray();
        for (JsonElement e : table("registrations")) {
            JsonObject r = e.getAsJsonObject();
            if (str(d, "id").equals(str(r, "doctorId")) && !cancelled(r)
                    && within(str(r, "registrationTime"), p.get("startTime"), p.get("endTime"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(r, "id"));
                o.addProperty("registrationTime", str(r, "registrationTime"));
                o.addProperty("timeStart", str(r, "timeStart"));
                o.addProperty("timeEnd", str(r, "timeEnd"));
                regs.add(o);
            }
        }
        data.add("registrations", regs);
        return ok(data);
    }

    /**
     * hospital/doctors.do: the doctors of a hospital, narrowed by disease, department and role
     * when given.
     */
    private synchronized String hospitalDoctors(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (!blank(p.get("hospitalId")) && !p.get("hospitalId").equals(str(d, "hospitalId"))) {
                continue;
            }
            if (!blank(p.get("diseaseId")) && !treats(d, p.get("diseaseId"))) {
                continue;
            }
            if (!blank(p.get("departmentsId")) && !p.get("departmentsId").equals(str(d, "departmentId"))) {
                continue;
            }
            if (!blank(p.get("roleIds")) && !("," + p.get("roleIds") + ",").contains("," + str(d, "roleId") + ",")) {
                continue;
            }
            list.add(doctorJson(d, null));
        }
        return ok(doctorPage(list, 1));
    }

    private static boolean treats(JsonObject doctor, String diseaseId) {
        if (diseaseId == null || !doctor.has("diseaseIds")) {
            return false;
        }
        for (JsonElement e : doctor.getAsJsonArray("diseaseIds")) {
            if (diseaseId.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject doctorPage(List<JsonObject> list, int page) {
        JsonObject data = new JsonObject();
        JsonArray a = slice(list, page);
        data.add("doctors", a);
        data.add("list", a);
        data.addProperty("totalPages", pages(list.size()));
        return data;
    }

    /** doctor/roles.do */
    private synchronized String roles(Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.add("roles", table("roles").deepCopy());
        return ok(data);
    }

    /** /doctor/dieseaseDoctors.do: the doctors who treat a disease. */
    private synchronized String diseaseDoctors(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (treats(d, p.get("diseaseId"))) {
                list.add(doctorJson(d, null));
            }
        }
        return ok(doctorPage(list, page(p.get("currentPage"))));
    }

    /** /doctor/sysDoctors.do: the doctors of a department (in any hospital). */
    private synchronized String departmentDoctors(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (String.valueOf(p.get("deptId")).equals(str(d, "departmentId"))) {
                list.add(doctorJson(d, null));
            }
        }
        return ok(doctorPage(list, page(p.get("currentPage"))));
    }

    private static boolean hasDepartment(JsonObject hospital, String deptId) {
        for (JsonElement e : hospital.getAsJsonArray("departments")) {
            JsonObject dep = e.getAsJsonObject();
            if (deptId.equals(str(dep, "departmentId"))) {
                return true;
            }
            if (dep.has("childs")) {
                for (JsonElement c : dep.getAsJsonArray("childs")) {
                    if (deptId.equals(str(c.getAsJsonObject(), "departmentId"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether the hospital files department deptId under parentId. */
    private static boolean childOf(JsonObject hospital, String deptId, String parentId) {
        for (JsonElement e : hospital.getAsJsonArray("departments")) {
            JsonObject dep = e.getAsJsonObject();
            if (String.valueOf(parentId).equals(str(dep, "departmentId")) && dep.has("childs")) {
                for (JsonElement c : dep.getAsJsonArray("childs")) {
                    if (String.valueOf(deptId).equals(str(c.getAsJsonObject(), "departmentId"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** hospital/departmentHospitals.do: the hospitals that have a department. */
    private synchronized String departmentHospitals(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonElement e : table("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (hasDepartment(h, String.valueOf(p.get("deptId")))) {
                JsonObject o = h.deepCopy();
                o.remove("departments");
                a.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("hospitals", a);
        return ok(data);
    }

    /** famousDoctor/list.do */
    private synchronized String famousDoctors(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("famous") && d.get("famous").getAsBoolean()) {
                list.add(doctorJson(d, null));
            }
        }
        return ok(doctorPage(list, page(p.get("currentPage"))));
    }

    // ---------------------------------------------------------------- hospitals, clinics

    /** hospital/list.do */
    private synchronized String hospitals(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("hospitals")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            h.remove("departments");
            list.add(h);
        }
        JsonObject data = new JsonObject();
        data.add("hospital", slice(list, page(p.get("currentPage"))));
        data.addProperty("maxPage", pages(list.size()));
        return ok(data);
    }

    /** hospital/hospitalDepartments.do: one hospital's departments, or every hospital's. */
    private synchronized String departments(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonElement e : table("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (blank(p.get("hospitalId")) || p.get("hospitalId").equals(str(h, "id"))) {
                a.addAll(h.getAsJsonArray("departments"));
            }
        }
        if (a.size() == 0 && !blank(p.get("hospitalId")) && find("hospitals", "id", p.get("hospitalId")) == null) {
            return fail("医院不存在");
        }
        return ok(a);
    }

    private JsonObject newDoctor(String doctorId) {
        JsonObject d = doctor(doctorId);
        return d == null ? null : doctorJson(d, null);
    }

    /**
     * hospital/query_clinic_form_regist.do: the clinics (号类) of a hospital department, with those
     * of its sub-departments (childs) when it has any.
     */
    private synchronized String clinics(Map<String, String> p) {
        JsonArray a = new JsonArray();
        JsonObject h = find("hospitals", "id", p.get("hospitalId"));
        for (JsonElement e : table("clinics")) {
            JsonObject c = e.getAsJsonObject();
            if (String.valueOf(p.get("hospitalId")).equals(str(c, "hospitalId"))
                    && (String.valueOf(p.get("deptId")).equals(str(c, "deptId")) || h != null && childOf(h, str(c, "deptId"), p.get("deptId")))) {
                JsonObject o = c.deepCopy();
                o.remove("doctorId");
                o.add("doctor", newDoctor(str(c, "doctorId")));
                a.add(o);
            }
        }
        return ok(a);
    }

    /** userRegister/save.do: register the user for a clinic on a day and time. */
    private synchronized String guahaoSave(Map<String, String> p) {
        JsonObject c = find("clinics", "clinicId", p.get("clinicLabelId"));
        JsonObject u = user(p.get("userName"));
        if (c == null || u == null) {
            return fail(c == null ? "号类不存在" : "用户不存在");
        }
        if (blank(p.get("visitDateAppted"))) {
            return fail("请选择就诊日期");
        }
        JsonObject g = new JsonObject();
        String id = newId();
        g.addProperty("id", id);
        g.addProperty("registerId", "R" + id);
        g.addProperty("userId", str(u, "userId"));
        g.addProperty("clinicId", str(c, "clinicId"));
        g.addProperty("appointmentDate", p.get("visitDateAppted"));
        g.addProperty("visitTimeAppted", p.get("visitTimeAppted"));
        g.addProperty("registerStatus", "0");
        try {
            g.addProperty("medicalInsuranceType", Integer.parseInt(p.get("medicalInsuranceType")));
        } catch (RuntimeException e) {
            g.addProperty("medicalInsuranceType", 0);
        }
        table("guahao").add(g);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return ok(data);
    }

    /**
     * A booking the hospital system (HisStandIn) made for the user, kept as the user's registration
     * under the system's order number; paid by the user (自费).
     */
    synchronized void guahaoBooked(String orderNo, String userName, String clinicId, String date, String time) {
        JsonObject g = new JsonObject();
        g.addProperty("id", orderNo);
        g.addProperty("registerId", orderNo);
        g.addProperty("userId", uid(userName));
        g.addProperty("clinicId", clinicId);
        g.addProperty("appointmentDate", date);
        g.addProperty("visitTimeAppted", time);
        g.addProperty("registerStatus", "0");
        g.addProperty("medicalInsuranceType", 1);
        table("guahao").add(g);
    }

    private JsonObject guahaoOf(Map<String, String> p) {
        JsonObject g = find("guahao", "id", p.get("id"));
        return g != null && str(g, "userId").equals(uid(p.get("userName"))) ? g : null;
    }

    /** userRegister/detail.do: one of the user's registrations with its clinic and doctor. */
    private synchronized String guahaoDetail(Map<String, String> p) {
        JsonObject g = guahaoOf(p);
        if (g == null) {
            return fail("挂号记录不存在");
        }
        JsonObject c = find("clinics", "clinicId", str(g, "clinicId"));
        JsonObject o = g.deepCopy();
        o.remove("userId");
        o.remove("clinicId");
        if (c != null) {
            o.addProperty("clinicLabel", str(c, "clinicLabel"));
            o.addProperty("price", str(c, "clinicCost"));
            o.add("doctor", newDoctor(str(c, "doctorId")));
        }
        JsonObject u = user(str(g, "userId"));
        if (u != null) {
            u.addProperty("idCard", accounts.byUserId(str(u, "userId")).idCard);
            o.add("user", u.deepCopy());
        }
        return ok(o);
    }

    /** userRegister/cancel.do: status 3 = cancelled (the detail screen's 取消预约). */
    private synchronized String guahaoCancel(Map<String, String> p) {
        JsonObject g = guahaoOf(p);
        if (g == null) {
            return fail("挂号记录不存在");
        }
        if ("3".equals(str(g, "registerStatus"))) {
            return fail("已取消");
        }
        g.addProperty("registerStatus", "3");
        return ok(null);
    }

    // ---------------------------------------------------------------- articles, dictionaries, home

    /**
     * article/list.do: articles of dataType (999 = every type); type 0 gives the newest page (with a
     * time, only the articles newer than it), type 1 the page older than time.
     */
    private synchronized String articles(Map<String, String> p) {
        String dataType = p.get("dataType");
        boolean older = "1".equals(p.get("type")) && !blank(p.get("time"));
        boolean newer = "0".equals(p.get("type")) && !blank(p.get("time"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!blank(dataType) && !"999".equals(dataType) && !dataType.equals(str(a, "type"))) {
                continue;
            }
            if (older && str(a, "createDate").compareTo(p.get("time")) >= 0) {
                continue;
            }
            if (newer && str(a, "createDate").compareTo(p.get("time")) <= 0) {
                continue;
            }
            list.add(a);
        }
        Collections.sort(list, newestFirst("createDate"));
        JsonObject data = new JsonObject();
        JsonArray a = slice(list, 1);
        data.add("healthArticles", a);
        data.add("articles", a);
        return ok(data);
    }

    /**
     * disappinfo/list.do: the light apps of the find page (apps; ctype 1 = phone H5, 2 = not for the
     * phone), the H5 zips to fetch (h5File) and the banner items (news).
     */
    private synchronized String exploration(Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.add("apps", table("apps").deepCopy());
        data.add("h5File", table("h5File").deepCopy());
        data.add("news", table("news").deepCopy());
        return ok(data);
    }

    /** article/type.do */
    private synchronized String articleTypes(Map<String, String> p) {
        return ok(table("articleTypes").deepCopy());
    }

    /** dict/list.do: the dictionary of type; 1001 (home tabs) comes as data.dicts. */
    private synchronized String dicts(Map<String, String> p) {
        JsonObject all = db.getAsJsonObject("dicts");
        String type = p.get("type");
        if (blank(type) || !all.has(type)) {
            return fail("字典不存在");
        }
        JsonArray list = all.getAsJsonArray(type).deepCopy();
        if ("1001".equals(type)) {
            JsonObject data = new JsonObject();
            data.add("dicts", list);
            return ok(data);
        }
        return ok(list);
    }

    private int scoreSum(String userId, String start, String end) {
        int sum = 0;
        for (JsonElement e : table("scores")) {
            JsonObject s = e.getAsJsonObject();
            if (userId.equals(str(s, "userId")) && within(str(s, "createDate"), start, end)) {
                sum += Integer.parseInt(str(s, "fraction"));
            }
        }
        return sum;
    }

    /** index/top.do: the user, the private doctor (the confirmed application) and the score. */
    private synchronized String home(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) {
            return fail("用户不存在");
        }
        String userId = str(u, "userId");
        JsonObject data = new JsonObject();
        data.add("user", u.deepCopy());
        for (JsonElement e : table("privateDoctors")) {
            JsonObject a = e.getAsJsonObject();
            if (userId.equals(str(a, "userId")) && "confirmed".equals(str(a, "status"))) {
                JsonObject d = doctor(str(a, "doctorId"));
                if (d != null) {
                    data.add("doctor", doctorJson(d, userId));
                }
            }
        }
        JsonObject score = new JsonObject();
        score.addProperty("fraction", String.valueOf(scoreSum(userId, null, null)));
        data.add("userHealthScore", score);
        return ok(data);
    }

    private JsonObject infoOpen(String userId, String doctorId) {
        for (JsonElement e : table("infoOpen")) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(str(o, "userId")) && doctorId.equals(str(o, "doctorId"))) {
                return o;
            }
        }
        return null;
    }

    /** users/getInfoIsOpen.do: whether the user shows the doctor the records (0 = open, default). */
    private synchronized String getInfoIsOpen(Map<String, String> p) {
        JsonObject d = doctor(p.get("doctorId"));
        if (d == null) {
            return fail("医生不存在");
        }
        JsonObject o = infoOpen(uid(p.get("userName")), str(d, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("infoIsOpen", o == null ? "0" : str(o, "infoIsOpen"));
        return ok(data);
    }

    /** users/updateInfoIsOpen.do */
    private synchronized String updateInfoIsOpen(Map<String, String> p) {
        JsonObject d = doctor(p.get("doctorId"));
        if (d == null) {
            return fail("医生不存在");
        }
        String v = p.get("infoIsOpen");
        if (!"0".equals(v) && !"1".equals(v)) {
            return fail("参数错误");
        }
        String userId = uid(p.get("userName"));
        JsonObject o = infoOpen(userId, str(d, "id"));
        if (o == null) {
            o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("doctorId", str(d, "id"));
            table("infoOpen").add(o);
        }
        o.addProperty("infoIsOpen", v);
        return ok(null);
    }

    /** privateDoctor/healthTracking.do: the private doctor's notes on the user, of one type. */
    private synchronized String healthTracking(Map<String, String> p) {
        String userId = uid(p.get("userName"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("trackings")) {
            JsonObject t = e.getAsJsonObject();
            if (userId.equals(str(t, "userId")) && String.valueOf(p.get("type")).equals(str(t, "type"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "id"));
                o.addProperty("content", str(t, "content"));
                o.addProperty("createDate", str(t, "createDate"));
                list.add(o);
            }
        }
        Collections.sort(list, newestFirst("createDate"));
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("trackings", a);
        data.add("healthTrackingList", a);
        return ok(data);
    }

    // ---------------------------------------------------------------- scores

    /** doctorScore/items.do: what earns points. */
    private synchronized String scoreItems(Map<String, String> p) {
        return ok(table("scoreItems").deepCopy());
    }

    /** doctorScore/list.do: the user's points between startTime and endTime, newest first. */
    private synchronized String scoreList(Map<String, String> p) {
        String userId = uid(p.get("userName"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("scores")) {
            JsonObject s = e.getAsJsonObject();
            if (userId.equals(str(s, "userId")) && within(str(s, "createDate"), p.get("startTime"), p.get("endTime"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(s, "id"));
                o.addProperty("typeName", str(s, "sName"));
                o.addProperty("time", str(s, "createDate"));
                o.addProperty("fraction", str(s, "fraction"));
                // what is kept was earned: source_type "1" (ScoreMoreAdapter shows it with a plus)
                o.addProperty("source_type", "1");
                list.add(o);
            }
        }
        Collections.sort(list, newestFirst("time"));
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return ok(a);
    }

    /** healthScore/add.do: points for a score item (type = its sType), once a day. */
    private synchronized String scoreAdd(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        JsonObject item = find("scoreItems", "sType", p.get("type"));
        if (u == null || item == null) {
            return fail(u == null ? "用户不存在" : "积分项目不存在");
        }
        String today = day(now());
        for (JsonElement e : table("scores")) {
            JsonObject s = e.getAsJsonObject();
            if (str(u, "userId").equals(str(s, "userId")) && str(item, "sType").equals(str(s, "sType"))
                    && today.equals(day(str(s, "createDate")))) {
                return fail("今天已获得该积分");
            }
        }
        addScore(str(u, "userId"), str(item, "sType"), str(item, "sName"), str(item, "sFraction"));
        return ok(null);
    }

    /** Points the user (id or phone) earned now: healthScore/add.do and the daily sign-in (FeedEndpoints). */
    synchronized void addScore(String user, String sType, String sName, String fraction) {
        JsonObject s = new JsonObject();
        s.addProperty("id", newId());
        s.addProperty("userId", uid(user));
        s.addProperty("sType", sType);
        s.addProperty("sName", sName);
        s.addProperty("fraction", fraction);
        s.addProperty("createDate", now());
        table("scores").add(s);
    }

    /** /doctorScore/sumFraction.do: all the user's points (fraction) and today's (syFraction), as decimals ("35.00"). */
    private synchronized String scoreSum(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) {
            return fail("用户不存在");
        }
        String today = day(now());
        JsonObject data = new JsonObject();
        data.addProperty("fraction", scoreSum(str(u, "userId"), null, null) + ".00");
        data.addProperty("syFraction", scoreSum(str(u, "userId"), today, today) + ".00");
        return ok(data);
    }

    /**
     * healthScore/myScore.do: the caller and everyone with points, ranked by the points earned
     * between startTime and endTime; code "1" marks the leader(s).
     */
    private synchronized String myScore(Map<String, String> p) {
        JsonObject me = user(p.get("userName"));
        if (me == null) {
            return fail("用户不存在");
        }
        final Map<String, Integer> sums = new LinkedHashMap<>();
        sums.put(str(me, "userId"), scoreSum(str(me, "userId"), p.get("startTime"), p.get("endTime")));
        for (JsonElement e : table("scores")) {
            String id = str(e.getAsJsonObject(), "userId");
            if (!sums.containsKey(id)) {
                sums.put(id, scoreSum(id, p.get("startTime"), p.get("endTime")));
            }
        }
        List<String> ids = new ArrayList<>(sums.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return sums.get(b) - sums.get(a);
            }
        });
        JsonArray a = new JsonArray();
        int top = sums.get(ids.get(0));
        int rank = 0;
        for (String id : ids) {
            rank++;
            int sum = sums.get(id);
            JsonObject u = user(id);
            JsonObject o = new JsonObject();
            o.addProperty("name", u == null ? id : str(u, "fullName"));
            o.addProperty("depict", "第" + rank + "名");
            o.addProperty("code", sum == top && sum > 0 ? "1" : "0");
            o.addProperty("fraction", String.valueOf(sum));
            a.add(o);
        }
        return ok(a);
    }

    // ---------------------------------------------------------------- ECG

    /** ecg/list.do: the user's ECG reports between startTime and endTime, newest first, paged. */
    private synchronized String ecgList(Map<String, String> p) {
        String userId = uid(p.get("userName"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("ecgs")) {
            JsonObject r = e.getAsJsonObject();
            if (userId.equals(str(r, "userId")) && within(str(r, "createTime"), p.get("startTime"), p.get("endTime"))) {
                JsonObject o = r.deepCopy();
                o.remove("userId");
                list.add(o);
            }
        }
        Collections.sort(list, newestFirst("createTime"));
        JsonObject data = new JsonObject();
        data.add("list", slice(list, page(p.get("currentPage"))));
        data.addProperty("totalPages", pages(list.size()));
        return ok(data);
    }

    /** ecg/detail.do: one of the user's ECG reports. */
    private synchronized String ecgDetail(Map<String, String> p) {
        JsonObject r = find("ecgs", "id", p.get("id"));
        if (r == null || !str(r, "userId").equals(uid(p.get("userName")))) {
            return fail("心电记录不存在");
        }
        JsonObject o = r.deepCopy();
        o.remove("userId");
        return ok(o);
    }

    private static final String[] ECG_FIELDS = {"lowest", "average", "highest", "averageRange", "normalRange",
            "rhythm", "rrLowest", "rrAverage", "rrHighest", "rhythmRisk", "rhythmNormalRange", "rrDesc", "ecgImg",
            "duration", "createTime"};

    /** ecg/save.do: one ECG report. */
    private synchronized String ecgSave(Map<String, String> p) {
        JsonObject u = user(p.get("userName"));
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", newId());
        r.addProperty("userId", str(u, "userId"));
        for (String f : ECG_FIELDS) {
            r.addProperty(f, p.get(f) == null ? "" : p.get(f));
        }
        if (blank(p.get("createTime"))) {
            r.addProperty("createTime", now());
        }
        table("ecgs").add(r);
        return ok(null);
    }
}
