package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.norvobex.activity.HealthPdfActivity;
import com.norvobex.activity.activity_II.SparrowMapViewActivity;
import com.norvobex.bean.Hospitals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The hospital map places its marker without a network; the PDF screen opens a downloaded file. */
@RunWith(RobolectricTestRunner.class)
public class MapAndPdfTest extends HomeTestBase {

    @Test
    public void hospitalMapPlacesItsMarker() {
        Hospitals h = new Hospitals();
        h.hospitalName = "市第一人民医院";
        h.latitude = "30.27";
        h.longitude = "120.15";
        Intent open = new Intent().putExtra("type", "hospital").putExtra("data", h);
        SparrowMapViewActivity map = Robolectric.buildActivity(SparrowMapViewActivity.class, open).setup().get();
        List<Marker> markers = first(map.getWindow().getDecorView(), MapView.class).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(30.27, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(120.15, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals("市第一人民医院", map.tvTitle.getText().toString());
    }

    @Test
    public void pdfScreenOpensTheFile() throws Exception {
        java.io.File pdf = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        java.nio.file.Files.write(pdf.toPath(), onePagePdf());
        Intent open = new Intent().putExtra("url", pdf.getPath());
        HealthPdfActivity screen = Robolectric.buildActivity(HealthPdfActivity.class, open).setup().get();
        // the pages are drawn by the platform's PdfRenderer, which the host (Robolectric) lacks:
        // the screen opens on the file and shows its PDF view
        assertNotNull(first(screen.getWindow().getDecorView(), com.joanzapata.pdfview.PDFView.class));
        assertFalse(screen.isFinishing());
    }

    /** A one-page PDF (objects, cross-reference table and trailer with their byte offsets). */
    static byte[] onePagePdf() {
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int at = sb.length();
        sb.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }
}
