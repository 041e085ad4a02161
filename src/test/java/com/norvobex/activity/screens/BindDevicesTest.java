package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.BindBleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The binding screen searches over classic Bluetooth and lists the bands it finds, once each. */
@RunWith(RobolectricTestRunner.class)
public class BindDevicesTest extends ScreenTestBase {

    @Test
    public void foundBandsAreListedOnce() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BindBleActivity screen = Robolectric.buildActivity(BindBleActivity.class).setup().get();
        assertTrue(bt.isDiscovering());

        BluetoothDevice band = bt.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(band).setName("HR #7");
        BluetoothDevice other = bt.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(other).setName("Speaker");
        for (BluetoothDevice d : new BluetoothDevice[]{band, other, band}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView found = (RecyclerView) screen.findViewById(R.id.recycle2);
        assertEquals(1, found.getAdapter().getItemCount());
    }
}
