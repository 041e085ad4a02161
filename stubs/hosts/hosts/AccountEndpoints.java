package hosts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Account changes the user makes after sign-up: users/finishUserInfo.do sets a new password
 * (type "1", the lost-password screens) or the profile fields (other types). Kept on the account.
 * users/updateUserInfo.do sets the head picture; users/new_getUserInfo.do and users/newFinishUserInfo.do read and save the health profile form
 * (the fields beyond the account's own are kept per account here).
 */
public class AccountEndpoints {
    /** The form fields newFinishUserInfo.do keeps, under the names new_getUserInfo.do answers with. */
    static final String[] FORM = {"isMarry", "nationality", "nation", "language", "occupation", "location",
            "emergencyContact", "emergencyPhone", "email", "medicalHistory", "familyHistory",
            "infectiousDiseasesHistory", "drugAllergyHistory", "surgeryHistory", "bloodTransfusionHistory",
            "medicalDate", "medicalReport", "monitoringTtem"};
    static final Map<HostData.Account, Map<String, String>> FORMS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<HostData.Account, Map<String, String>>());

    static HostData.Account account(HostData data, String name) {
        HostData.Account a = data.byUserId(name);
        return a != null ? a : data.byPhone(name);
    }

    public static void register(RestServer s) {
        s.route("users/finishUserInfo.do", (req, srv) -> {
            String name = req.p("userName");
            HostData.Account a = srv.data.byPhone(name);
            if (a == null) {
                a = srv.data.byUserId(name);
            }
            if (a == null) {
                return RestServer.fail("1", "用户不存在");
            }
            synchronized (srv.data) {
                if ("1".equals(req.p("type"))) {
                    String pwd = req.p("password");
                    if (pwd == null || pwd.isEmpty()) {
                        return RestServer.fail("1", "密码不能为空");
                    }
                    a.password = HostData.md5(pwd);
                    return RestServer.ok(null);
                }
                if (req.p("fullname") != null) {
                    a.fullname = req.p("fullname");
                }
                if (req.p("idCard") != null) {
                    a.idCard = req.p("idCard");
                }
                if (req.p("sex") != null) {
                    a.sex = req.p("sex");
                }
                if (req.p("userLogo") != null) {
                    a.logo = req.p("userLogo");
                }
            }
            Map<String, Object> d = new LinkedHashMap<String, Object>(UserEndpoints.profile(a));
            return RestServer.ok(d);
        });
        // the head picture (type "0", the uploaded file's address as userLogo)
        s.route("users/updateUserInfo.do", (req, srv) -> {
            HostData.Account a = account(srv.data, req.p("userName"));
            String logo = req.p("userLogo");
            if (a == null) {
                return RestServer.fail("1", "用户不存在");
            }
            if (logo == null || logo.isEmpty()) {
                return RestServer.fail("1", "头像不能为空");
            }
            synchronized (srv.data) {
                a.logo = logo;
            }
            return RestServer.ok(null);
        });
        s.route("users/new_getUserInfo.do", (req, srv) -> {
            HostData.Account a = account(srv.data, req.p("userName"));
            if (a == null) {
                return RestServer.fail("1", "用户不存在");
            }
            Map<String, Object> u = new LinkedHashMap<String, Object>();
            u.put("userId", a.userId);
            u.put("userPhone", a.phone);
            u.put("fullName", a.fullname);
            u.put("idCard", a.idCard);
            u.put("sex", a.sex);
            u.put("userLogo", a.logo);
            Map<String, String> form = FORMS.get(a);
            if (form != null) {
                u.putAll(form);
            }
            java.util.List<Map<String, Object>> items = new java.util.ArrayList<Map<String, Object>>();
            String[] names = {"体温", "血压", "血糖", "血氧"};
            for (int i = 0; i < names.length; i++) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", String.valueOf(i));
                m.put("itemName", names[i]);
                items.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("user", u);
            d.put("monitoringSettings", items);
            return RestServer.ok(d);
        });
        s.route("users/newFinishUserInfo.do", (req, srv) -> {
            HostData.Account a = account(srv.data, req.p("userName"));
            if (a == null) {
                return RestServer.fail("1", "用户不存在");
            }
            synchronized (srv.data) {
                if (req.p("fullName") != null) {
                    a.fullname = req.p("fullName");
                }
                if (req.p("idCard") != null) {
                    a.idCard = req.p("idCard");
                }
                if (req.p("sex") != null) {
                    a.sex = req.p("sex");
                }
                Map<String, String> form = FORMS.get(a);
                if (form == null) {
                    FORMS.put(a, form = new LinkedHashMap<String, String>());
                }
                for (String f : FORM) {
                    if (req.p(f) != null) {
                        form.put(f, req.p(f));
                    }
                }
            }
            return RestServer.ok(null);
        });
    }
}
