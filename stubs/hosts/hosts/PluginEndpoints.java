package hosts;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The light-app part of the REST stand-in: "discovery/validateApiAuthority.do", which the Cordova
 * config plugin calls to let a web page use the plugin api. The light apps that may, with their
 * domain and signing secret, come from the data file stubs/hosts/hosts/lightapps.json. A page is let
 * in when its appId is known, the host of its url is the app's domain, and its signature is the
 * SHA-1 hex of "appId=..&nonceStr=..&timestamp=..&url=..&secret=.." ({@link #sign}; the signing is
 * this stand-in's, the real server's is not in the tree). Replies are {"result_code","result_msg"}
 * with the messages SXConfigPlugin tells apart.
 */
public class PluginEndpoints {
    public static final String SEED = "stubs/hosts/hosts/lightapps.json";
    static final String OK = "\u7b7e\u540d\u4e00\u81f4,\u83b7\u53d6\u6743\u9650\u6210\u529f";
    static final String NO_APPID = "appId\u4e0d\u5b58\u5728";
    static final String BAD_DOMAIN = "\u57df\u540d\u5931\u8d25";
    static final String BAD_SIGNATURE = "\u7b7e\u540d\u4e0d\u4e00\u81f4";

    static class App {
        String appId;
        String name;
        String domain;
        String secret;
    }

    static class Seed {
        List<App> apps = new ArrayList<App>();
    }

    private final List<App> apps;

    PluginEndpoints(List<App> apps) {
        this.apps = apps;
    }

    public static void register(RestServer server) {
        File f = new File(SEED);
        File dir = new File("").getAbsoluteFile();
        while (!f.exists() && dir != null) {
            f = new File(dir, SEED);
            dir = dir.getParentFile();
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            final PluginEndpoints h = new PluginEndpoints(new Gson().fromJson(r, Seed.class).apps);
            server.route("discovery/validateApiAuthority.do", (req, srv) -> h.validate(req.p("appId"),
                    req.p("nonceStr"), req.p("timestamp"), req.p("url"), req.p("signature")));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read light-app data " + f, e);
        }
    }

    Object validate(String appId, String nonceStr, String timestamp, String url, String signature) {
        App app = null;
        for (App a : apps) {
            if (a.appId.equals(appId)) {
                app = a;
            }
        }
        if (app == null) {
            return RestServer.result(0, NO_APPID);
        }
        String host;
        try {
            host = url == null ? null : new URI(url).getHost();
        } catch (URISyntaxException e) {
            host = null;
        }
        if (host == null || !(host.equals(app.domain) || host.endsWith("." + app.domain))) {
            return RestServer.result(0, BAD_DOMAIN);
        }
        String expected = sign(appId, nonceStr, timestamp, url, app.secret);
        if (signature == null || !expected.equalsIgnoreCase(signature)) {
            return RestServer.result(0, BAD_SIGNATURE);
        }
        return RestServer.result(1, OK);
    }

    /** The signature a light app's own backend gives its page. */
    public static String sign(String appId, String nonceStr, String timestamp, String url, String secret) {
        String text = "appId=" + appId + "&nonceStr=" + nonceStr + "&timestamp=" + timestamp + "&url=" + url
                + "&secret=" + secret;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
