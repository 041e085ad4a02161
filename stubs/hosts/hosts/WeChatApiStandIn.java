package hosts;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's web API (https://api.weixin.qq.com, reached through OutsideHosts): the
 * OAuth token for a log-in code (sns/oauth2/access_token) and the user's info for that token
 * (sns/userinfo). The openid and unionid are computed from the code, so one code always names the
 * same WeChat user and another code another user; the app id and secret are not checked (the app
 * has none). Tokens are kept until the stand-in stops.
 */
public class WeChatApiStandIn {

    static void register(OutsideHosts outside) {
        final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
        outside.route("api.weixin.qq.com", "sns/oauth2/access_token", (req, rest) -> {
            String code = req.p("code");
            if (code == null || code.isEmpty() || !"authorization_code".equals(req.p("grant_type"))) {
                return error(40029, "invalid code");
            }
            // A code can be exchanged here any number of times and always gives the same openid,
            // unlike WeChat, where a code works only once.
            String openid = "o" + HostData.md5("openid:" + code).substring(0, 27);
            String token = rest.data.randomHex(16);
            tokens.put(token, openid);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("access_token", token);
            m.put("expires_in", 7200);
            m.put("refresh_token", rest.data.randomHex(16));
            m.put("openid", openid);
            m.put("scope", "snsapi_userinfo");
            m.put("unionid", unionid(openid));
            return m;
        });
        outside.route("api.weixin.qq.com", "sns/userinfo", (req, rest) -> {
            String openid = tokens.get(String.valueOf(req.p("access_token")));
            if (openid == null || !openid.equals(req.p("openid"))) {
                return error(40001, "invalid credential, access_token is invalid or not latest");
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("openid", openid);
            m.put("nickname", "微信用户" + openid.substring(openid.length() - 4));
            m.put("sex", 0);
            m.put("province", "");
            m.put("city", "");
            m.put("country", "");
            m.put("headimgurl", "");
            m.put("privilege", new String[0]);
            m.put("unionid", unionid(openid));
            return m;
        });
    }

    private static String unionid(String openid) {
        return "u" + HostData.md5("unionid:" + openid).substring(0, 27);
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("errcode", code);
        m.put("errmsg", message);
        return m;
    }
}
