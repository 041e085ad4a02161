/*
 * Drives the feedback, questioning and area screens against the endpoints in ScreenEndpoints,
 * whose recorded posts the tests read back. The first test posts feedback and a doctor comment.
 * The second posts a question to doctor 2003 and answers it by sending a
 * SparrowSaveQuestionsRequest directly. It then follows the question through the question lists,
 * its detail, the evaluation form and the doctor's page, and repeats this with a quick question
 * that names no doctor. The third test picks an area. fragment and list find the RecyclerView of a
 * given page inside PreliminaryActivity. All three use ScreenTestBase's helpers and the static
 * user id in ConsUtil.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.FragmentII.AllPreliminaryFragment;
import com.norvobex.FragmentII.NewPreliminaryAdapter;
import com.norvobex.FragmentII.NewPreliminaryFragment;
import com.norvobex.R;

import com.norvobex.activity.OpinionActivity;
import com.norvobex.adapter.DetailsproblemAdapter;
import com.norvobex.activity.activity_II.SparrowAreaListActivity;
import com.norvobex.activity.activity_II.adapter.HealthDoctorInforActivity;
import com.norvobex.activity.activity_II.adapter.PreliminaryActivity;
import com.norvobex.activity.activity_II.adapter.SparrowDetailsProblemActivity;
import com.norvobex.activity.activity_II.adapter.SparrowDoctorCommentActivity;
import com.norvobex.activity.activity_II.adapter.SparrowPostQuestionsActivity;
import com.norvobex.bean.AlreadyReplyBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Request.SparrowSaveQuestionsRequest;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import hosts.ScreenEndpoints;

/**
 * Feedback and a comment on a doctor reach the server; a question to a doctor lists among the user's, and once he
 * answers, its detail leads to a further question to him and to his evaluation (then it is closed, and his page dates
 * his answer); a quick question names no doctor to evaluate or ask; an area is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends ScreenTestBase {

    @Test
    public void feedbackAndDoctorCommentAreSent() throws Exception {
        // The feedback form reads the user id from this static when it submits.
        ConsUtil.user_id = "13900000021";
        Intent bug = new Intent(RuntimeEnvironment.getApplication(), OpinionActivity.class).putExtra("type", "bug");
        final OpinionActivity feedback = Robolectric.buildActivity(OpinionActivity.class, bug).setup().get();
        fill(feedback, "提交", "闪退了");
        waitFor(feedback::isFinishing);
        // posted returns the records for one endpoint in order, and get(0) takes the first
        // feedback recorded.
        Map<String, String> sent = ScreenEndpoints.posted("feedback").get(0);
        assertEquals("bug", sent.get("type"));
        assertEquals("闪退了", sent.get("content"));

        // start is called on the feedback activity, so next reads the comment screen's intent from
        // that activity's shadow.
        OpinionActivity.start(feedback, OpinionActivity.TYPE_DOCTOR, "13700000001");
        final OpinionActivity comment = next(feedback, OpinionActivity.class);
        fill(comment, "提交", "很耐心");
        waitFor(comment::isFinishing);
        java.util.List<Map<String, String>> comments = ScreenEndpoints.posted("doctorComment");
        // The last recorded comment is checked, so comments recorded earlier in the run do not
        // affect this result.
        assertEquals("13700000001", comments.get(comments.size() - 1).get("doctorId"));
    }

    @Test
    public void questionListsAndItsAnswerLeadsToTheEvaluation() throws Exception {
        ConsUtil.user_id = "10002";
        // The id is set both in the static and in the stored preferences, since the screens below
        // read it from either place.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putUserId("10002");
        // appointDoctor "1" with doctorId names the doctor asked; the quick question later uses
        // "0" and gives no doctorId.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), SparrowPostQuestionsActivity.class)
                .putExtra("doctorId", "2003").putExtra("appointDoctor", "1");
        final SparrowPostQuestionsActivity question = Robolectric.buildActivity(SparrowPostQuestionsActivity.class, ask).setup().get();
        fill(question, "提交", "头痛三天");
        waitFor(question::isFinishing);
        // 问诊动态: the user's questions (all of them on the second page)
        final RecyclerView all = list(Robolectric.buildActivity(PreliminaryActivity.class).setup().get(), AllPreliminaryFragment.class);
        waitFor(() -> all.getAdapter().getItemCount() == 1);
        // The question's server id, questionId, is what the doctor's answer below refers to.
        AlreadyReplyBean asked = ((NewPreliminaryAdapter) all.getAdapter()).getItem(0);
        assertEquals("头痛三天", asked.content);

        // 孙建国 answers it (a doctor's answer is of type 1)
        sendAndWait(new SparrowSaveQuestionsRequest("2003", "多喝水，注意休息", "", asked.questionId, "1", "", "", ""));

        // the answered one is on the first page; its detail lists the answer and leads to the doctor's evaluation
        PreliminaryActivity mine = Robolectric.buildActivity(PreliminaryActivity.class).setup().get();
        // NewPreliminaryFragment is the first page, and the question appears there once it has an
        // answer.
        final RecyclerView answered = list(mine, NewPreliminaryFragment.class);
        waitFor(() -> answered.getAdapter().getItemCount() == 1);
        com.norvobex.Taps.tap(mine, "头痛三天");
        final SparrowDetailsProblemActivity detail = next(mine, SparrowDetailsProblemActivity.class);
        // The detail's reply list is the RecyclerView with id data.
        final RecyclerView replies = (RecyclerView) detail.findViewById(R.id.data);
        waitFor(() -> replies.getAdapter().getItemCount() == 1);
        // The single reply holds the answer text sent above.
        assertEquals("多喝水，注意休息", ((DetailsproblemAdapter) replies.getAdapter()).getItem(0).comment.content);
        com.norvobex.Taps.tap(detail, "向医生提问");
        // The intent to ask again carries the same doctor id as the original question.
        assertEquals("2003", started(detail, SparrowPostQuestionsActivity.class).getStringExtra("doctorId"));
        com.norvobex.Taps.tap(detail, "评价医生");
        final SparrowDoctorCommentActivity form = next(detail, SparrowDoctorCommentActivity.class);
        // The evaluation form is opened for doctor 2003.
        assertEquals("2003", form.getIntent().getStringExtra("doctorId"));
        fill(form, "提交", "回答很及时");
        waitFor(form::isFinishing);
        // evaluated, the question is closed: 评价医生 and 向医生提问 are gone
        com.norvobex.Taps.tap(mine, "头痛三天");
        // A fresh detail screen for the same question, opened after the evaluation was submitted.
        final SparrowDetailsProblemActivity evaluated = next(mine, SparrowDetailsProblemActivity.class);
        waitFor(() -> !evaluated.findViewById(R.id.lin_qusetion_closed).isShown());
        // the doctor's page (孙建国, 13900000003) lists the evaluation, and the question he answered with its date
        Doctor sun = new Doctor();
        sun.userid = "2003";
        sun.userphone = "13900000003";
        sun.fullname = "孙建国";
        // The doctor is passed as the doc extra, carrying the id and phone that his page uses.
        final HealthDoctorInforActivity page = Robolectric.buildActivity(HealthDoctorInforActivity.class, new Intent().putExtra("doc", sun)).setup().get();
        // all collects every TextView under the decor view, and only shown ones count, so hidden
        // rows cannot satisfy the wait.
        waitFor(() -> all(page.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<TextView>()).stream()
                .anyMatch(t -> t.isShown() && "回答很及时".contentEquals(t.getText())));
        // The pattern needs the doctor's name and fixed phrase followed at once by four digits and
        // a dash, the start of the answer's date.
        waitFor(() -> all(page.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<TextView>()).stream()
                .anyMatch(t -> t.isShown() && t.getText().toString().matches("孙建国医生回答了问题\\d{4}-.*")));

        // a quick question (快速提问) names no doctor: once answered, it offers no 评价医生 nor 向医生提问
        Intent quick = new Intent(RuntimeEnvironment.getApplication(), SparrowPostQuestionsActivity.class).putExtra("appointDoctor", "0");
        final SparrowPostQuestionsActivity asking = Robolectric.buildActivity(SparrowPostQuestionsActivity.class, quick).setup().get();
        fill(asking, "提交", "咳嗽一周");
        waitFor(asking::isFinishing);
        // The target id is the count of posted questions, read after the quick question was
        // posted, and the answer comes from doctor 2001 with type "1".
        sendAndWait(new SparrowSaveQuestionsRequest("2001", "多喝温水", "", String.valueOf(ScreenEndpoints.posted("question").size()), "1", "", "", ""));
        PreliminaryActivity dynamic = Robolectric.buildActivity(PreliminaryActivity.class).setup().get();
        // Two answered questions are now on the first page, the earlier one and the quick one.
        waitFor(() -> list(dynamic, NewPreliminaryFragment.class).getAdapter().getItemCount() == 2);
        com.norvobex.Taps.tap(dynamic, "咳嗽一周");
        SparrowDetailsProblemActivity unnamed = next(dynamic, SparrowDetailsProblemActivity.class);
        waitFor(() -> ((RecyclerView) unnamed.findViewById(R.id.data)).getAdapter().getItemCount() == 1);
        // Neither the evaluation row nor the ask-again row is shown for a question that names no
        // doctor.
        assertFalse(unnamed.findViewById(R.id.lin_doctor_comment).isShown() || unnamed.findViewById(R.id.lin_doctor_qusetion).isShown());
    }

    /**
     * Returns the first fragment of the given class held by the support fragment manager; a page
     * that is not there fails with an AssertionError naming the class.
     */
    private static <F extends android.support.v4.app.Fragment> F fragment(PreliminaryActivity a, Class<F> type) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static RecyclerView list(PreliminaryActivity a, Class<? extends android.support.v4.app.Fragment> page) {
        // getView is null until the fragment's view exists, in which case this line throws.
        return (RecyclerView) fragment(a, page).getView().findViewById(R.id.rv_recyclerview_data);
    }

    @Test
    public void anAreaIsChosenFromTheServerList() throws Exception {
        final SparrowAreaListActivity areas = Robolectric.buildActivity(SparrowAreaListActivity.class).setup().get();
        // find returns the area screen's ListView.
        final ListView list = find(areas, ListView.class);
        // The list must hold one row for each entry of AREAS.
        waitFor(() -> list.getAdapter().getCount() == ScreenEndpoints.AREAS.length);
        // Clicks position 1, the second area, with id 1 and a null row view; the choice is then
        // read back from ConsUtil.
        list.performItemClick(null, 1, 1);
        assertEquals(ScreenEndpoints.AREAS[1][0], ConsUtil.AreaId);
        assertEquals(ScreenEndpoints.AREAS[1][1], ConsUtil.AreaName);
        // Choosing an area finishes the screen.
        assertEquals(true, areas.isFinishing());
    }
}
