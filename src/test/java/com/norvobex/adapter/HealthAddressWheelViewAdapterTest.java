/*
 * Gives a WheelView three OrganizationList entries through HealthAddressWheelViewAdapter, in the
 * same order of calls the identity screen uses. It lays the wheel out 400 px wide in a bare
 * Activity and then asks the adapter directly for a row. The test checks that the row is a
 * TextView showing that entry's org_name and that the count equals the list size. A plain
 * Application is configured so the app's own one is not started.
 */
package com.norvobex.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvobex.bean.OrganizationList;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The region wheel of the identity screen offers the organisations by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HealthAddressWheelViewAdapterTest {

    @Test
    public void regionWheelOffersOrganisations() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<OrganizationList> organisations = new ArrayList<OrganizationList>();
        for (String name : new String[]{"东城区社区中心", "西城区社区中心", "朝阳区社区中心"}) {
            OrganizationList o = new OrganizationList();
            // The ids come from the list size before each add, so they are 1, 2 and 3.
            o.id = organisations.size() + 1;
            o.org_name = name;
            organisations.add(o);
        }
        // as HealthIdentifyActivity sets up its wheel
        WheelView<OrganizationList> wheel = new WheelView<OrganizationList>(host);
        HealthAddressWheelViewAdapter adapter = new HealthAddressWheelViewAdapter(host);
        wheel.setWheelAdapter(adapter);
        wheel.setSkin(WheelView.Skin.Holo);
        // The list goes to the wheel, not the adapter, so the count of 3 checked below shows that
        // the wheel passes its data on to the adapter.
        wheel.setWheelData(organisations);
        host.setContentView(wheel, new FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT));
        ShadowLooper.idleMainLooper();

        // A null convertView makes the adapter build a new row; position 1 is the second name.
        View row = adapter.getView(1, null, wheel);
        assertEquals("西城区社区中心", ((TextView) row).getText().toString());
        assertEquals(3, adapter.getCount());
    }
}
