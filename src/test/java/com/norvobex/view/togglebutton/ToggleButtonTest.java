package com.norvobex.view.togglebutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The settings switch flips on a tap and tells its listener; setting it from code stays silent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToggleButtonTest {

    @Test
    public void tapFlipsAndTellsTheListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The real settings layout is inflated, so the switch is built with its layout attributes.
        host.setContentView(R.layout.activity_system_setting_notice);
        ToggleButton receive = (ToggleButton) host.findViewById(R.id.iv_receive_msg);
        final List<Boolean> told = new ArrayList<Boolean>();
        receive.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                told.add(on);
            }
        });

        receive.setToggleOn();                 // a saved setting shown on start
        // Setting the state from code must not reach the listener.
        assertTrue(told.isEmpty());

        // the first tap turns the switch that was set on off
        receive.performClick();
        receive.performClick();
        // Two taps give two callbacks, off and then on, in tap order.
        assertEquals(2, told.size());
        assertEquals(Boolean.FALSE, told.get(0));
        assertEquals(Boolean.TRUE, told.get(1));
    }
}
