package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.activity.AllInstitutionListActivity;
import com.norvobex.activity.InstitutionDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hosts.ChatEndpoints;

/** The institutions the user belongs to (from the contacts tab), one's details, and its pin switch. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionsTest extends ChatTestBase {

    @Test
    public void listThenDetails() throws Exception {
        AllInstitutionListActivity list = Robolectric.buildActivity(AllInstitutionListActivity.class).setup().get();
        final ListView rows = list.findViewById(R.id.lv_getGroup);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(listed(rows, "默认机构"));

        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(InstitutionDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        final InstitutionDetailsActivity details = Robolectric.buildActivity(InstitutionDetailsActivity.class, open).setup().get();
        waitFor(() -> shows(details, "服务本机构的医生与患者"));
        assertTrue(shows(details, "ID  1"));

        // pinned from its switch: the server keeps it for the user
        details.findViewById(R.id.togbtn_istop).performClick();
        waitFor(() -> "1".equals(ChatEndpoints.institutionFlags("10001", "1").get("toTop")));
    }
}
