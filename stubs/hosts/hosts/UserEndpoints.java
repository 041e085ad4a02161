package hosts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Account endpoints of the REST stand-in: verification codes, sign-up, log-in by code, profiles,
 * and file upload (upload/upfile.do; the file is then served under files/).
 */
public class UserEndpoints {

    static void register(RestServer s) {
        s.route("users/sendVerificationCode.do", (req, srv) -> {
            String phone = req.p("phone");
            if (phone == null || phone.trim().isEmpty()) {
                return RestServer.fail("1", "手机号不能为空");
            }
            srv.data.sendCode(phone);
            return RestServer.ok(null);
        });
        s.route("users/checkVerificationCode.do", (req, srv) ->
                srv.data.useCode(req.p("phone"), req.p("verificationCode"))
                        ? RestServer.ok(null) : RestServer.fail("1", "验证码错误"));
        // sign-up with a password (sent as MD5)
        s.route("users/register.do", (req, srv) -> {
            String phone = req.p("phone");
            if (!srv.data.useCode(phone, req.p("verificationCode"))) {
                return RestServer.fail("1", "验证码错误");
            }
            String pwd = req.p("password");
            if (pwd == null || pwd.isEmpty()) {
                return RestServer.fail("1", "密码不能为空");
            }
            HostData.Account a = srv.data.register(phone, req.p("fullname"), pwd, req.p("orgId"), req.p("idCard"));
            if (a == null) {
                return RestServer.fail("2", "该手机号已注册");
            }
            return RestServer.ok(loginData(a));
        });
        // log in (or sign up) by phone and code; the reply carries the password the IM login uses
        s.route("users/newRegister.do", (req, srv) -> {
            String phone = req.p("phone");
            if (!srv.data.useCode(phone, req.p("verificationCode"))) {
                return RestServer.fail("1", "验证码错误");
            }
            HostData.Account a = srv.data.byPhone(phone);
            if (a == null) {
                a = srv.data.register(phone, "", srv.data.randomHex(16), null, null);
            }
            return RestServer.ok(loginData(a));
        });
        s.route("users/getUserInfo.do", (req, srv) -> {
            HostData.Account a = srv.data.byPhone(req.p("userName"));
            if (a == null) {
                a = srv.data.byUserId(req.p("userName"));
            }
            if (a == null) {
                return RestServer.fail("1", "用户不存在");
            }
            Map<String, Object> d = profile(a);
            // the monitoring service ends with the user's lease (the leases of endpoints.json)
            for (com.google.gson.JsonElement e : EndpointsHandlers.of(srv).table("leases")) {
                if (a.userId.equals(EndpointsHandlers.str(e.getAsJsonObject(), "userId"))) {
                    d.put("endMonitorTime", EndpointsHandlers.str(e.getAsJsonObject(), "leaseEndTime"));
                }
            }
            return RestServer.ok(d);
        });
        // old envelope: {"result_code":1,"user":{...}}; toUserId -1 means oneself
        s.route("user/getuser.do", (req, srv) -> {
            String to = req.p("toUserId");
            HostData.Account a = srv.data.byUserId("-1".equals(to) ? req.p("userId") : to);
            if (a == null) {
                return RestServer.result(0, "用户不存在");
            }
            Map<String, Object> m = RestServer.result(1, "ok");
            Map<String, Object> u = new LinkedHashMap<String, Object>();
            u.put("id", a.userId);
            u.put("username", a.fullname);
            u.put("login_email", a.phone); // the name the account logs in with, shown beside its name
            u.put("communicationId", a.communicationId);
            u.put("phone_no", a.phone);
            u.put("sex", a.sex);
            if (!a.logo.isEmpty()) { // none for an account without a picture: the card loads smallImageUrl whenever imgUrl is there
                u.put("imgUrl", a.logo);
                u.put("smallImageUrl", a.logo);
            }
            u.put("orgid", a.orgId);
            m.put("user", u);
            return m;
        });
        // the address book: a zip holding tongxunlu3.json (result_code 0 = ok, users and orgs)
        s.route("org/orglist.do", (req, srv) -> {
            if (srv.data.byUserId(req.p("userid")) == null) {
                return null;
            }
            Map<String, Object> book = new LinkedHashMap<String, Object>();
            book.put("result_code", 0);
            book.put("version", "1");
            book.put("orgVersion", "1");
            java.util.List<Map<String, Object>> users = new java.util.ArrayList<Map<String, Object>>();
            for (HostData.Account a : srv.data.accounts()) {
                Map<String, Object> u = new LinkedHashMap<String, Object>();
                u.put("id", a.userId);
                u.put("username", a.fullname);
                u.put("communicationId", a.communicationId);
                u.put("orgid", a.orgId);
                u.put("phone_no", a.phone);
                u.put("sex", a.sex);
                u.put("imgUrl", a.logo);
                users.add(u);
            }
            book.put("userinfo", users);
            book.put("org", srv.data.orgs());
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bos)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("tongxunlu3.json"));
                zip.write(new com.google.gson.Gson().toJson(book).getBytes("UTF-8"));
                zip.closeEntry();
            }
            return bos.toByteArray();
        });
        s.route("upload/upfile.do", (req, srv) -> {
            if (req.files.isEmpty()) {
                return RestServer.result(0, "没有文件");
            }
            String field = req.files.keySet().iterator().next();
            String key = srv.data.storeFile(req.fileNames.get(field), req.files.get(field));
            String url = srv.baseUrl() + "files/" + key;
            Map<String, Object> m = RestServer.result(1, "ok");
            m.put("data", url);
            m.put("object", url);
            return m;
        });
    }

    static Map<String, Object> loginData(HostData.Account a) {
        Map<String, Object> d = profile(a);
        d.put("password", a.password);
        d.put("accId", a.userId);
        d.put("accToken", "");
        return d;
    }

    static Map<String, Object> profile(HostData.Account a) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("userId", a.userId);
        // the app keeps userName as the user's id (ConsUtil.user_id) and sends it back as userId / adminId
        d.put("userName", a.userId);
        d.put("phone", a.phone);
        d.put("fullname", a.fullname);
        d.put("fullName", a.fullname);
        // the name and ID card the user saved, under the names the home's 挂号 and the purchase read
        d.put("realname", a.fullname);
        d.put("idCard", a.idCard);
        d.put("userLogo", a.logo);
        d.put("labels", a.labels);
        d.put("sex", a.sex);
        d.put("communicationId", a.communicationId);
        d.put("orgId", a.orgId != null && a.orgId.matches("\\d+") ? Integer.parseInt(a.orgId) : 0);
        return d;
    }
}
