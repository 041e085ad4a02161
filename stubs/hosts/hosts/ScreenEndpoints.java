package hosts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the screens' own forms: password change and first password, contact numbers,
 * feedback and doctor comments, questions and follow-ups, medical records, and the area list.
 * What is posted is kept and listed here (the tests read it), passwords change the account.
 */
public class ScreenEndpoints {

    /** Areas of the inquiry page, as the stand-in serves them. */
    public static final String[][] AREAS = {{"1", "北京"}, {"2", "上海"}, {"3", "广州"}, {"4", "深圳"}};

    public static final List<Map<String, String>> posted = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static void register(RestServer s) {
        posted.clear();
        s.route("user/upps.do", (req, srv) -> {
            HostData.Account a = srv.data.byPhone(req.p("loginemail"));
            if (a == null) {
                a = srv.data.byUserId(req.p("loginemail"));
            }
            if (!srv.data.passwordMatches(a, req.p("oldpassword"))) {
                return old(0, "原密码错误");
            }
            return setPassword(a, req.p("password"), req.p("verifypassword"));
        });
        s.route("user/settingpwd.do", (req, srv) -> setPassword(srv.data.byPhone(req.p("userId")), req.p("password"), req.p("verifypassword")));
        s.route("user/updateTXFS.do", (req, srv) -> keep("contact", req, 1));
        s.route("operationAdvice/addFeedback.do", (req, srv) -> keep("feedback", req, 1));
        s.route("doctor/feedback.do", (req, srv) -> keep("doctorComment", req, 0));
        s.route("userQuestion/saveQuestion.do", (req, srv) -> keep("question", req, 0));
        s.route("userQuestion/comment.do", (req, srv) -> keep("followUp", req, 0));
        s.route("healthFile/save.do", (req, srv) -> keep("medicalRecord", req, 0));
        s.route("areas/list.do", (req, srv) -> {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (String[] a : AREAS) {
                Map<String, String> m = new LinkedHashMap<String, String>();
                m.put("id", a[0]);
                m.put("name", a[1]);
                list.add(m);
            }
            return RestServer.ok(list);
        });
    }

    private static Object setPassword(HostData.Account a, String pwd, String verify) {
        if (a == null) {
            return old(0, "用户不存在");
        }
        if (pwd == null || pwd.length() < 6 || !pwd.equals(verify)) {
            return old(0, "密码不一致");
        }
        synchronized (a) {
            a.password = HostData.md5(pwd);
        }
        return old(1, "ok");
    }

    /** Keeps the form under its kind, with the time it was posted (postTime); answers in the endpoint's envelope (old result_code 1, or code "0"). */
    private static Object keep(String kind, RestServer.Req req, int oldStyle) {
        Map<String, String> m = new LinkedHashMap<String, String>(req.params);
        m.put("kind", kind);
        m.put("postTime", EndpointsHandlers.now());
        posted.add(m);
        return oldStyle == 1 ? old(1, "ok") : RestServer.ok(null);
    }

    private static Map<String, Object> old(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("result_code", code);
        m.put("result_msg", msg);
        return m;
    }

    /** The forms of one kind posted so far. */
    public static List<Map<String, String>> posted(String kind) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        synchronized (posted) {
            for (Map<String, String> m : posted) {
                if (kind.equals(m.get("kind"))) {
                    list.add(m);
                }
            }
        }
        return list;
    }
}
