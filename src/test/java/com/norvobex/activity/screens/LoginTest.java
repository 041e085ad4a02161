package com.norvobex.activity.screens;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.SparrowSignUpFirstActivity;
import com.norvobex.activity.activity_II.SparrowSignUpFourthActivity;
import com.norvobex.activity.activity_II.SparrowSignUpSecondActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.activity.activity_II.adapter.DictActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log-in by phone and SMS code: the code the server sent, then the IM log-in, then the first-login interests, four picked and saved; a new user signs up by code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ScreenTestBase {

    @Test
    public void phoneAndCodeLogIn() throws Exception {
        // the log-in screen asks for the IM service; the system creates and starts it (waitFor)
        final SparrowloginActivity login = Robolectric.buildActivity(SparrowloginActivity.class).setup().get();
        // Each test uses its own phone number, because the hosts' data lives for the whole class.
        final String phone = "13900000041";
        ((EditText) login.findViewById(R.id.health_login_username)).setText(phone);
        Taps.tap(login, "获取验证码");
        // The code is taken from the server's data; it arrives on another thread, so the test
        // waits for it.
        waitFor(() -> hosts.data.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.health_login_psw)).setText(hosts.data.lastCode(phone));
        Taps.tap(login, "同意并阅读");
        Taps.tap(login, "登录");
        // Intents without a component are not a screen start, so the wait is for one with a
        // component; next() skips the others too.
        waitFor(() -> {
            android.content.Intent i = shadowOf(login).peekNextStartedActivity();
            return i != null && i.getComponent() != null;
        });
        DictActivity dict = next(login, DictActivity.class);
        // The account's IM id being online shows the log-in also reached the IM server.
        org.junit.Assert.assertTrue(hosts.im.isOnline(hosts.data.byPhone(phone).communicationId));
        // the reply's userName is kept as the user's id, the one the server knows the user by
        org.junit.Assert.assertEquals(hosts.data.byPhone(phone).userId,
                com.norvobex.utile.SharedPreferencesUtil.getInstance(login).getConsUtil_UserId());

        // the interests: four picked, saved on the account
        final android.widget.GridView grid = dict.findViewById(R.id.hot_grid_view);
        // The grid fills from a server reply, and at least four items must be there before items 0
        // to 3 are clicked.
        waitFor(() -> grid.getAdapter().getCount() >= 4);
        for (int i = 0; i < 4; i++) {
            shadowOf(grid).performItemClick(i);
            // Idling after each click lets its handler run before the next pick.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Taps.tap(dict, "下一步");
        // The labels are saved as one comma-separated string, so four picks give four parts.
        waitFor(() -> hosts.data.byPhone(phone).labels.split(",").length == 4);
    }

    /** Sign-up by phone and code: a new user without a name gives name, ID card and sex on the fourth screen. */
    @Test
    public void newUserGivesNameAndSex() throws Exception {
        // Unlike the log-in test, the IM service is started here by the test.
        startIm();
        final String phone = "13900000043";
        SparrowSignUpFirstActivity first = Robolectric.buildActivity(SparrowSignUpFirstActivity.class).setup().get();
        fill(first, "下一步", phone);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        final SparrowSignUpSecondActivity second = next(first, SparrowSignUpSecondActivity.class);
        fill(second, "下一步", hosts.data.lastCode(phone));
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        SparrowSignUpFourthActivity fourth = next(second, SparrowSignUpFourthActivity.class);
        // fill() types into the visible fields in layout order, so name must come before the ID
        // card number.
        org.junit.Assert.assertEquals("姓名", ((EditText) fourth.findViewById(R.id.et_name)).getHint().toString());
        android.widget.RadioButton male = fourth.findViewById(R.id.radio1);
        org.junit.Assert.assertEquals("男", male.getText().toString());
        Taps.tap(fourth, "男");
        fill(fourth, "进入麻雀", "张秀英", "11010519491231002X");
        waitFor(() -> "张秀英".equals(hosts.data.byPhone(phone).fullname));
        // Picking the male button is stored as sex "0".
        org.junit.Assert.assertEquals("0", hosts.data.byPhone(phone).sex);
    }
}
