/*
 * Walks the three lost-password screens in order, building each next activity from the intent the
 * previous one started. The phone screen must start the code screen and make the host record a
 * code for the phone. Typing that code in leads to the reset screen, and the matching new password
 * must end up on the account.
 */
package com.norvobex.jobs.accounts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.HealthIdentifyCodeActivity;
import com.norvobex.activity.HealthLostPwdActivity;
import com.norvobex.activity.HealthResetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Lost password: the phone, the texted code, the new password set on the account. */
@RunWith(RobolectricTestRunner.class)
public class LostPasswordTest extends AccountsTestBase {

    @Test
    public void resetsPasswordWithTextedCode() throws Exception {
        final String phone = "13800000002";
        HealthLostPwdActivity lost = Robolectric.buildActivity(HealthLostPwdActivity.class).setup().get();
        ((EditText) lost.findViewById(R.id.health_lost_pwd_username)).setText(phone);
        Taps.tap(lost, "下一步");
        // A one-element array lets the lambda keep the intent it finds; startOf gives null until
        // the code screen has been started.
        final Intent[] toCode = new Intent[1];
        waitFor(() -> (toCode[0] = startOf(lost, HealthIdentifyCodeActivity.class)) != null);
        assertNotNull(toCode[0]);
        // The code exists only once the host has handled the request, so it is polled before being
        // typed in.
        waitFor(() -> data().lastCode(phone) != null);

        // Building from the captured intent hands the code screen whatever extras the phone screen
        // put on it.
        final HealthIdentifyCodeActivity code = Robolectric.buildActivity(HealthIdentifyCodeActivity.class, toCode[0]).setup().get();
        ((EditText) code.findViewById(R.id.health_identity_code)).setText(data().lastCode(phone));
        Taps.tap(code, "确定");
        final Intent[] toReset = new Intent[1];
        waitFor(() -> (toReset[0] = startOf(code, HealthResetPwdActivity.class)) != null);

        HealthResetPwdActivity reset = Robolectric.buildActivity(HealthResetPwdActivity.class, toReset[0]).setup().get();
        ((EditText) reset.findViewById(R.id.health_reset_password)).setText("newpass88");
        ((EditText) reset.findViewById(R.id.health_confirm_password)).setText("newpass88");
        Taps.tap(reset, "重置");
        // Both password fields carry the same value; the wait ends once the account's stored
        // password matches it.
        waitFor(() -> data().passwordMatches(data().byPhone(phone), "newpass88"));
        // The old password must no longer match, and the spent code must be gone from the host
        // data.
        assertFalse(data().passwordMatches(data().byPhone(phone), "123456"));
        assertTrue(data().lastCode(phone) == null);
    }
}
