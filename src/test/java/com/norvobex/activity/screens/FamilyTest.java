package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvobex.activity.activity_II.adapter.AddFamilyActivity;
import com.norvobex.activity.activity_II.adapter.FamilyIDateActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.bean.FamilyBean;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family page adds a member through the add-family screen and goes back to the tab it came from. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest extends ScreenTestBase {

    @Test
    public void familyPageAddsAMemberAndReturnsToItsTab() {
        ConsUtil.mainname = "home";
        FamilyBean member = new FamilyBean();
        member.fullname = "王芳";
        member.phone = "13900000031";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FamilyIDateActivity.class).putExtra("familybean", member);
        FamilyIDateActivity family = Robolectric.buildActivity(FamilyIDateActivity.class, open).setup().get();
        family.iv_right.performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddFamilyActivity.class.getName(), add.getComponent().getClassName());
        Robolectric.buildActivity(AddFamilyActivity.class, add).setup();

        family.tvLeft.performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("home", back.getStringExtra(MainActivity.EXTRA_TAB));
    }
}
