/*
 * Walks the family flow end to end. From a member's page, the right icon opens the add screen. The
 * filled form leads to the member list showing the new member. His page and then his details
 * screen delete him, and the list then shows its empty view. Finally 返回 on the first page starts
 * MainActivity on the tab held in ConsUtil.mainname. Screens are chained with ScreenTestBase's
 * next, waitFor and fill, each new activity built from the intent the previous one started.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.adapter.AddFamilyActivity;
import com.norvobex.activity.activity_II.adapter.AddFamilyItemActivity;
import com.norvobex.activity.activity_II.adapter.FamilyIDateActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.UpdateFamilyActivity;
import com.norvobex.bean.FamilyBean;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family page adds a member through the add-family screen, lists him, deletes him, and goes back to the tab it came from. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest extends ScreenTestBase {

    @Test
    public void familyPageAddsAMemberAndReturnsToItsTab() throws Exception {
        // mainname is the value the last assertion expects back as the tab extra.
        ConsUtil.mainname = "home";
        ConsUtil.user_id = "10002";
        ConsUtil.user_name = "李患者";
        FamilyBean member = new FamilyBean();
        member.fullname = "王芳";
        member.phone = "13900000031";
        // The first page is opened for this member through the familybean extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FamilyIDateActivity.class).putExtra("familybean", member);
        FamilyIDateActivity family = Robolectric.buildActivity(FamilyIDateActivity.class, open).setup().get();
        Taps.tap(family.iv_right);
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddFamilyActivity.class.getName(), add.getComponent().getClassName());
        AddFamilyActivity adding = Robolectric.buildActivity(AddFamilyActivity.class, add).setup().get();
        // Waits until the spinner2 view shows text before the form is filled.
        waitFor(() -> ((TextView) adding.findViewById(R.id.spinner2)).getText().length() > 0);
        fill(adding, "添加", "王小明", "11010519491231002X", "13900000066");
        waitFor(() -> shadowOf(adding).peekNextStartedActivity() != null);
        AddFamilyItemActivity list = next(adding, AddFamilyItemActivity.class);
        ListView rows = list.findViewById(R.id.family_listview);
        // Exactly one row: the member just added.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh row, whose name field is read directly.
        assertEquals("王小明", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.family_fullname)).getText().toString());

        // his page → his details → 删除: the list no longer holds him
        Taps.tap(list, "王小明");
        FamilyIDateActivity his = next(list, FamilyIDateActivity.class);
        Taps.tap(his, "(王小明)");
        UpdateFamilyActivity details = next(his, UpdateFamilyActivity.class);
        Taps.tap(details, "删除");
        // The details screen finishes once the delete completes, and only then does it start the
        // list again.
        waitFor(details::isFinishing);
        AddFamilyItemActivity after = next(details, AddFamilyItemActivity.class);
        // The empty-list view becomes visible, showing that the only member is gone.
        waitFor(() -> after.findViewById(R.id.tv_null_family).getVisibility() == View.VISIBLE);

        // Goes back on the first page, which stays alive from the start of the test.
        Taps.tap(family, "返回");
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The tab extra carries the mainname set at the start.
        assertEquals("home", back.getStringExtra(MainActivity.EXTRA_TAB));
    }
}
