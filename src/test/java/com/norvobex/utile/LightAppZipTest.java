/*
 * Runs DownZipUtils against a local RestServer that serves zip bytes stored by each test, and
 * collects every message the utilities post to a main-looper handler. The tests wait for those
 * messages by polling. The static ConsUtil download and unpack folders point to a temporary folder
 * for each test and are put back afterwards, so nothing lands in the app's own folders. The call
 * order follows the web screen: downloaderZip, then awaitDownloaded, then doZipExtractorWork with
 * the bean and flag carried by the final download message.
 */
package com.norvobex.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvobex.bean.ExplorationAppsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import hosts.HostData;
import hosts.RestServer;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Opening a light app: its zip is downloaded from the server (checked against its MD5), unpacked
 * into the www folder and its page loaded in the Cordova web view, as the web screens' handler
 * drives it (100 downloaded with the caller's flag, 101 unpacked, 500 failed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LightAppZipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private RestServer server;
    /**
     * Only touched on the test thread. Robolectric runs the main looper there, so handleMessage
     * runs only while await idles it.
     */
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;
    /**
     * Field initialisers run before setUp, so these hold the app's own folders, which tearDown
     * puts back into the static fields.
     */
    private final String www = ConsUtil.dir_data_h5_inspector;
    private final String cache = ConsUtil.dir_appcache_h5_inspector;

    @Before
    public void setUp() throws Exception {
        server = new RestServer(HostData.fromSeed()).start(0);
        ConsUtil.dir_appcache_h5_inspector = tmp.newFolder("cache").getPath();
        // The trailing slash matters because the tests build paths by plain concatenation, as in
        // dir + "diary/html/index.html"; without it the folder and file names would run together.
        ConsUtil.dir_data_h5_inspector = tmp.newFolder("www").getPath() + "/";
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a Message once handleMessage returns, so only a copy keeps
                // what, arg2 and obj readable for later asserts.
                Message copy = new Message();
                copy.copyFrom(msg);
                messages.add(copy);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
        ConsUtil.dir_data_h5_inspector = www;
        ConsUtil.dir_appcache_h5_inspector = cache;
    }

    /**
     * Builds a one-entry zip in memory. Closing the stream writes the zip's central directory, so
     * the bytes are only taken after close.
     */
    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Turns each of the 16 digest bytes into two lowercase hex digits, for example 0x0a into "0a",
     * which gives a 32-character string.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * htmlFile is whatever URL the server gives for the stored bytes. url is relative to the www
     * folder and keeps its trailing "?", which shows up again in the loaded URL checked by the
     * first test.
     */
    private ExplorationAppsBean app(byte[] zip, String md5) {
        ExplorationAppsBean bean = new ExplorationAppsBean();
        bean.id = 1005;
        bean.ctype = 1;
        bean.htmlFile = server.baseUrl() + "files/" + server.data.storeFile("diary.zip", zip);
        bean.filemd5 = md5;
        bean.url = "diary/html/index.html?";
        return bean;
    }

    /** Waits for a message with what; fails after 10 s. */
    private Message await(int what) throws Exception {
        // Returns the first message in the list with a matching what, so waiting twice for the
        // same code returns the same message unless the caller removes it or clears the list
        // first.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : messages) {
                if (m.what == what) {
                    return m;
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no message " + what + " in " + messages);
    }

    /** Waits for the end of a download: 100 with the caller's flag (progress has arg2 0). */
    private Message awaitDownloaded() throws Exception {
        // Progress messages have arg2 0 and are dropped one by one. A caller that passed flag 0
        // would never see this loop end before the 10 s limit.
        Message m = await(100);
        while (m.arg2 == 0) {
            messages.remove(m);
            m = await(100);
        }
        return m;
    }

    @Test
    public void appIsDownloadedUnpackedAndLoaded() throws Exception {
        byte[] zip = zip("diary/html/index.html", "<html><title>Diary</title></html>");
        ExplorationAppsBean bean = app(zip, md5(zip));

        DownZipUtils.downloaderZip(bean, RuntimeEnvironment.getApplication(), handler, 1);
        await(102);
        Message downloaded = awaitDownloaded();
        assertEquals(1, downloaded.arg2);
        assertEquals(100, bean.progress);

        // The bean and flag come from the download message rather than from the test's own
        // variables, as the handler of a web screen would pass them on.
        DownZipUtils.doZipExtractorWork((ExplorationAppsBean) downloaded.obj, handler, RuntimeEnvironment.getApplication(), downloaded.arg2);
        Message unpacked = await(101);
        assertEquals(1, unpacked.arg2);
        File page = new File(ConsUtil.dir_data_h5_inspector + "diary/html/index.html");
        assertTrue(page.isFile());
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("Diary"));

        // the web screen then loads it through the Cordova web view
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SystemWebView webView = new SystemWebView(activity);
        CordovaWebViewImpl cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));
        cordovaWebView.init(new CordovaInterfaceImpl(activity), new ArrayList<org.apache.cordova.PluginEntry>(), null);
        cordovaWebView.loadUrl("file://" + ConsUtil.dir_data_h5_inspector + bean.url);
        // page.getPath() equals the www path plus the relative url only because the www path ends
        // in a slash; the "?" taken from bean.url is kept at the end.
        assertEquals("file://" + page.getPath() + "?", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void sameZipIsNotFetchedTwice() throws Exception {
        byte[] zip = zip("diary/html/index.html", "v1");
        ExplorationAppsBean bean = app(zip, md5(zip));
        DownZipUtils.downloaderZip(bean, RuntimeEnvironment.getApplication(), handler, 2);
        awaitDownloaded();
        // Without clearing, awaitDownloaded would at once return the 100 message of the first
        // download.
        messages.clear();
        // the server no longer has it: the local copy with the same MD5 is used
        bean.htmlFile = server.baseUrl() + "files/gone/diary.zip";
        DownZipUtils.downloaderZip(bean, RuntimeEnvironment.getApplication(), handler, 2);
        Message again = awaitDownloaded();
        assertEquals(2, again.arg2);
    }

    @Test
    public void corruptOrMissingZipFails() throws Exception {
        byte[] zip = zip("diary/html/index.html", "v1");
        // This bean's digest is not the one computed from its bytes. The download must fail with
        // the caller's flag in arg2 and leave no zip file behind.
        ExplorationAppsBean changed = app(zip, "00000000000000000000000000000000");
        DownZipUtils.downloaderZip(changed, RuntimeEnvironment.getApplication(), handler, 1);
        assertEquals(1, await(500).arg2);
        assertFalse(DownZipUtils.zipFile(changed).exists());

        messages.clear();
        ExplorationAppsBean missing = app(zip, md5(zip));
        // A URL the server does not serve must end in 500 as well.
        missing.htmlFile = server.baseUrl() + "files/none/other.zip";
        DownZipUtils.downloaderZip(missing, RuntimeEnvironment.getApplication(), handler, 1);
        await(500);

        messages.clear();
        ExplorationAppsBean notDownloaded = app(zip, md5(zip));
        notDownloaded.htmlFile = server.baseUrl() + "files/none/never.zip";
        // Unpacking a bean whose zip was never downloaded must fail and create no diary folder.
        DownZipUtils.doZipExtractorWork(notDownloaded, handler, RuntimeEnvironment.getApplication(), 1);
        await(500);
        assertFalse(new File(ConsUtil.dir_data_h5_inspector + "diary").exists());
    }

    /** A checkup report tapped in a chat before the home has stored its app list opens nothing. */
    @Test
    public void reportBeforeTheAppListIsStoredOpensNothing() {
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Activity2WebViewUtils.IntentWebview(chat, "体检报告", "13800000002", "1", false);
        // No activity was started by the call.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
