/*
 * Drives the private doctor's detail screen under Robolectric. It builds the screen from an intent
 * carrying a Doctor and switches its pager to the second tab. It then polls the view tree until a
 * tracking note appears, taps the consultation entry and checks the chat intent that the tap
 * started. The recursive has helper searches the whole decor view, so the test finds the note
 * wherever the tab's fragment puts it, without relying on view ids inside the tab.
 */
package com.norvobex.jobs.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.SparrowDoctorDetailActivity;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.jobs.chat.ChatTestBase;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A doctor's advice: the doctor's page, opened as its start() opens it, lists the private doctor's
 * tracking notes on the user from the stand-in, and its "文字在线咨询" opens the consultation chat.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorAdviceTest extends ChatTestBase {

    @Test
    public void doctorsPageListsTheAdviceAndOpensTheConsultation() throws Exception {
        // A static global shared by all tests, so it is set before setup() and everything the page
        // does while it is created sees this user.
        ConsUtil.user_id = "10002";
        Doctor doc = new Doctor();
        doc.fullname = "李卫东";
        // This id is the value the chat intent must carry back, as checked at the end.
        doc.communicationid = "acc_d2001";
        Intent open = new Intent(ctx, SparrowDoctorDetailActivity.class).putExtra("doc", doc);
        // setup() runs create, start and resume in turn, so the page is fully shown when get()
        // returns it.
        final SparrowDoctorDetailActivity page = Robolectric.buildActivity(SparrowDoctorDetailActivity.class, open).setup().get();
        // the user taps the second tab (膳食推荐), whose notes are of service type 1
        ((android.support.v4.view.ViewPager) page.findViewById(com.norvobex.R.id.fragment_tabmain_viewPager)).setCurrentItem(1);
        // The note is polled for rather than asserted at once, because it appears only after the
        // tab's content arrives.
        waitFor(() -> has(page.getWindow().getDecorView(), "近一周收缩压偏高，建议减少盐摄入。"));

        com.norvobex.Taps.tap(page, "在线咨询");
        // Returns the earliest recorded start not yet taken; null here would make the next
        // assertion throw.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("在线咨询", chat.getStringExtra("chatroom_title"));
        assertEquals("acc_d2001", ((Doctor) chat.getSerializableExtra("doctor")).communicationid);
    }

    /**
     * Depth-first search that returns true at the first TextView whose text contains the string,
     * so a note inside longer text still matches; views that are neither TextView nor ViewGroup
     * give false.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
