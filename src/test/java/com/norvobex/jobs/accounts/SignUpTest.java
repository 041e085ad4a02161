/*
 * Fills the register screen end to end. It requests a code for the phone, reads it back from the
 * host data once it exists, then types it in with the password twice, the name and the ID number.
 * Pressing 签到 must create an account for the phone whose name, ID and password match the form.
 */
package com.norvobex.jobs.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.HealthIdentifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hosts.HostData;

/** Sign-up on the register screen: the code the stand-in texted, the form, and the new account. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AccountsTestBase {

    @Test
    public void signsUpWithPhoneAndCode() throws Exception {
        final String phone = "13900000077";
        HealthIdentifyActivity a = Robolectric.buildActivity(HealthIdentifyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.health_signup_username)).setText(phone);
        Taps.tap(a, "获取验证码");
        // The host creates the code only after handling the request, so it is polled before the
        // field is filled.
        waitFor(() -> data().lastCode(phone) != null);

        ((EditText) a.findViewById(R.id.health_signup_identity_code)).setText(data().lastCode(phone));
        ((EditText) a.findViewById(R.id.health_signup_password)).setText("abc12345");
        ((EditText) a.findViewById(R.id.health_signup_password_again)).setText("abc12345");
        ((EditText) a.findViewById(R.id.health_signup_realname)).setText("赵新");
        ((EditText) a.findViewById(R.id.health_signup_chinese_code)).setText("11010519491231002X");
        Taps.tap(a, "签到");
        // The account appears asynchronously, so polling by phone waits until it is stored before
        // its fields are checked.
        waitFor(() -> data().byPhone(phone) != null);

        // The name and ID fields typed above must land in the account's fullname and idCard.
        HostData.Account acc = data().byPhone(phone);
        assertEquals("赵新", acc.fullname);
        assertEquals("11010519491231002X", acc.idCard);
        assertTrue(data().passwordMatches(acc, "abc12345"));
        // the code is spent: the screen's timer replaced the send button
        assertEquals(android.view.View.GONE, ((TextView) a.findViewById(R.id.health_signup_send_code)).getVisibility());
        // after the success dialog the register screen closes, back to where the user came from
        waitFor(a::isFinishing);
    }
}
