package com.norvobex.activity.screens;

import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.norvobex.R;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.activity.activity_II.adapter.DictActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log-in by phone and SMS code: the code the server sent, then the IM log-in, then the first-login interests, four picked and saved. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ScreenTestBase {

    @Test
    public void phoneAndCodeLogIn() throws Exception {
        // the log-in screen asks for the IM service; the system creates and starts it (waitFor)
        final SparrowloginActivity login = Robolectric.buildActivity(SparrowloginActivity.class).setup().get();
        final String phone = "13900000041";
        ((EditText) login.findViewById(R.id.health_login_username)).setText(phone);
        login.findViewById(R.id.health_login_bt).performClick();
        waitFor(() -> hosts.data.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.health_login_psw)).setText(hosts.data.lastCode(phone));
        ((CheckBox) login.findViewById(R.id.mycheckbox)).setChecked(true);
        login.findViewById(R.id.longin_btn).performClick();
        waitFor(() -> {
            android.content.Intent i = shadowOf(login).peekNextStartedActivity();
            return i != null && i.getComponent() != null;
        });
        DictActivity dict = next(login, DictActivity.class);
        org.junit.Assert.assertTrue(hosts.im.isOnline(hosts.data.byPhone(phone).communicationId));
        // the reply's userName is kept as the user's id, the one the server knows the user by
        org.junit.Assert.assertEquals(hosts.data.byPhone(phone).userId,
                com.norvobex.utile.SharedPreferencesUtil.getInstance(login).getConsUtil_UserId());

        // the interests: four picked, saved on the account
        final android.widget.GridView grid = dict.findViewById(R.id.hot_grid_view);
        waitFor(() -> grid.getAdapter().getCount() >= 4);
        for (int i = 0; i < 4; i++) {
            shadowOf(grid).performItemClick(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        dict.findViewById(R.id.btn_save_dict).performClick();
        waitFor(() -> hosts.data.byPhone(phone).labels.split(",").length == 4);
    }
}
