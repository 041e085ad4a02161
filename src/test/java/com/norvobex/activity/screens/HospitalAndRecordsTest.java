package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.activity.activity_II.SparrowHaoLeiActivity;
import com.norvobex.activity.activity_II.SparrowHospitalChioceActivity;
import com.norvobex.activity.activity_II.SparrowHospitalDetailActivity;
import com.norvobex.activity.activity_II.adapter.BloodpressureHistoryActivity;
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
        final BloodpressureHistoryActivity history = Robolectric.buildActivity(BloodpressureHistoryActivity.class).setup().get();
        final ListView list = find(history, ListView.class);
        waitFor(() -> list.getAdapter().getCount() > 0);
        java.util.List<Object> rows = new java.util.ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        assertTrue(rows.toString(), rows.contains("2026-12-08 08:10:00  128/82 mmHg  脉搏 72"));
    }
}
