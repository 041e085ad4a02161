/*
 * Tests connecting a bracelet through the SDK, using BraceletTestBase to put the device in range
 * and bind the services. The tests bind through scanAndBind and check the stored identity and
 * firmware. They also bind the way the app does, from the scan callback through the service
 * manager, bind a W006E that waits for a tap, recover from a lost link, and unbind. Results are
 * read from Keeper and from fields on the device object, and waitFor runs the main looper until
 * each awaited condition holds.
 */
package com.zenbeza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.zenbeza.BraceletTestBase;
import com.zenbeza.bracelet.bean.BluetoothDeviceBean;
import com.zenbeza.bracelet.bean.DeviceInfo;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.profile.BraceletGattAttributes;
import com.zenbeza.hw.bleservice.util.Keeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scan, bind and connect a bracelet through ZenbezaSDK. */
@RunWith(RobolectricTestRunner.class)
public class BraceletConnectTest extends BraceletTestBase {

	@Test
	public void scanBindsAndSyncsIdentity() {
		scanAndBind();
		assertTrue(sdk.isConnected());
		assertTrue(sdk.isHasBindDevice());
		// scanAndBind leaves the address it bound stored in Keeper.
		assertEquals(MAC, Keeper.getBindDeviceMacAddress(app));
		// the parameter sync on connect sent the clock and stored what the bracelet reported
		assertNotNull(device.lastSyncParams);
		// Type, id and ROM version are what the device reported during the parameter sync on
		// connect.
		assertEquals("W179K", Keeper.getDeviceType(app));
		assertEquals("10-20-30-40-50-60-70-80", Keeper.getDeviceId(app));
		assertEquals("30", Keeper.getDeviceRomVersion(app));

		// The Result's instance initializer starts the query with itself as the callback, and
		// await runs the looper until it has finished or failed.
		Result version = await(new Result() {
			{
				sdk.queryFirmwareVersion(this);
			}
		});
		// The firmware version 30 matches the ROM version string stored above.
		assertEquals(30, ((DeviceInfo) version.finished).firmware_version);
	}

	@Test
	public void connectsTheWayTheAppDoes() {
		// ConnectBleDevicesUtil: scan, keep the "W179k" bracelet, bind the service with auto reconnect
		sdk.startScanDevice(new ScanDeviceListener() {
			@Override
			public void scanFindOneDevice(BluetoothDeviceBean bean) {
				// Only devices whose name contains W179k are taken; NAME, W179k-4455, matches, and
				// the address and name go into Keeper before bindService is called.
				if (bean.getName().contains("W179k")) {
					Keeper.setBindDeviceMacAddress(app, bean.getAddress());
					Keeper.setBindDeviceName(app, bean.getName());
					VLBleServiceManager.setAutoReConnect(true);
					VLBleServiceManager.getInstance().bindService(app, new BraceletGattAttributes());
				}
			}

			@Override
			public void startScan() {
			}

			@Override
			public void scanFinish() {
			}
		});
		// Waits for both a link and a recorded binding, both reached from the scan callback
		// without bindDevice.
		waitFor("connected", () -> sdk.isConnected() && sdk.isHasBindDevice());
		assertEquals(NAME, Keeper.getBindDeviceName(app));
		assertEquals("W179K", Keeper.getDeviceType(app));
	}

	@Test
	public void modelThatBindsByTapWaitsForTheWearer() {
		// Set before scanAndBind so the device reports this model, and the bind listener's
		// onClickToBind then taps it.
		device.model = "W006E";
		scanAndBind();
		assertEquals("asked to tap", lastBind.started);
		// after the tap the phone confirms the bind to the bracelet
		waitFor("bind confirmed", () -> device.bound);
		assertTrue(sdk.isHasBindDevice());
	}

	@Test
	public void lostLinkComesBackByItself() {
		scanAndBind();
		// Index 0 counts disConnected calls and index 1 counts connected calls.
		final int[] states = new int[2];
		sdk.registerDeviceStateObserver(new DeviceStateObserver() {
			@Override
			public void connecting() {
			}

			@Override
			public void connected() {
				states[1]++;
			}

			@Override
			public void disConnected() {
				states[0]++;
			}

			@Override
			public void blueToothClose() {
			}
		});
		// Drops the link from the device side; isConnected must become false before the reconnect
		// is awaited.
		device.goAway();
		waitFor("link down", () -> !sdk.isConnected());
		// the service reconnects to the bound bracelet after a pause
		waitFor("reconnected", () -> states[1] == 1 && sdk.isConnected());
		// A single drop that is followed by a reconnect must produce no disConnected call.
		assertEquals(0, states[0]); // one drop is no failure yet
	}

	@Test
	public void unbindClearsTheBinding() {
		scanAndBind();
		final boolean[] complete = new boolean[1];
		sdk.unBindDevice(new UnBindDeviceListener() {
			@Override
			public void onFail(String reason) {
			}

			@Override
			public void onComplete() {
				complete[0] = true;
			}
		});
		// After the unbind completes, the binding, the stored address and the link are all gone;
		// the address reads back as an empty string.
		waitFor("unbind", () -> complete[0]);
		assertFalse(sdk.isHasBindDevice());
		assertEquals("", Keeper.getBindDeviceMacAddress(app));
		assertFalse(sdk.isConnected());
	}
}
