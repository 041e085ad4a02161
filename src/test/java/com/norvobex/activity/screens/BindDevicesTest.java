/*
 * Drives the binding screen with broadcasts from a shadowed Bluetooth adapter, then walks the
 * device lists into the service purchase and the personal-details form, touching controls through
 * Taps. The purchase test sets static fields in ConsUtil and a saved flag that every screen built
 * afterwards reads, so their order within the test matters. Background loading is awaited by
 * polling conditions with waitFor rather than by asserting at once. The purchase ends in an order
 * that MonitorEndpoints records, and the test checks its state and amount.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.BindBleActivity;
import com.norvobex.activity.activity_II.DeviceListActivity;
import com.norvobex.activity.activity_II.EditActivity;
import com.norvobex.activity.activity_II.PersonInfoActivity;
import com.norvobex.activity.activity_II.ServicesListActivity;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hosts.MonitorEndpoints;

/**
 * The binding screen searches over classic Bluetooth and lists the bands it finds, once each; the
 * device lists and the service purchase, which ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDevicesTest extends ScreenTestBase {

    /**
     * One band is broadcast twice and another device once, and the list is expected to hold a
     * single row.
     */
    @Test
    public void foundBandsAreListedOnce() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled before the screen is built, since the assert below expects setup
        // to have started discovery.
        shadowOf(bt).setEnabled(true);
        BindBleActivity screen = Robolectric.buildActivity(BindBleActivity.class).setup().get();
        assertTrue(bt.isDiscovering());

        // The two addresses differ only in the last byte, which makes two distinct devices.
        BluetoothDevice band = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(band).setName("HR #7");
        BluetoothDevice other = bt.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(other).setName("Speaker");
        for (BluetoothDevice d : new BluetoothDevice[]{band, other, band}) {
            // Each find arrives as the system's ACTION_FOUND broadcast carrying the device, and
            // the looper idles after each so the screen's receiver handles them in order.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView found = (RecyclerView) screen.findViewById(R.id.recycle2);
        // Three broadcasts give one row: the repeated band is not listed again, and the device
        // named Speaker is not listed at all.
        assertEquals(1, found.getAdapter().getItemCount());
    }

    @Test
    public void deviceListsShowTheCatalogueAndTheUsersDevicesAndPriceTheService() throws Exception {
        // These static fields are shared by every screen in the run, so they are set before any
        // screen is built.
        ConsUtil.user_id = "13800000002";
        ConsUtil.isAgreeInfo = false;
        // the service runs to the end of the user's lease (the flag reads true until it is saved)
        final TextView until = (TextView) Robolectric.buildActivity(DeviceListActivity.class).setup().get().findViewById(R.id.tv_price);
        waitFor(() -> "服务截止时间：2027-03-01".contentEquals(until.getText()));
        // the flag cleared: no service bought here yet
        com.norvobex.utile.SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putRent(false);
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        final RecyclerView all = (RecyclerView) list.findViewById(R.id.recycle2);
        // The catalogue rows arrive after loading, so their count is polled.
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        // the band the user leases
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycle1)).getAdapter().getItemCount());

        Taps.tap(list, "服务购买");
        ServicesListActivity buy = next(list, ServicesListActivity.class);
        final TextView price = (TextView) buy.findViewById(R.id.tv_price);
        final RecyclerView devices = (RecyclerView) buy.findViewById(R.id.recycle2);
        waitFor(() -> "服务费：30元/30天".contentEquals(price.getText()) && devices.getChildCount() > 0);
        // The search is limited to the first device row, so a 选择 in any other row cannot be
        // chosen.
        Taps.tap(devices.getChildAt(0), "选择");
        Button pay = (Button) buy.findViewById(R.id.bt_bind);
        // The total is read from the pay button straight after the choice, without waiting.
        assertEquals("总金额:429.0元", pay.getText().toString());
        // The agreement is accepted before the total button is tapped to pay.
        Taps.tap(buy, "同意");
        Taps.tap(buy, "总金额:429.0元");
        // no ID card on file: the personal details come first, filled in as the user scrolls down to 提交
        waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // The details screen is built from the intent the purchase screen started, so it receives
        // that intent's extras.
        ActivityController<PersonInfoActivity> details = Robolectric.buildActivity(PersonInfoActivity.class, started(buy, PersonInfoActivity.class)).setup();
        RecyclerView form = (RecyclerView) details.get().findViewById(R.id.recycle);
        waitFor(() -> form.getAdapter().getItemCount() > 0);
        for (String[] field : new String[][]{{"身份证号", "11010519491231002X"}, {"紧急联系人", "李家属"}, {"紧急联系人电话", "13900000055"}}) {
            // Each row is found by its label; tapping its 必填 opens an editor, where the value is
            // typed and confirmed with 完成.
            Taps.tap(row(form, field[0]), "必填");
            fill(next(details.get(), EditActivity.class), "完成", field[1]);
            // Pausing and resuming brings the form back to the front after the editor, as
            // returning from it would, and the form is then bound again with the new value.
            details.pause().resume();
        }
        Taps.tap(row(form, "提交"), "提交");
        // Submitting is expected to close the details screen once its work ends.
        waitFor(details.get()::isFinishing);

        // with it saved, the payment is offered; the order stays unpaid
        Taps.tap(buy, "总金额:429.0元");
        // The payment choice appears in a pop-up sheet; action stays null until the sheet shows an
        // item with that text.
        waitFor(() -> action("支付宝(429.0元)") != null);
        Taps.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝(429.0元)");
        // The order list fills once the order request reaches the endpoint.
        waitFor(() -> !MonitorEndpoints.orders.isEmpty());
        assertEquals("WAIT_BUYER_PAY", MonitorEndpoints.orders.get(0).get("state"));
        assertEquals("429.00", MonitorEndpoints.orders.get(0).get("amount"));
        // The button keeps its text because the order stays unpaid.
        assertEquals("总金额:429.0元", pay.getText().toString());
    }

    /** The item of the latest pop-up sheet with the text. */
    private static TextView action(String text) {
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, hence the isShowing check.
        if (sheet == null || !sheet.isShowing()) {
            return null;
        }
        for (TextView t : all(sheet.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<TextView>())) {
            // contentEquals compares by characters, so a styled or built CharSequence from getText
            // still matches.
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    /** The list's row that shows the word, swiped up to as a user swipes. */
    private static View row(RecyclerView list, String word) {
        // the list as it shows after its pending rebind (a resumed form is bound again)
        shadowOf(Looper.getMainLooper()).idle();
        // At most 20 half-height swipes are tried; for a 1000 px list that is 10000 px of
        // scrolling before giving up.
        for (int swipe = 0; swipe < 20; swipe++) {
            for (TextView t : all(list, TextView.class, new java.util.ArrayList<TextView>())) {
                if (word.contentEquals(t.getText())) {
                    // The item view holding the text is returned, so Taps searches only within
                    // that row.
                    return list.findContainingItemView(t);
                }
            }
            // Each swipe moves half a list height, so a row that was only partly shown stays in
            // view for the next pass.
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no row shows " + word);
    }
}
