package com.norvobex.jobs.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.norvobex.activity.activity_II.SparrowGuahaoDetailActivity;
import com.norvobex.jobs.chat.ChatTestBase;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A registration's payment: the registration list's plugin opens the detail of 李患者's booking
 * R701, which the stand-in answers as not paid, so the screen shows it as paying, not registered.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationPaymentTest extends ChatTestBase {

    @Test
    public void unpaidRegistrationShowsAsPaying() throws Exception {
        ConsUtil.user_id = "10002";
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // start() only needs a host activity; under Robolectric it records the intent, and the
        // detail is then built from it.
        SparrowGuahaoDetailActivity.start(web, "701");
        Intent open = shadowOf(web).getNextStartedActivity();
        final SparrowGuahaoDetailActivity detail = Robolectric.buildActivity(SparrowGuahaoDetailActivity.class, open).setup().get();
        final Button commit = (Button) detail.findViewById(com.norvobex.R.id.bt_commit);
        // The date appears only once the booking has been loaded. The button text is checked after
        // that, since before the answer it may still be the default.
        waitFor(() -> shows(detail, "2026-12-20"));
        // An unpaid booking shows as paying.
        assertEquals("支付中", commit.getText().toString());
    }
}
