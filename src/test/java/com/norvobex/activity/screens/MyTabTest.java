/*
 * Two tests drive the app's tab screens at a fixed 360x640 dp size. The first seeds a signed-in
 * user through static ConsUtil fields and saved preferences, starts the IM service, and builds
 * MainActivity. It then follows the "my" tab to settings, the password change and the family list,
 * logs out through the confirm dialog, and relaunches the splash to check the guest view. The
 * second opens the consultation screen and checks its unread count title and hosted fragment.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvobex.FragmentII.SparrowMyFragment;
import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.ChangePwdActivity;
import com.norvobex.activity.SystemSettingActivityNew;
import com.norvobex.activity.WelcomeActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.activity.activity_II.adapter.AddFamilyItemActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.MedicalChatActivity;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The "my" tab shows the signed-in user, leads to the settings and the password change, and logs out; the consultation list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyTabTest extends ScreenTestBase {

    @Test
    public void myTabShowsTheUserAndLeadsToSettings() throws Exception {
        startIm();
        ConsUtil.user_id = "13800000001";
        // the log-in keeps the reply's userName, the user's id
        ConsUtil.user_name = "10001";
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName("13800000001");
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginStatus("0");
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putConfirmStatus(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is read from MainActivity's static list at index 4, the last of the five
        // tabs. Its view is only fetched after the tab is tapped.
        SparrowMyFragment my = (SparrowMyFragment) MainActivity.mainFragments.get(4);
        Taps.tap(main, "我的");
        final View page = my.getView();
        // the name the profile holds
        waitFor(() -> "王医生".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
        // The row is matched by its whole visible text, which carries the account number saved
        // above. Changing that value or the spacing breaks this tap.
        Taps.tap(page, "账号：13800000001  设置");
        // The fragment starts the settings screen through its host, so the started intent is
        // recorded on main and read from there.
        SystemSettingActivityNew settings = next(main, SystemSettingActivityNew.class);
        Taps.tap(settings, "修改密码");
        // Only the intent is checked here; the password screen is never launched.
        started(settings, ChangePwdActivity.class);
        // the family row opens the family members' list (a member opens FamilyIDateActivity)
        Taps.tap(page, "家庭成员");
        next(main, AddFamilyItemActivity.class);

        // log out from the tab: confirmed, the session ends and the login screen opens
        Taps.tap(page, "退出登录");
        // The confirm dialog is reached through ShadowDialog's latest dialog, and its button is
        // tapped by label on the dialog's own decor view.
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        // Logging out leaves user_id as an empty string, not null, while the saved user id reads
        // back as null.
        org.junit.Assert.assertEquals("", ConsUtil.user_id);
        org.junit.Assert.assertNull(SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getUserId());
        next(main, SparrowloginActivity.class);

        // launched again, the app opens its tabs for a guest
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the main looper's clock by 3.5 s, so that work the splash posts within that
        // time runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));
        MainActivity guest = next(welcome, MainActivity.class);
        Taps.tap(guest, "我的");
        // The fragment is read from the static list again after the guest MainActivity is built.
        // Its name field shows the log-in placeholder instead of a profile name.
        org.junit.Assert.assertEquals("登录/注册", ((TextView) MainActivity.mainFragments.get(4).getView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void consultationScreenHostsTheConversationList() {
        // Only user_id is seeded, and no IM service is started for this screen.
        ConsUtil.user_id = "13800000001";
        MedicalChatActivity chat = Robolectric.buildActivity(MedicalChatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The unread count is stored first, and check_corner is then called directly to copy it
        // into the title, giving "咨询(3)" for 3.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putUnreadNum(3);
        chat.check_corner();
        org.junit.Assert.assertEquals("咨询(3)", chat.tvTitle.getText().toString());
        assertTrue(chat.getSupportFragmentManager().getFragments().get(0) instanceof com.norvobex.FragmentII.MainSparrowFragment);
    }
}
