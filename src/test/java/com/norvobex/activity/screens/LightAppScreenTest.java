/*
 * Runs the light-app web screen end to end. MainActivity fetches the zip list, and the me tab's
 * health record starts CordovaWebViewActivity, which unpacks the zips into the www folder and
 * loads the app's local page. The test then calls the _cordovaNative bridge directly, as the
 * page's script would, and reads the JavaScript the plugins send back through
 * cordova.callbackFromNative. The www and cache folders and the SiXinApplication flags are static,
 * so the test points the folders at temporary ones and restore resets everything after each test.
 * The other two tests open a remote page and drive the scan and voice-upload plugins.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.norvobex.R;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/**
 * Opening a light app in the web screen from the me tab: the shared zip and the app's zip come from the
 * server, are unpacked into www and the app's page is loaded; the page's plugin calls then reach the
 * plugins through the web view's bridge and their answers (the signed-in user among them) come back to
 * the page's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppScreenTest extends ScreenTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read when the test object is created, so restore can put back the static folders the tests
     * replace.
     */
    private final String www = ConsUtil.dir_data_h5_inspector;
    private final String cache = ConsUtil.dir_appcache_h5_inspector;

    @org.junit.After
    public void restore() {
        ConsUtil.dir_data_h5_inspector = www;
        ConsUtil.dir_appcache_h5_inspector = cache;
        // These static flags are set by the tests and by the screen. Clearing them keeps them from
        // leaking into later tests.
        SiXinApplication.isGetApiAccess = false;
        SiXinApplication.isNetworkOrLocal = false;
        SiXinApplication.isLocalHtml = false;
    }

    @Test
    public void lightAppOpensAndItsPageReachesThePlugins() throws Exception {
        // The trailing slash is needed because the page URL is built by appending app.url directly
        // to this folder.
        ConsUtil.dir_data_h5_inspector = tmp.newFolder("www").getPath() + "/";
        ConsUtil.dir_appcache_h5_inspector = tmp.newFolder("cache").getPath();
        ConsUtil.user_id = "10002";
        com.norvobex.utile.SharedPreferencesUtil prefs = com.norvobex.utile.SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.putUserId("10002");
        prefs.putLoginStatus("0");
        // the me tab's health record opens the light app of type 16 from the home's list
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity stores the zip list in the preferences. Waiting until it mentions monitor
        // ensures the light app is listed before the tabs are used.
        waitFor(() -> prefs.getZipJson().contains("monitor"));
        com.norvobex.Taps.tap(main, "我的");
        // Index 4 of the static mainFragments is the me tab, and its view holds 健康档案.
        android.view.View me = ((android.support.v4.app.Fragment) MainActivity.mainFragments.get(4)).getView();
        com.norvobex.Taps.tap(me, "健康档案");
        Intent intent = shadowOf(main).getNextStartedActivity();
        ExplorationAppsBean app = (ExplorationAppsBean) intent.getSerializableExtra("explorationAppsBean");
        assertEquals(16, app.type);

        // the splash copies the page-side cordova.js (assets/cordova.zip) into the app's files
        com.norvobex.utile.FileUtils.copyAssetFileToFiles(org.robolectric.RuntimeEnvironment.getApplication(), "cordova.zip");
        // The controller is kept so the same screen can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<CordovaWebViewActivity> shown = Robolectric.buildActivity(CordovaWebViewActivity.class, intent).setup();
        final CordovaWebViewActivity screen = shown.get();
        final SystemWebView webView = (SystemWebView) screen.findViewById(R.id.webview_ipsa);
        final String page = "file://" + ConsUtil.dir_data_h5_inspector + app.url;
        // The URL carries the user's phone number and a time parameter, so only this fixed part is
        // checked.
        assertTrue(page, page.contains("monitor/html/index.html?&userPhone=10002&time="));
        waitFor(() -> page.equals(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(new File(ConsUtil.dir_data_h5_inspector, "common/js/common.js").isFile());
        assertTrue(new File(ConsUtil.dir_data_h5_inspector, "monitor/html/index.html").isFile());
        // cordova.js arrives after the unpacking has finished, hence the separate wait.
        waitFor(() -> new File(ConsUtil.dir_data_h5_inspector, "cordova.js").isFile());

        // the web view tells the screen the local page started: local pages may use the api
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The shadow web view does not run the page, so the client's callback is called by hand.
        // With a local file URL, it sets isLocalHtml.
        client.onPageStarted(webView, page, null);
        assertTrue(SiXinApplication.isLocalHtml);

        // the page's script calls through the bridge the engine installed
        SystemWebViewEngine.ExposedJsApi bridge = (SystemWebViewEngine.ExposedJsApi) shadowOf(webView)
                .getJavascriptInterface("_cordovaNative");
        // exec takes the plugin name, the action, a callback id and the arguments as a JSON array
        // string. Both listed apis exist, so each one is true in the answer.
        bridge.exec("SXBasicPlugin", "checkPluginApi", "cb1",
                "[{\"apiList\":[\"Basic|checkPluginApi\",\"LocalStorage|backupData\"]}]");
        // Plugins answer asynchronously, so the test polls until the last evaluated script names
        // this callback id.
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb1\""));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        // The second argument of callbackFromNative is the success flag.
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb1\",true,"));
        assertTrue(answer, answer.contains("\"checkPluginApi\":true") && answer.contains("\"backupData\":true"));

        // an api the app does not have is refused by name
        bridge.exec("SXBasicPlugin", "checkPluginApi", "cb2", "[{\"apiList\":[\"Basic|noSuchApi\"]}]");
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb2\""));
        answer = shadowOf(webView).getLastEvaluatedJavascript();
        // An api that does not exist fails the callback (false). The answer carries the not-exist
        // code and the api's name.
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb2\",false,"));
        assertTrue(answer, answer.contains(CordovaUtils.RESCODE_API_NOT_EXIST) && answer.contains("noSuchApi"));

        // the page reads the signed-in user (stored when the me tab showed)
        bridge.exec("SXUserInfoPlugin", "getUserInfo", "cb4", "[{\"isGetDetailInfo\":true}]");
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb4\""));
        answer = shadowOf(webView).getLastEvaluatedJavascript();
        // The user stored while the me tab showed reaches the page: the call succeeds and the
        // answer carries that user's data.
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb4\",true,") && answer.contains("13800000002"));

        // the page changes the title through its plugin
        bridge.exec("JXChangeNavTitlePlugin", "changeNavTitle", "cb3", "[\"{\\\"name\\\":\\\"My diary\\\"}\"]");
        // The title text changes off the calling thread, so the test waits for it.
        waitFor(() -> "My diary".equals(String.valueOf(((android.widget.TextView) screen.findViewById(R.id.title_textview)).getText())));

        // after a pause (another screen over it) and back, the page's title still reaches the screen
        shown.pause().resume();
        bridge.exec("JXChangeNavTitlePlugin", "changeNavTitle", "cb5", "[\"{\\\"name\\\":\\\"Diary\\\"}\"]");
        waitFor(() -> "Diary".equals(String.valueOf(((android.widget.TextView) screen.findViewById(R.id.title_textview)).getText())));
    }

    @Test
    public void scannedTextIsShownAndScanResultGoesToThePage() throws Exception {
        SiXinApplication.isNetworkOrLocal = true;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CordovaWebViewActivity.class)
                .putExtra("url", hosts.rest.baseUrl() + "files/none/index.html");
        CordovaWebViewActivity screen = Robolectric.buildActivity(CordovaWebViewActivity.class, intent).setup().get();
        SystemWebView webView = (SystemWebView) screen.findViewById(R.id.webview_ipsa);
        // Set after the screen is built, so the plugin calls that follow run with api access on.
        SiXinApplication.isGetApiAccess = true;
        SystemWebViewEngine.ExposedJsApi bridge = (SystemWebViewEngine.ExposedJsApi) shadowOf(webView)
                .getJavascriptInterface("_cordovaNative");

        // the page asks for a scan and wants the result
        bridge.exec("SXQRCodePlugin", "scanQRCode", "cb9", "[{\"needResult\":1}]");
        // With needResult 1, the plugin starts CaptureActivity for a result, and the test answers
        // that request itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(com.norvobex.zxing.CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The result intent carries the scanned text under "url" and a "LoadData" value of "2".
        Intent data = new Intent().putExtra("url", "ticket-42").putExtra("LoadData", "2");
        shadowOf(screen).receiveResult(scan.intent, android.app.Activity.RESULT_OK, data);
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb9\""));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb9\",true,") && answer.contains("ticket-42"));
        // a text (not an address) is shown in the scan result page
        ShadowWebView.LoadData shown = shadowOf(webView).getLastLoadData();
        assertTrue(shown.data, shown.data.contains("<p>ticket-42</p>"));
    }

    @Test
    public void recordedVoiceIsUploaded() throws Exception {
        SiXinApplication.isNetworkOrLocal = true;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CordovaWebViewActivity.class)
                .putExtra("url", hosts.rest.baseUrl() + "files/none/index.html");
        CordovaWebViewActivity screen = Robolectric.buildActivity(CordovaWebViewActivity.class, intent).setup().get();
        SystemWebView webView = (SystemWebView) screen.findViewById(R.id.webview_ipsa);
        SiXinApplication.isGetApiAccess = true;
        // The recording is a 64-byte file of zeros in the plugin's voice folder. Its name,
        // voice1.spx, is what the answer is matched on.
        File voice = new File(ConsUtil.SX_STRING_PLUGIN_VOICE_FOLDER, "voice1.spx");
        voice.getParentFile().mkdirs();
        java.nio.file.Files.write(voice.toPath(), new byte[64]);

        // the page saves a recording, without asking for the progress tips
        ((SystemWebViewEngine.ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative"))
                .exec("SXAudioPlugin", "uploadVoice", "cb6", "[{\"localId\":\"" + voice.getPath() + "\"}]");
        // The callback must succeed and name the file, showing that the upload finished for that
        // local id.
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb6\""));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb6\",true,") && answer.contains("voice1.spx"));
    }
}
