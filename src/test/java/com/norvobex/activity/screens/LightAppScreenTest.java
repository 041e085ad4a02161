package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.norvobex.R;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.MsgList_ItemBean;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Opening a light app in the web screen: the shared zip and the app's zip come from the server,
 * are unpacked into www and the app's page is loaded; the page's plugin calls then reach the
 * plugins through the web view's bridge and their answers come back to the page's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppScreenTest extends ScreenTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final String www = ConsUtil.dir_data_h5_inspector;
    private final String cache = ConsUtil.dir_appcache_h5_inspector;

    @org.junit.After
    public void restore() {
        ConsUtil.dir_data_h5_inspector = www;
        ConsUtil.dir_appcache_h5_inspector = cache;
        SiXinApplication.isGetApiAccess = false;
        SiXinApplication.isNetworkOrLocal = false;
        SiXinApplication.isLocalHtml = false;
    }

    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    private static ExplorationAppsBean app(String name, byte[] zip, int ctype) throws Exception {
        ExplorationAppsBean bean = new ExplorationAppsBean();
        bean.name = name;
        bean.ctype = ctype;
        bean.htmlFile = hosts.rest.baseUrl() + "files/" + hosts.rest.data.storeFile(name + ".zip", zip);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
            md5.append(String.format("%02x", b & 0xff));
        }
        bean.filemd5 = md5.toString();
        return bean;
    }

    @Test
    public void lightAppOpensAndItsPageReachesThePlugins() throws Exception {
        ConsUtil.dir_data_h5_inspector = tmp.newFolder("www").getPath() + "/";
        ConsUtil.dir_appcache_h5_inspector = tmp.newFolder("cache").getPath();
        ExplorationAppsBean common = app("common", zip("common/js/sx.js", "var sx = {};"), 2);
        ExplorationAppsBean diary = app("diary", zip("diary/html/index.html", "<html><title>Diary</title></html>"), 1);
        diary.url = "diary/html/index.html?";
        diary.appUUID = "diary-uuid";
        MsgList_ItemBean item = new MsgList_ItemBean();
        item.url = diary.url;
        item.title = "Diary";
        item.appUUID = diary.appUUID;
        item.msg_type = ConsUtil.gt_msg_html;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CordovaWebViewActivity.class)
                .putExtra("msgitembean", item).putExtra("explorationAppsBean", diary)
                .putExtra("commonBean", common).putExtra("type", diary.type);

        // the splash copies the page-side cordova.js (assets/cordova.zip) into the app's files
        com.norvobex.utile.FileUtils.copyAssetFileToFiles(org.robolectric.RuntimeEnvironment.getApplication(), "cordova.zip");
        final CordovaWebViewActivity screen = Robolectric.buildActivity(CordovaWebViewActivity.class, intent).setup().get();
        final SystemWebView webView = (SystemWebView) screen.findViewById(R.id.webview_ipsa);
        final String page = "file://" + ConsUtil.dir_data_h5_inspector + diary.url;
        waitFor(() -> page.equals(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(new File(ConsUtil.dir_data_h5_inspector, "common/js/sx.js").isFile());
        assertTrue(new File(ConsUtil.dir_data_h5_inspector, "diary/html/index.html").isFile());
        waitFor(() -> new File(ConsUtil.dir_data_h5_inspector, "cordova.js").isFile());
        assertEquals("diary-uuid", SiXinApplication.appUUID);

        // the web view tells the screen the local page started: local pages may use the api
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, page, null);
        assertTrue(SiXinApplication.isLocalHtml);

        // the page's script calls through the bridge the engine installed
        SystemWebViewEngine.ExposedJsApi bridge = (SystemWebViewEngine.ExposedJsApi) shadowOf(webView)
                .getJavascriptInterface("_cordovaNative");
        bridge.exec("SXBasicPlugin", "checkPluginApi", "cb1",
                "[{\"apiList\":[\"Basic|checkPluginApi\",\"LocalStorage|backupData\"]}]");
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb1\""));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb1\",true,"));
        assertTrue(answer, answer.contains("\"checkPluginApi\":true") && answer.contains("\"backupData\":true"));

        // an api the app does not have is refused by name
        bridge.exec("SXBasicPlugin", "checkPluginApi", "cb2", "[{\"apiList\":[\"Basic|noSuchApi\"]}]");
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb2\""));
        answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb2\",false,"));
        assertTrue(answer, answer.contains(CordovaUtils.RESCODE_API_NOT_EXIST) && answer.contains("noSuchApi"));

        // the page changes the title through its plugin
        bridge.exec("JXChangeNavTitlePlugin", "changeNavTitle", "cb3", "[\"{\\\"name\\\":\\\"My diary\\\"}\"]");
        waitFor(() -> "My diary".equals(String.valueOf(((android.widget.TextView) screen.findViewById(R.id.title_textview)).getText())));
    }

    @Test
    public void scannedTextIsShownAndScanResultGoesToThePage() throws Exception {
        SiXinApplication.isNetworkOrLocal = true;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CordovaWebViewActivity.class)
                .putExtra("url", hosts.rest.baseUrl() + "files/none/index.html");
        CordovaWebViewActivity screen = Robolectric.buildActivity(CordovaWebViewActivity.class, intent).setup().get();
        SystemWebView webView = (SystemWebView) screen.findViewById(R.id.webview_ipsa);
        SiXinApplication.isGetApiAccess = true;
        SystemWebViewEngine.ExposedJsApi bridge = (SystemWebViewEngine.ExposedJsApi) shadowOf(webView)
                .getJavascriptInterface("_cordovaNative");

        // the page asks for a scan and wants the result
        bridge.exec("SXQRCodePlugin", "scanQRCode", "cb9", "[{\"needResult\":1}]");
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(com.norvobex.zxing.CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        Intent data = new Intent().putExtra("url", "ticket-42").putExtra("LoadData", "2");
        shadowOf(screen).receiveResult(scan.intent, android.app.Activity.RESULT_OK, data);
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb9\""));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("cordova.callbackFromNative(\"cb9\",true,") && answer.contains("ticket-42"));
        // a text (not an address) is shown in the scan result page
        ShadowWebView.LoadData shown = shadowOf(webView).getLastLoadData();
        assertTrue(shown.data, shown.data.contains("<p>ticket-42</p>"));
    }
}
