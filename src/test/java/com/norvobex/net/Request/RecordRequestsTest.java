package com.norvobex.net.Request;

import static org.junit.Assert.assertEquals;

import com.norvobex.bean.BloodPressureListBean;
import com.norvobex.bean.DateBean;
import com.norvobex.bean.EcgDateBaseBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.utile.ConsUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Blood-pressure and ECG histories (what is uploaded is listed) and the doctor's tracking notes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordRequestsTest {

    @AfterClass
    public static void stopServer() {
        Rest.stop();
    }

    @Before
    public void setUp() throws Exception {
        Rest.start();
        ConsUtil.user_id = "10002";
    }

    @Test
    public void uploadedBloodPressureIsListedInItsWindow() throws Exception {
        // The window from 2026-12-01 to 2026-12-09 with "0" holds one seeded reading with systolic
        // 128.
        BloodPressureListBean seeded = Rest.send(new SparrowBloodPressureListRequest("2026-12-01", "2026-12-09", "0"),
                BloodPressureListBean.class);
        assertEquals(1, seeded.data.bloodPressures.size());
        assertEquals(128, seeded.data.bloodPressures.get(0).systolic);

        // An upload of 118/76 with pulse 66 at 20:00 on the window's last day succeeds. An upload
        // with a non-numeric systolic value is refused with code "1".
        assertEquals("0", Rest.send(new SparrowUpBloodPressureRequest("", "118", "76", "66", "0", "", "",
                "2026-12-09 20:00:00", "1"), DateBean.class).code);
        assertEquals("1", Rest.send(new SparrowUpBloodPressureRequest("", "高", "76", "66", "0", "", "",
                "2026-12-09 21:00:00", "1"), DateBean.class).code);

        BloodPressureListBean after = Rest.send(new SparrowBloodPressureListRequest("2026-12-01", "2026-12-09", "0"),
                BloodPressureListBean.class);
        // Two readings now, not three: the refused one was not stored. The new one comes first,
        // and an end date of 2026-12-09 includes readings later that same day.
        assertEquals(2, after.data.bloodPressures.size());
        assertEquals(118, after.data.bloodPressures.get(0).systolic);
        assertEquals(66, after.data.bloodPressures.get(0).pulse);
    }

    @Test
    public void savedEcgIsInTheHistory() throws Exception {
        // Locale.US keeps the formatted digits ASCII whatever the default locale is; nothing is on
        // record for today before the save.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(0, Rest.send(new SparroweecHisRequest("10002", today, today, "1"), EcgDateBaseBean.class)
                .data.list.size());
        // The save's reply is not checked; its effect is asserted below through the history.
        Rest.send(new SparroweecSaveRequest("10002", "55", "68", "101", "60-100", "60-100", "窦性心律",
                "600", "880", "1090", "低", "", "", "", "60"), HealthBaseBean.class);

        // With empty dates the history holds 2 entries, the new one first (highest "101"), all on
        // one page, and page 2 is empty.
        EcgDateBaseBean history = Rest.send(new SparroweecHisRequest("10002", "", "", "1"), EcgDateBaseBean.class);
        assertEquals(2, history.data.list.size());
        assertEquals("101", history.data.list.get(0).highest);
        assertEquals(1, history.data.totalPages);
        assertEquals(0, Rest.send(new SparroweecHisRequest("10002", "", "", "2"), EcgDateBaseBean.class).data.list.size());
    }

    @Test
    public void trackingNotesByType() throws Exception {
        // For the same user, type "1" gives two notes and type "2" gives one.
        HealthBaseBean signs = Rest.send(new SparrowHealthTrackingRequest(ConsUtil.user_id, "1"), HealthBaseBean.class);
        assertEquals(2, signs.data.trackings.size());
        assertEquals("近一周收缩压偏高，建议减少盐摄入。", signs.data.trackings.get(0).content);
        assertEquals(1, Rest.send(new SparrowHealthTrackingRequest(ConsUtil.user_id, "2"), HealthBaseBean.class)
                .data.trackings.size());
    }
}
