package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.FindDoctorActivity;
import com.norvobex.activity.activity_II.adapter.HealthDoctorInforActivity;
import com.norvobex.activity.activity_II.adapter.SparrowPostQuestionsActivity;
import com.norvobex.bean.Doctor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Famous doctors are listed; a doctor's page follows the doctor (the stand-in lists the follow) and asks a question. */
@RunWith(RobolectricTestRunner.class)
public class DoctorsTest extends HomeTestBase {

    @Test
    public void listDetailFollowConsult() throws Exception {
        FindDoctorActivity find = Robolectric.buildActivity(FindDoctorActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) find.findViewById(R.id.data);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Doctor d = ((com.norvobex.adapter.SwipeRecyclerdoctorAdapter) list.getAdapter()).getItem(i);
            if ("孙建国".equals(d.fullname) || "孙建国".equals(d.fullName)) {
                pos = i;
            }
        }
        assertTrue("孙建国 not listed", pos >= 0);
        find.onRVItemClick(list, null, pos);

        Intent open = started(find, HealthDoctorInforActivity.class);
        final HealthDoctorInforActivity detail = Robolectric.buildActivity(HealthDoctorInforActivity.class, open).setup().get();
        waitFor(() -> texts(detail).contains("孙建国"));
        detail.findViewById(R.id.main_btn_quest).performClick();
        final TextView like = (TextView) detail.findViewById(R.id.tv_isfollow);
        waitFor(() -> "已喜欢".contentEquals(like.getText()));
        assertTrue(ask("userDoctor/userDoctorList.do", "userId", "10002").contains("孙建国"));

        detail.findViewById(R.id.tv_questioning).performClick();
        assertEquals("2003", started(detail, SparrowPostQuestionsActivity.class).getStringExtra("doctorId"));
    }
}
