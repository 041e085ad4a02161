/*
 * Drives Cordova plugins through a Bridge helper: call sends a service name, an action and a JSON
 * argument array and returns a callback id, while of and first read back the results posted for
 * that id, and ok and json inspect a result. Each test starts with API access granted and an app
 * UUID set. Tests that need a server start a local REST host whose institution list is empty and
 * stop it in a finally block. Plugins that answer later are awaited by polling, and some tests
 * also run the main looper so that posted answers arrive.
 */
package com.norvobex.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.CordovaUtils;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A call from the page reaches its plugin's execute through config.xml and the Cordova host, and
 * the plugin answers on the page's callback: success with data, or an error the page can read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginCallTest {
    /**
     * Rebuilt before every test; some tests also read its parser, activity and webView directly.
     */
    private Bridge bridge;

    @Before
    public void setUp() {
        // Static flags read by the plugins: with isGetApiAccess false a call is refused with
        // RESCODE_NO_API_PERMISSION, as callsBeforeConfigAreRefused checks.
        SiXinApplication.isGetApiAccess = true;
        SiXinApplication.appUUID = "app-1";
        bridge = new Bridge();
    }

    @After
    public void tearDown() {
        // The flag is static, so it is cleared after each test rather than left for whatever runs
        // next in the same JVM.
        SiXinApplication.isGetApiAccess = false;
    }

    @Test
    public void configXmlRegistersEveryPluginClass() {
        assertTrue(bridge.parser.getPluginclass().contains("SXLocalStoragePlugin"));
        assertTrue(bridge.parser.getPluginclass().contains("SXBasicPlugin"));
        // 33 is the number of plugin entries that config.xml declares; adding or removing a plugin
        // there changes it.
        assertEquals(33, bridge.parser.getPluginEntries().size());
    }

    @Test
    public void storedDataComesBackToThePage() throws Exception {
        // The value is itself JSON text inside a JSON string, hence the escaped quotes;
        // restoreData later returns it as a nested object.
        String save = bridge.call("SXLocalStoragePlugin", SXPluginUntil.backupData,
                "[{\"key\":\"steps\",\"value\":\"{\\\"today\\\":4200}\"}]");
        assertTrue(Bridge.ok(bridge.first(save)));
        // A resCode of "0" marks success in the message JSON.
        assertEquals("0", Bridge.json(bridge.first(save)).getString("resCode"));

        String read = bridge.call("SXLocalStoragePlugin", SXPluginUntil.restoreData, "[{\"key\":\"steps\"}]");
        PluginResult result = bridge.first(read);
        assertTrue(Bridge.ok(result));
        // Reading value with getJSONObject shows that the stored string comes back parsed, giving
        // today as 4200.
        assertEquals(4200, Bridge.json(result).getJSONObject("value").getInt("today"));
        // Each call must be answered exactly once; a second result on the same id would fail here.
        assertEquals(1, bridge.of(read).size());
    }

    @Test
    public void pageCacheWritesAreAnswered() {
        // Only the success status is checked for both cache actions, not the message.
        String add = bridge.call("WebDataCachePlugin", "addDataToCache", "[{\"key\":\"steps\",\"value\":\"4200\"}]");
        assertTrue(Bridge.ok(bridge.first(add)));
        String delete = bridge.call("WebDataCachePlugin", "deleteDataFromCache", "[{\"key\":\"steps\"}]");
        assertTrue(Bridge.ok(bridge.first(delete)));
    }

    @Test
    public void callsBeforeConfigAreRefused() throws Exception {
        // Access is revoked only for this test; tearDown resets it anyway.
        SiXinApplication.isGetApiAccess = false;
        String id = bridge.call("SXLocalStoragePlugin", SXPluginUntil.restoreData, "[{\"key\":\"steps\"}]");
        PluginResult result = bridge.first(id);
        assertFalse(Bridge.ok(result));
        assertEquals(CordovaUtils.RESCODE_NO_API_PERMISSION, Bridge.json(result).getString("resCode"));
        // The refusal is the only answer, so no storage result follows it on the same id.
        assertEquals(1, bridge.of(id).size());
    }

    @Test
    public void badParametersAreReportedByName() throws Exception {
        // no value for a JSON entry: missing parameter
        JSONObject missing = Bridge.json(bridge.first(bridge.call("SXLocalStoragePlugin",
                SXPluginUntil.backupData, "[{\"key\":\"steps\"}]")));
        assertEquals(CordovaUtils.RESCODE_MISSING_PARAMETER, missing.getString("resCode"));
        // resMsg ends with the name of the missing field, here value.
        assertTrue(missing.getString("resMsg").endsWith("value"));
        // parameters that are not a dictionary
        JSONObject format = Bridge.json(bridge.first(bridge.call("SXLocalStoragePlugin",
                SXPluginUntil.backupData, "[\"steps\"]")));
        assertEquals(CordovaUtils.RESCODE_INVALID_PARAMETER_FORMAT, format.getString("resCode"));
        // nothing stored under a key never saved
        JSONObject unread = Bridge.json(bridge.first(bridge.call("SXLocalStoragePlugin",
                SXPluginUntil.restoreData, "[{\"key\":\"never\"}]")));
        assertEquals(CordovaUtils.RESCODE_READ_CACHE_FAILED, unread.getString("resCode"));
    }

    @Test
    public void pickedDateReachesThePage() throws Exception {
        // Unlike the storage plugin, this plugin gets its options as a JSON string inside the
        // array, not as an object; the callback stays open until a date is picked.
        String id = bridge.call("DatePlugin", "getIntoCalendar",
                "[\"{\\\"minDate\\\":\\\"2024-01-01\\\",\\\"maxDate\\\":\\\"2024-12-31\\\",\\\"selectDate\\\":\\\"2024-03-05\\\"}\"]");
        // Hands a picked date to the plugin through a static call, which answers the pending
        // callback with it as selectDate in place of the preselected one.
        DatePlugin.setdta("2024-03-20");
        assertEquals(1, bridge.of(id).size());
        assertEquals("{\"selectDate\":\"2024-03-20\"}", bridge.first(id).getMessageObject());
    }

    @Test
    public void anUploadWithNoRecordingIsAnswered() throws Exception {
        // With nothing recorded the upload may be answered later, so the test polls for up to 5 s
        // in 20 ms steps instead of asserting at once.
        String id = bridge.call("SoundRecordingPlugin", "updata", "[\"{\\\"executorId\\\":1,\\\"taskId\\\":2,\\\"unit\\\":\\\"次\\\"}\"]");
        long end = System.currentTimeMillis() + 5000;
        while (bridge.of(id).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, bridge.of(id).size());
        assertFalse(Bridge.ok(bridge.first(id)));
    }

    @Test
    public void onlyAddingAFamilyMemberReloadsThePage() {
        PluginResult other = bridge.first(bridge.call("GetIntoAddFamliyPlugin", "noSuchAction", "[]"));
        // getStatus returns an int, so the enum's ordinal is compared; an unknown action leaves
        // the activity alive.
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), other.getStatus());
        assertFalse(bridge.activity.isDestroyed());
        bridge.call("GetIntoAddFamliyPlugin", "addFamilyMember", "[]");
        // Only the addFamilyMember action finishes the hosting activity.
        assertTrue(bridge.activity.isDestroyed());
    }

    @Test
    public void alertShowsItsTitleOverItsMessage() {
        bridge.call("SXInterfaceOperationPlugin", SXPluginUntil.alertMessage, "[{\"title\":\"提示\",\"message\":\"确定删除这条记录吗？\"}]");
        // Robolectric keeps the last dialog shown, which is the alert the plugin just built.
        android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("提示", ((android.widget.TextView) box.findViewById(com.norvobex.R.id.tv_dialog_title)).getText().toString());
        assertEquals("确定删除这条记录吗？", ((android.widget.TextView) box.findViewById(com.norvobex.R.id.tv_new_version)).getText().toString());
    }

    @Test
    public void aFollowCheckAnsweredWithNoInstitutionsIsAnswered() throws Exception {
        // the institution is not stored here, so the plugin asks the server, whose list is empty
        hosts.RestServer server = serverWithNoInstitutions();
        try {
            // answered drives the main looper until the server's reply has been turned into a
            // result.
            String id = answered(bridge.call("SXInstitutionPlugin", SXPluginUntil.checkIfUserFollowInstitution,
                    "[{\"institutionId\":\"org-9\"}]"));
            assertEquals(1, bridge.of(id).size());
            assertFalse(Bridge.ok(bridge.first(id)));
            // With no institution listed, the id org-9 is reported as invalid.
            assertEquals(CordovaUtils.RESCODE_INVALID_ORGID, Bridge.json(bridge.first(id)).getString("resCode"));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails, letting the
            // next server bind.
            server.stop();
        }
    }

    @Test
    public void aMessageToAnInstitutionTheServerDoesNotListIsAnswered() throws Exception {
        hosts.RestServer server = serverWithNoInstitutions();
        try {
            String id = answered(bridge.call("SXInstitutionPlugin", SXPluginUntil.sendMsgToInstitution,
                    "[{\"institutionId\":\"org-9\"}]"));
            assertEquals(1, bridge.of(id).size());
            assertFalse(Bridge.ok(bridge.first(id)));
            // The same empty list gives a different code for this action: no valid menu for the
            // institution.
            assertEquals(CordovaUtils.RESCODE_ALL_MENUID_INVALID, Bridge.json(bridge.first(id)).getString("resCode"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPlayingVoiceStopsWhenAnotherPageLoads() throws Exception {
        // a second of a tone, recorded into the plugin's voice folder as the app records
        java.io.File spx = new java.io.File(com.norvobex.utile.ConsUtil.SX_STRING_PLUGIN_VOICE_FOLDER, "played.spx");
        spx.getParentFile().mkdirs();
        // Records one second of tone with the real Speex recorder, so the player gets a playable
        // file.
        com.norvobex.speex.SpeexVoiceTest.recordTone(spx);
        // Every media source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can play as soon as it is asked.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));

        bridge.call("SXAudioPlugin", SXPluginUntil.onPlayVoice, "[{\"localId\":\"" + spx.getPath() + "\"}]");
        // The plugin's MediaPlayer is private, so it is read by reflection to see whether it is
        // playing.
        android.media.MediaPlayer player = org.robolectric.util.ReflectionHelpers.getField(
                bridge.webView.getPluginManager().getPlugin("SXAudioPlugin"), "mMediaPlayer");
        assertTrue(player.isPlaying());
        // onReset is what the plugin manager runs when a new page starts loading; the player must
        // be stopped by it.
        bridge.webView.getPluginManager().onReset(); // another page starts loading
        assertFalse(player.isPlaying());
        // stopping the voice no longer playing is answered
        String stop = bridge.call("SXAudioPlugin", SXPluginUntil.stopVoice, "[{\"localId\":\"" + spx.getPath() + "\"}]");
        // Once the reset has stopped the player there is no voice left to stop, which is reported
        // as RESCODE_NO_RECORDING.
        assertEquals(CordovaUtils.RESCODE_NO_RECORDING, Bridge.json(bridge.first(stop)).getString("resCode"));
    }

    /** The REST stand-in, its institution list (institution/getlist.do) empty. */
    private static hosts.RestServer serverWithNoInstitutions() throws Exception {
        // Initialises the app's server URLs from the application before the local server starts.
        com.norvobex.utile.ResUrlUtils.initServerUrl(org.robolectric.RuntimeEnvironment.getApplication());
        hosts.RestServer server = new hosts.RestServer(hosts.HostData.fromSeed());
        // An earlier test's server may still hold the port, so binding is retried every 100 ms for
        // up to 60 s before the BindException is rethrown.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                server.start();
                break;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // Replies to the institution list with an empty array under object, after the status
        // fields that result(1, "ok") builds.
        server.route("institution/getlist.do", (req, srv) -> {
            java.util.Map<String, Object> m = hosts.RestServer.result(1, "ok");
            m.put("object", new java.util.ArrayList<Object>());
            return m;
        });
        return server;
    }

    /** Runs the main looper until the call has an answer (at most 10 s); returns its id. */
    private String answered(String id) throws InterruptedException {
        // Idling the main looper lets callbacks posted there run; after 10 s the id is returned
        // anyway, and the caller's size assertion then reports the missing answer.
        long end = System.currentTimeMillis() + 10000;
        while (bridge.of(id).isEmpty() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return id;
    }

    @Test
    public void unknownActionsAndServicesAreInvalid() {
        // An unknown action on a known plugin gives INVALID_ACTION, while an unknown service name
        // gives CLASS_NOT_FOUND_EXCEPTION.
        PluginResult action = bridge.first(bridge.call("SXLocalStoragePlugin", "noSuchAction", "[]"));
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), action.getStatus());
        PluginResult service = bridge.first(bridge.call("NoSuchPlugin", "backupData", "[]"));
        assertEquals(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION.ordinal(), service.getStatus());
    }
}
