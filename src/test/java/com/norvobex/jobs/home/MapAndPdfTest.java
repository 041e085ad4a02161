/*
 * Robolectric tests that drive two screens end to end. The first builds the map activity from an
 * intent carrying a Hospitals record, then reads the markers from the MapView found in its view
 * tree. The second serves a generated PDF from the test REST server and has a Cordova page call
 * the download plugin through the JavaScript bridge. It then opens the PDF screen from the intent
 * that the web activity started. The helpers rest and pdfOnServer both reach that server through a
 * private static field of ScreenTestBase, read by reflection. The first, waitFor and started
 * helpers are inherited.
 */
package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.norvobex.R;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.activity.HealthPdfActivity;
import com.norvobex.activity.activity_II.SparrowMapViewActivity;
import com.norvobex.activity.screens.ScreenTestBase;
import com.norvobex.bean.Hospitals;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The hospital map places its marker without a network; a PDF that a light app downloads opens with all its pages. */
@RunWith(RobolectricTestRunner.class)
public class MapAndPdfTest extends HomeTestBase {

    @Test
    public void hospitalMapPlacesItsMarker() {
        Hospitals h = new Hospitals();
        h.hospitalName = "市第一人民医院";
        h.latitude = "30.27";
        h.longitude = "120.15";
        // The coordinates go in as strings, and the assertions below expect them as the marker's
        // doubles, 30.27 and 120.15, within 1e-9.
        Intent open = new Intent().putExtra("type", "hospital").putExtra("data", h);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // marker must already be placed when it returns, because nothing waits here.
        SparrowMapViewActivity map = Robolectric.buildActivity(SparrowMapViewActivity.class, open).setup().get();
        // The MapView is found by type in the decor view, not by id, and exactly one screen marker
        // is expected: the hospital's own.
        List<Marker> markers = first(map.getWindow().getDecorView(), MapView.class).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(30.27, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(120.15, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals("市第一人民医院", map.tvTitle.getText().toString());
    }

    @Test
    public void downloadedPdfShowsItsPages() throws Exception {
        // a three-page report on the server
        String url = pdfOnServer("report.pdf", 3);
        hosts.RestServer rest = rest();

        // a light app's page in the web screen hands the address to the download plugin
        Intent page = new Intent().putExtra("url", rest.baseUrl() + "files/none/index.html");
        CordovaWebViewActivity web = Robolectric.buildActivity(CordovaWebViewActivity.class, page).setup().get();
        // The cast to SystemWebView means the activity must use Cordova's system engine. The
        // object registered as _cordovaNative is what page JavaScript calls, so exec with a
        // service, an action, callback id cb1 and a JSON array holding the URL plays the page's
        // call without running any script.
        SystemWebView webView = (SystemWebView) web.findViewById(R.id.webview_ipsa);
        ((SystemWebViewEngine.ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative"))
                .exec("JXDownLoadFilePlugin", "downloadImage", "cb1", "[\"" + url + "\"]");
        // The download does not finish inside exec. The test polls until the web activity has
        // asked to start another activity, which marks the end of the download.
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        // HealthPdfActivity is built from the intent that started returns for that class, so it
        // gets the extras the plugin set. visible() makes sure the view is laid out before its
        // pages are counted.
        HealthPdfActivity screen = Robolectric.buildActivity(HealthPdfActivity.class, started(web, HealthPdfActivity.class))
                .setup().visible().get();
        // 3 matches the pages that pdfOnServer wrote, so the whole file arrived and was parsed.
        assertEquals(3, first(screen.getWindow().getDecorView(), com.joanzapata.pdfview.PDFView.class).getPageCount());
    }

    @Test
    public void aPdfOpensAfterACancelledDownload() throws Exception {
        // A one-page file is enough, because only where the second download leads is checked.
        String url = pdfOnServer("note.pdf", 1);
        hosts.RestServer rest = rest();
        Intent page = new Intent().putExtra("url", rest.baseUrl() + "files/none/index.html");
        CordovaWebViewActivity web = Robolectric.buildActivity(CordovaWebViewActivity.class, page).setup().get();
        SystemWebView webView = (SystemWebView) web.findViewById(R.id.webview_ipsa);
        SystemWebViewEngine.ExposedJsApi js = (SystemWebViewEngine.ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");

        // the user cancels a first download, then downloads again
        js.exec("JXDownLoadFilePlugin", "downloadImage", "cb1", "[\"" + url + "\"]");
        // Cancels the latest dialog, taken to be the one the first download showed.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        // Waits until some evaluated JavaScript mentions cb1, meaning the cancelled call was
        // answered, before the second call starts.
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"cb1\""));
        js.exec("JXDownLoadFilePlugin", "downloadImage", "cb2", "[\"" + url + "\"]");
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        // The second download must still reach the PDF screen, so the cancel leaves nothing that
        // blocks later downloads.
        assertEquals(HealthPdfActivity.class.getName(), shadowOf(web).peekNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The field is private to ScreenTestBase, so it is opened by reflection. get(null) works
     * because the field is static, and it is read again on every call.
     */
    private static hosts.RestServer rest() throws Exception {
        java.lang.reflect.Field f = ScreenTestBase.class.getDeclaredField("hosts");
        f.setAccessible(true);
        return ((hosts.Hosts) f.get(null)).rest;
    }

    /** A PDF of the given number of pages, stored on the server; its address. */
    private static String pdfOnServer(String name, int pages) throws Exception {
        java.io.ByteArrayOutputStream pdf = new java.io.ByteArrayOutputStream();
        // try-with-resources closes the PDDocument after saving, even if save throws.
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                // Every page is a blank A4 page, because only the page count is checked.
                doc.addPage(new PDPage(PDRectangle.A4));
            }
            doc.save(pdf);
        }
        // The URL is baseUrl, then files/, then whatever storeFile returns for the stored bytes.
        return rest().baseUrl() + "files/" + rest().data.storeFile(name, pdf.toByteArray());
    }
}
