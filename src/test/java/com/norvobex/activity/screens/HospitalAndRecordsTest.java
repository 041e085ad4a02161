package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.activity.activity_II.SparrowHaoLeiActivity;
import com.norvobex.activity.activity_II.SparrowHospitalChioceActivity;
import com.norvobex.activity.activity_II.SparrowHospitalDetailActivity;
import com.norvobex.activity.activity_II.adapter.BloodpressureHistoryActivity;
import com.norvobex.bean.DateBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowUpBloodPressureRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hospital is chosen, its page lists its departments; the blood-pressure history lists the user's readings. */
@RunWith(RobolectricTestRunner.class)
public class HospitalAndRecordsTest extends ScreenTestBase {

    @Test
    public void hospitalToDepartmentToRegistration() throws Exception {
        final SparrowHospitalChioceActivity choice = Robolectric.buildActivity(SparrowHospitalChioceActivity.class).setup().get();
        final ListView hospitals = find(choice, ListView.class);
        waitFor(() -> hospitals.getAdapter().getCount() > 0);
        assertTrue(((String) hospitals.getAdapter().getItem(0)).startsWith("市第一人民医院"));
        hospitals.performItemClick(null, 0, 0);

        final SparrowHospitalDetailActivity detail = next(choice, SparrowHospitalDetailActivity.class);
        final ListView departments = find(detail, ListView.class);
        waitFor(() -> departments.getAdapter().getCount() > 0);
        assertTrue(((TextView) find(detail, TextView.class)).getText().length() > 0);
        assertTrue(detailHeader(detail).contains("人民路 1 号"));
        assertEquals("内科", departments.getAdapter().getItem(0));
        departments.performItemClick(null, 0, 0);
        started(detail, SparrowHaoLeiActivity.class);
    }

    private static String detailHeader(SparrowHospitalDetailActivity detail) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : all(detail.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<TextView>())) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void bloodPressureHistoryListsTheUsersReadings() throws Exception {
        ConsUtil.user_id = "10002";
        final String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        final boolean[] saved = new boolean[1];
        RequestManager.getInstance().sendRequest(new SparrowUpBloodPressureRequest("", "121", "79", "66", "0", "", "", time, "0")
                .withResponse(DateBean.class, new AppCallback<DateBean>() {
                    public void callback(DateBean r) {
                        saved[0] = "0".equals(r.code);
                    }

                    public void callbackString(String r) {
                    }

                    public void onError(Exception e) {
                    }
                }));
        waitFor(() -> saved[0]);
        final BloodpressureHistoryActivity history = Robolectric.buildActivity(BloodpressureHistoryActivity.class).setup().get();
        final ListView list = find(history, ListView.class);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(time + "  121/79 mmHg  脉搏 66", list.getAdapter().getItem(0));
    }
}
