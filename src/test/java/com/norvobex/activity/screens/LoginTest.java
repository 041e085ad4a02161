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

/** Log-in by phone and SMS code: the code the server sent, then the IM log-in, then the first-login interests. */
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
        started(login, DictActivity.class);
        org.junit.Assert.assertTrue(hosts.im.isOnline(hosts.data.byPhone(phone).communicationId));
    }
}
