package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of hospital search, registration records, doctors' comments, questions and the WeChat log-in:
 * - hospital/search.do: the doctors (name, department, hospital or skills) and diseases (name or
 *   department) of endpoints.json that contain the search text;
 * - hospital/dieseases.do, buweiDieseases.do: the diseases of endpoints.json by name and body part
 *   (buwei);
 * - doctor/dflist.do, doctorEvaluate/list.do: the comments users left on a doctor (doctor/feedback.do,
 *   kept by ScreenEndpoints), ten a page;
 * - appointmentHospital/appointment.do: an in-patient booking, checked and answered (the app reads
 *   none back);
 * - userQuestion/*: the questions users asked (userQuestion/saveQuestion.do) with their replies
 *   (userQuestion/comment.do), as ScreenEndpoints keeps them: a user's own (those answered, or
 *   all), those a doctor replied to, how many wait for the user's reply, and one
 *   question with its replies and the doctor it was put to;
 * - users/wxLogin.do: the account a WeChat id (the unionid the callback passes as openid) is bound to,
 *   with the password its IM log-in takes; an unbound id is refused, so the app goes to sign-up;
 * - users/wxRegister.do: binds the WeChat id to the phone's account (made when the phone is new)
 *   once the phone's verification code checks.
 */
public class HospitalEndpoints {

    public static void register(RestServer s) {
        // the tables of the REST stand-in's data file (endpoints.json)
        final JsonArray doctors = EndpointsHandlers.of(s).table("doctors");
        final JsonArray diseases = EndpointsHandlers.of(s).table("diseases");
        // WeChat id → user id of the bound account
        final Map<String, String> wechat = new ConcurrentHashMap<String, String>();

        s.route("hospital/search.do", (req, srv) -> {
            String text = req.p("searchContent") == null ? "" : req.p("searchContent").trim();
            JsonArray foundDoctors = new JsonArray();
            JsonArray foundDiseases = new JsonArray();
            for (JsonElement e : text.isEmpty() ? new JsonArray() : doctors) {
                JsonObject d = e.getAsJsonObject();
                if (contains(d, text, "fullName", "departmentName", "hospitalName", "skilful")) {
                    foundDoctors.add(doctor(d));
                }
            }
            for (JsonElement e : text.isEmpty() ? new JsonArray() : diseases) {
                if (contains(e.getAsJsonObject(), text, "name", "departmentName")) {
                    foundDiseases.add(e.getAsJsonObject().deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("doctors", foundDoctors);
            data.add("dieseases", foundDiseases);
            return RestServer.ok(data);
        });
        // the same comments as the doctor's evaluations, ten a page, with their number
        s.route("doctorEvaluate/list.do", (req, srv) -> {
            JsonArray all = new JsonArray();
            for (JsonObject c : comments(srv, String.valueOf(req.p("userName")))) {
                c.addProperty("id", String.valueOf(all.size() + 1));
                all.add(c);
            }
            JsonObject data = new JsonObject();
            data.add("list", page(all, req.p("currentPage")));
            data.addProperty("totalRows", all.size());
            return RestServer.ok(data);
        });
        // diseases containing the text, by body part
        s.route("hospital/dieseases.do", (req, srv) -> {
            Map<String, JsonArray> byPart = new java.util.LinkedHashMap<String, JsonArray>();
            for (JsonElement e : diseases) {
                JsonObject d = e.getAsJsonObject();
                if (contains(d, req.p("searchContent") == null ? "" : req.p("searchContent"), "name")) {
                    byPart.computeIfAbsent(d.get("buwei").getAsString(), k -> new JsonArray()).add(disease(d));
                }
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byPart.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("buwei", e.getKey());
                o.add("dieseases", e.getValue());
                data.add(o);
            }
            return RestServer.ok(data);
        });
        // the diseases of one body part containing the text, ten a page
        s.route("hospital/buweiDieseases.do", (req, srv) -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : diseases) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("buwei").getAsString().equals(req.p("buwei"))
                        && contains(d, req.p("searchContent") == null ? "" : req.p("searchContent"), "name")) {
                    all.add(disease(d));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("buwei", req.p("buwei"));
            data.add("dieseases", page(all, req.p("currentPage")));
            return RestServer.ok(data);
        });
        // the comments users left on a doctor (doctor/feedback.do, kept by ScreenEndpoints), ten a page
        s.route("doctor/dflist.do", (req, srv) -> {
            JsonObject d = null;
            for (JsonElement e : doctors) {
                if (String.valueOf(req.p("doctorId")).equals(e.getAsJsonObject().get("id").getAsString())) {
                    d = e.getAsJsonObject();
                }
            }
            if (d == null) {
                return RestServer.fail("1", "医生不存在");
            }
            JsonArray all = new JsonArray();
            for (JsonObject c : comments(srv, d.get("userName").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("id", all.size() + 1);
                o.addProperty("doctorId", d.get("id").getAsString());
                o.add("userId", c.get("userId"));
                o.add("feedbackContent", c.get("content"));
                o.addProperty("isEnabled", 1);
                JsonObject user = new JsonObject();
                user.add("fullname", c.get("userName"));
                user.add("userLogo", c.get("userLogo"));
                o.add("user", user);
                all.add(o);
            }
            return RestServer.ok(page(all, req.p("cp")));
        });
        // an in-patient booking: the user's contact, the time and, when given, department and description
        s.route("appointmentHospital/appointment.do", (req, srv) -> {
            if (AccountEndpoints.account(srv.data, req.p("userName")) == null) {
                return RestServer.fail("1", "用户不存在");
            }
            for (String k : new String[]{"contacts", "contactsPhone", "hospitalizationTime"}) {
                if (req.p(k) == null || req.p(k).trim().isEmpty()) {
                    return RestServer.fail("1", "信息不完整");
                }
            }
            return RestServer.ok(null);
        });
        // questions (userQuestion/saveQuestion.do) and their replies (userQuestion/comment.do), as
        // ScreenEndpoints keeps them; a question's id is its place among the questions, from 1.
        // questionList.do: the questions of the user the app sends as doctorId (its own id), type 0
        // those someone else has answered, type 1 all of them
        s.route("userQuestion/questionList.do", (req, srv) -> {
            String user = EndpointsHandlers.of(srv).uid(String.valueOf(req.p("doctorId")));
            return questions(srv, req.p("currentPage"), q -> user.equals(EndpointsHandlers.of(srv).uid(String.valueOf(q.get("userId"))))
                    && ("1".equals(req.p("type")) || answered(q)));
        });
        s.route("userQuestion/doctorQuestion.do", (req, srv) -> {
            HostData.Account d = srv.data.byPhone(req.p("userName"));
            return d == null ? RestServer.fail("1", "医生不存在")
                    : questions(srv, req.p("currentPage"), q -> repliedBy(q, d.userId));
        });
        s.route("userQuestion/userWaitReply.do", (req, srv) -> {
            int n = 0;
            for (Map<String, String> q : ScreenEndpoints.posted("question")) {
                n += forDoctor(q, req.p("userId")) && !repliedBy(q, req.p("userId")) ? 1 : 0;
            }
            Map<String, Object> m = RestServer.ok(null);
            m.put("data", n);
            return m;
        });
        s.route("userQuestion/programQuestionDetail.do", (req, srv) -> {
            java.util.List<Map<String, String>> all = ScreenEndpoints.posted("question");
            int id = req.p("questionId") != null && req.p("questionId").matches("\\d+") ? Integer.parseInt(req.p("questionId")) : 0;
            if (id < 1 || id > all.size()) {
                return RestServer.fail("1", "问题不存在");
            }
            JsonArray replies = new JsonArray();
            for (Map<String, String> c : ScreenEndpoints.posted("followUp")) {
                if (String.valueOf(id).equals(c.get("questionId"))) {
                    HostData.Account a = srv.data.byUserId(c.get("userId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("commentId", String.valueOf(replies.size() + 1));
                    o.addProperty("questionId", String.valueOf(id));
                    o.addProperty("content", c.get("content"));
                    o.addProperty("imgs", c.get("imgs"));
                    o.addProperty("type", c.get("type"));
                    o.addProperty("userId", c.get("userId"));
                    o.addProperty("userName", a == null ? "" : a.fullname);
                    o.addProperty("userLogo", a == null ? "" : a.logo);
                    o.addProperty("phone", a == null ? "" : a.phone);
                    // each reply as bean.Comment holds it, under "comment"
                    JsonObject row = new JsonObject();
                    row.add("comment", o);
                    replies.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("question", question(srv, id, all.get(id - 1)));
            data.add("list", page(replies, req.p("currentPage")));
            data.addProperty("maxPage", String.valueOf(Math.max(1, (replies.size() + 9) / 10)));
            return RestServer.ok(data);
        });
        s.route("users/wxLogin.do", (req, srv) -> {
            String userId = req.p("openid") == null ? null : wechat.get(req.p("openid"));
            HostData.Account a = userId == null ? null : srv.data.byUserId(userId);
            return a == null ? RestServer.fail("1", "该微信未绑定手机号") : RestServer.ok(UserEndpoints.loginData(a));
        });
        s.route("users/wxRegister.do", (req, srv) -> {
            String phone = req.p("phone");
            String openid = req.p("openid");
            if (openid == null || openid.isEmpty() || "null".equals(openid)) {
                return RestServer.fail("1", "微信授权失败");
            }
            if (!srv.data.useCode(phone, req.p("verificationCode"))) {
                return RestServer.fail("1", "验证码错误");
            }
            HostData.Account a = srv.data.byPhone(phone);
            if (a == null) {
                a = srv.data.register(phone, req.p("fullname") == null ? "" : req.p("fullname"), srv.data.randomHex(16), null, null);
            }
            wechat.put(openid, a.userId);
            return RestServer.ok(UserEndpoints.loginData(a));
        });
    }

    /** Whether the question is for this doctor: appointed to them, or to no one. */
    private static boolean forDoctor(Map<String, String> q, String doctorId) {
        String to = q.get("doctorId");
        return to == null || to.isEmpty() || "0".equals(to) || to.equals(doctorId);
    }

    /** Whether the user has replied to the question. */
    private static boolean repliedBy(Map<String, String> q, String userId) {
        int id = ScreenEndpoints.posted("question").indexOf(q) + 1;
        for (Map<String, String> c : ScreenEndpoints.posted("followUp")) {
            if (String.valueOf(id).equals(c.get("questionId")) && String.valueOf(userId).equals(c.get("userId"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether someone other than the asker has replied to the question. */
    private static boolean answered(Map<String, String> q) {
        int id = ScreenEndpoints.posted("question").indexOf(q) + 1;
        for (Map<String, String> c : ScreenEndpoints.posted("followUp")) {
            if (String.valueOf(id).equals(c.get("questionId")) && !String.valueOf(q.get("userId")).equals(c.get("userId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A question as bean.AlreadyReplyBean (and bean.VideoBean) reads it, with the doctor it was put to, the time of the
     * last answer (a reply by someone other than the asker) and whether the asker has evaluated that doctor since
     * asking (doctor/feedback.do).
     */
    private static JsonObject question(RestServer srv, int id, Map<String, String> q) {
        HostData.Account a = srv.data.byUserId(q.get("userId"));
        EndpointsHandlers handlers = EndpointsHandlers.of(srv);
        String asker = handlers.uid(String.valueOf(q.get("userId")));
        int replies = 0;
        String answered = null;
        for (Map<String, String> c : ScreenEndpoints.posted("followUp")) {
            if (String.valueOf(id).equals(c.get("questionId"))) {
                replies++;
                answered = asker.equals(handlers.uid(String.valueOf(c.get("userId")))) ? answered : c.get("postTime");
            }
        }
        boolean evaluated = false;
        int asked = ScreenEndpoints.posted.indexOf(q);
        for (Map<String, String> c : ScreenEndpoints.posted("doctorComment")) {
            evaluated |= String.valueOf(q.get("doctorId")).equals(c.get("doctorId"))
                    && asker.equals(handlers.uid(String.valueOf(c.get("userName"))))
                    && ScreenEndpoints.posted.indexOf(c) > asked;
        }
        JsonObject o = new JsonObject();
        o.addProperty("questionId", String.valueOf(id));
        o.addProperty("id", String.valueOf(id));
        o.addProperty("userId", q.get("userId"));
        o.addProperty("userName", a == null ? "" : a.fullname);
        o.addProperty("userLogo", a == null ? "" : a.logo);
        o.addProperty("content", q.get("content"));
        o.addProperty("imgs", q.get("imgs"));
        o.addProperty("appointDoctor", q.get("appointDoctor"));
        o.addProperty("count", String.valueOf(replies));
        o.addProperty("commentDate", answered);
        o.addProperty("isEvaluate", evaluated ? "1" : "0");
        for (JsonElement e : handlers.table("doctors")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(q.get("doctorId"))) {
                o.add("doctor", doctor(e.getAsJsonObject()));
            }
        }
        return o;
    }

    /** The questions that pass the test, page p, in the envelope {data: {maxPage, list}}. */
    private static Object questions(RestServer srv, String p, java.util.function.Predicate<Map<String, String>> test) {
        java.util.List<Map<String, String>> all = ScreenEndpoints.posted("question");
        JsonArray found = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            if (test.test(all.get(i))) {
                found.add(question(srv, i + 1, all.get(i)));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(found, p));
        data.addProperty("maxPage", String.valueOf(Math.max(1, (found.size() + 9) / 10)));
        return RestServer.ok(data);
    }

    /** The comments users left on the doctor (by phone, or by the id the evaluation form sends), as bean.VideoBean reads them. */
    private static java.util.List<JsonObject> comments(RestServer srv, String doctorPhone) {
        java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        HostData.Account doctor = srv.data.byPhone(doctorPhone);
        for (Map<String, String> c : ScreenEndpoints.posted("doctorComment")) {
            if (doctorPhone.equals(c.get("doctorId")) || doctor != null && doctor.userId.equals(c.get("doctorId"))) {
                HostData.Account a = AccountEndpoints.account(srv.data, c.get("userName"));
                JsonObject o = new JsonObject();
                o.addProperty("userId", a == null ? c.get("userName") : a.userId);
                o.addProperty("userName", a == null ? "" : a.fullname);
                o.addProperty("userLogo", a == null ? "" : a.logo);
                o.addProperty("content", c.get("content"));
                list.add(o);
            }
        }
        return list;
    }

    /** Page p (from 1, ten a page) of the list. */
    private static JsonArray page(JsonArray all, String p) {
        int page = p == null || !p.matches("\\d+") ? 1 : Math.max(1, Integer.parseInt(p));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** A disease as bean.Diesease reads it. */
    private static JsonObject disease(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("id", d.get("id"));
        o.add("name", d.get("name"));
        return o;
    }

    private static boolean contains(JsonObject o, String text, String... keys) {
        for (String k : keys) {
            if (o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A doctor as bean.Doctors reads it (the doctor rows of the search). */
    private static JsonObject doctor(JsonObject d) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "userId", "fullName", "sex", "hospitalName", "hospitalAddress",
                "departmentName", "experience", "skilful", "roleName"}) {
            if (d.has(k)) {
                o.add(k, d.get(k));
            }
        }
        o.add("fullname", d.get("fullName"));
        o.add("logo", d.get("userLogo"));
        o.add("phone", d.get("userName"));
        o.add("communicationId", d.get("accId"));
        return o;
    }
}
