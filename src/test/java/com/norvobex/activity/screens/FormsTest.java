package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.norvobex.activity.OpinionActivity;
import com.norvobex.activity.activity_II.SparrowAreaListActivity;
import com.norvobex.activity.activity_II.adapter.SparrowPostQuestionsActivity;
import com.norvobex.activity.activity_II.adapter.SparrowQuestionsActivity;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import hosts.ScreenEndpoints;

/** Feedback, a comment on a doctor, a question and its follow-up reach the server; an area is chosen. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends ScreenTestBase {

    @Test
    public void feedbackAndDoctorCommentAreSent() throws Exception {
        ConsUtil.user_id = "13900000021";
        Intent bug = new Intent(RuntimeEnvironment.getApplication(), OpinionActivity.class).putExtra("type", "bug");
        final OpinionActivity feedback = Robolectric.buildActivity(OpinionActivity.class, bug).setup().get();
        fill(feedback, "提交", "闪退了");
        waitFor(feedback::isFinishing);
        Map<String, String> sent = ScreenEndpoints.posted("feedback").get(0);
        assertEquals("bug", sent.get("type"));
        assertEquals("闪退了", sent.get("content"));

        OpinionActivity.start(feedback, OpinionActivity.TYPE_DOCTOR, "13700000001");
        final OpinionActivity comment = next(feedback, OpinionActivity.class);
        fill(comment, "提交", "很耐心");
        waitFor(comment::isFinishing);
        assertEquals("13700000001", ScreenEndpoints.posted("doctorComment").get(0).get("doctorId"));
    }

    @Test
    public void questionAndFollowUpAreSent() throws Exception {
        ConsUtil.user_id = "13900000022";
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), SparrowPostQuestionsActivity.class)
                .putExtra("doctorId", "d7").putExtra("appointDoctor", "1");
        final SparrowPostQuestionsActivity question = Robolectric.buildActivity(SparrowPostQuestionsActivity.class, ask).setup().get();
        fill(question, "提交", "头痛三天");
        waitFor(question::isFinishing);
        Map<String, String> q = ScreenEndpoints.posted("question").get(0);
        assertEquals("d7", q.get("doctorId"));
        assertEquals("1", q.get("appointDoctor"));
        assertEquals("13900000022", q.get("userId"));

        Intent more = new Intent(RuntimeEnvironment.getApplication(), SparrowQuestionsActivity.class)
                .putExtra("questionId", "q1").putExtra("ruserId", "d7").putExtra("rtype", "1").putExtra("commentId", "c3");
        final SparrowQuestionsActivity followUp = Robolectric.buildActivity(SparrowQuestionsActivity.class, more).setup().get();
        fill(followUp, "提交", "还需要检查吗");
        waitFor(followUp::isFinishing);
        List<Map<String, String>> f = ScreenEndpoints.posted("followUp");
        assertEquals("q1", f.get(0).get("questionId"));
        assertEquals("c3", f.get(0).get("commentId"));
    }

    @Test
    public void anAreaIsChosenFromTheServerList() throws Exception {
        final SparrowAreaListActivity areas = Robolectric.buildActivity(SparrowAreaListActivity.class).setup().get();
        final ListView list = find(areas, ListView.class);
        waitFor(() -> list.getAdapter().getCount() == ScreenEndpoints.AREAS.length);
        list.performItemClick(null, 1, 1);
        assertEquals(ScreenEndpoints.AREAS[1][0], ConsUtil.AreaId);
        assertEquals(ScreenEndpoints.AREAS[1][1], ConsUtil.AreaName);
        assertEquals(true, areas.isFinishing());
    }
}
