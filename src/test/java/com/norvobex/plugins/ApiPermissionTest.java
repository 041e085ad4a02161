/*
 * Robolectric tests of the config handshake on the plugin bridge. A Bridge runs plugin calls and
 * collects their results by call id, while one RestServer, started for the whole class, answers
 * the signature check behind SXConfigPlugin.config. Each test starts from static SiXinApplication
 * flags that setUp resets, calls config or another plugin, and reads resCode from the JSON message
 * of the first result. The server and the flags are static and shared by every test, so setUp must
 * run before each test, and stopServer clears them after the last.
 */
package com.norvobex.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ResUrlUtils;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.BindException;

import hosts.HostData;
import hosts.PluginEndpoints;
import hosts.RestServer;

/**
 * The permission handshake: a page must pass config (checked by the server stand-in) before the
 * other plugin calls go through getAccessAPIpermissions; local pages need no config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiPermissionTest {
    /**
     * Used as the plugin page URL with a fragment added, and signed without it in
     * signedPageGetsTheApi, so config has to succeed when the fragment is not part of the signed
     * URL.
     */
    private static final String PAGE = "http://127.0.0.1/diary/index.html";
    /**
     * Static, so one server serves every test in the class. It is created in the first setUp.
     */
    private static RestServer server;
    private Bridge bridge;

    @Before
    public void setUp() throws Exception {
        ResUrlUtils.initServerUrl(RuntimeEnvironment.getApplication());
        // The port can still be held, for example by a server from an earlier class. start is
        // retried every 100 ms for up to 60 s, and the BindException is rethrown after that.
        if (server == null) {
            RestServer s = new RestServer(HostData.fromSeed());
            long end = System.currentTimeMillis() + 60000;
            while (true) {
                try {
                    s.start();
                    break;
                } catch (BindException e) {
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
            // Assigned only after start succeeds, so a failed start leaves server null and the
            // next setUp tries again.
            server = s;
        }
        // Runs for every test, so it registers on the same server more than once.
        PluginEndpoints.register(server);
        // These statics outlive each test. A false access flag means no API calls go through until
        // config succeeds.
        SiXinApplication.isGetApiAccess = false;
        SiXinApplication.isLocalHtml = false;
        SiXinApplication.pluginWebUrl = PAGE + "#today";
        // A new Bridge for each test, so the results of one test are not read in another.
        bridge = new Bridge();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        SiXinApplication.isGetApiAccess = false;
        SiXinApplication.isOnDebug = false;
    }

    /**
     * Sends config with a fixed timestamp and nonce, which the signature must cover, and with
     * debug false so the server check runs. It then idles the main looper until the first result
     * for the call id arrives or 10 s pass, and fails if none arrived.
     */
    private PluginResult config(String appId, String signature) throws Exception {
        JSONObject args = new JSONObject();
        args.put("debug", false);
        args.put("appId", appId);
        args.put("timestamp", "1700000000");
        args.put("nonceStr", "n0nce");
        args.put("signature", signature);
        String id = bridge.call("SXConfigPlugin", SXPluginUntil.config, new JSONArray().put(args).toString());
        long end = System.currentTimeMillis() + 10000;
        while (bridge.first(id) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer to config", bridge.first(id));
        return bridge.first(id);
    }

    @Test
    public void signedPageGetsTheApi() throws Exception {
        String before = bridge.call("SXInterfaceOperationPlugin", SXPluginUntil.hideOptionMenu, "[]");
        // Before config, even a menu call is refused with RESCODE_NO_API_PERMISSION.
        assertEquals(CordovaUtils.RESCODE_NO_API_PERMISSION, Bridge.json(bridge.first(before)).getString("resCode"));

        // Signs the same app id, nonce, timestamp and fragment-free page URL that config sends,
        // using the app's secret.
        String signature = PluginEndpoints.sign("sxapp-demo-01", "n0nce", "1700000000", PAGE, "demo-secret-01");
        PluginResult result = config("sxapp-demo-01", signature);
        assertTrue(result.getMessage(), Bridge.ok(result));
        // Success also sets the static access flag and records the app id.
        assertTrue(SiXinApplication.isGetApiAccess);
        assertEquals("sxapp-demo-01", SiXinApplication.pluginAppId);

        String after = bridge.call("SXInterfaceOperationPlugin", SXPluginUntil.hideOptionMenu, "[]");
        assertTrue(Bridge.ok(bridge.first(after)));
    }

    @Test
    public void wrongSignatureOrAppIsRefused() throws Exception {
        // A signature that does not match is refused with RESCODE_INVALID_SIGNATURE. An unknown
        // app id gives RESCODE_INVALID_APPID even though its signature is also wrong.
        PluginResult bad = config("sxapp-demo-01", "0123456789abcdef");
        assertFalse(Bridge.ok(bad));
        assertEquals(CordovaUtils.RESCODE_INVALID_SIGNATURE, Bridge.json(bad).getString("resCode"));
        PluginResult unknown = config("sxapp-nobody", "0123456789abcdef");
        assertEquals(CordovaUtils.RESCODE_INVALID_APPID, Bridge.json(unknown).getString("resCode"));
        // Neither refusal grants access.
        assertFalse(SiXinApplication.isGetApiAccess);
    }

    @Test
    public void configWithoutDebugIsStillChecked() throws Exception {
        // No debug key, yet the parameter check still runs. The result is read at once without
        // pumping the looper, so this answer arrives before call returns.
        PluginResult missing = bridge.first(bridge.call("SXConfigPlugin", SXPluginUntil.config,
                "[{\"timestamp\":\"1\"}]"));
        assertNotNull("no answer to config", missing);
        assertEquals(CordovaUtils.RESCODE_MISSING_PARAMETER, Bridge.json(missing).getString("resCode"));
    }

    @Test
    public void localPagesAndBadParametersNeedNoServer() throws Exception {
        // debug is true with no appId, so resCode is a missing parameter and resMsg ends with the
        // key's name.
        PluginResult missing = bridge.first(bridge.call("SXConfigPlugin", SXPluginUntil.config,
                "[{\"debug\":true,\"timestamp\":\"1\"}]"));
        assertEquals(CordovaUtils.RESCODE_MISSING_PARAMETER, Bridge.json(missing).getString("resCode"));
        assertTrue(Bridge.json(missing).getString("resMsg").endsWith("appId"));

        // On a local page, config answers RESCODE_LOCAL_WEB_PAGE even though appId is missing here
        // too.
        SiXinApplication.isLocalHtml = true;
        String local = bridge.call("SXConfigPlugin", SXPluginUntil.config, "[{\"debug\":true}]");
        assertEquals(CordovaUtils.RESCODE_LOCAL_WEB_PAGE, Bridge.json(bridge.first(local)).getString("resCode"));
        // Reset so later tests see a remote page. setUp resets it anyway, since this line is
        // skipped if an assertion above fails.
        SiXinApplication.isLocalHtml = false;
    }
}
