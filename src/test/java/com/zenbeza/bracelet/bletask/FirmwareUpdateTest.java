/*
 * Checks the SDK's own firmware upgrade against a simulated bracelet. After scanAndBind,
 * otaFirmwareRom sends an image file and reports progress, success or failure to a Result, which
 * await blocks on. Success means the device holds the same bytes, the last progress value is 100
 * and BleTask.updateing is cleared; a missing file fails before anything is sent. The OTA config
 * test sets the UUID fields before initConfig reads the bound GATT.
 */
package com.zenbeza.bracelet.bletask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.zenbeza.BraceletTestBase;
import com.zenbeza.host.BraceletDevice;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.otaUpate.BleServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The SDK's own firmware upgrade over the command link (bracelets without a Cypress chip). */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest extends BraceletTestBase {

	private File image(int size) throws IOException {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			// A repeating pattern rather than zeros, so a shifted or dropped byte changes the
			// image: byte 0 is 7 and byte 1 is 38.
			data[i] = (byte) (i * 31 + 7);
		}
		File f = new File(app.getCacheDir(), "fw.bin");
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	@Test
	public void sendsTheImageInPackages() throws IOException {
		scanAndBind();
		File f = image(4000);
		// The anonymous Result starts the upgrade in its initialiser, passing itself as the
		// callback that await then waits on.
		Result r = await(new Result() {
			{
				sdk.otaFirmwareRom(f.getPath(), this);
			}
		});
		assertNull(r.failed);
		assertEquals("update success", r.finished);
		assertArrayEquals(java.nio.file.Files.readAllBytes(f.toPath()), device.ownUpgradeImage);
		assertEquals(100, r.progress.get(r.progress.size() - 1));
		assertFalse(BleTask.updateing);
	}

	@Test
	public void aMissingFileFailsBeforeAnythingIsSent() {
		scanAndBind();
		Result r = await(new Result() {
			{
				sdk.otaFirmwareRom("/no/such/firmware.bin", this);
			}
		});
		assertEquals("firmware file not readable: /no/such/firmware.bin", r.failed);
		assertNull(device.ownUpgradeImage);
	}

	@Test
	public void theOtaConfigFindsTheCharacteristicsOfTheUuidsSet() {
		scanAndBind();
		// The UUIDs must be set before initConfig, which looks the characteristics up in the bound
		// device's GATT.
		BleServiceConfig.seviceUuid = BraceletDevice.SERVICE.toString();
		BleServiceConfig.UuidOtaWriteChar = BraceletDevice.TX.toString();
		BleServiceConfig.UuidOtaNotificationChar = BraceletDevice.RX.toString();
		BleServiceConfig.initConfig(VLBleServiceManager.getInstance().getVLBleService().getBluetoothGatt());
		assertEquals(BraceletDevice.TX, BleServiceConfig.OtaCharacteristicSave.getUuid());
		assertEquals(BraceletDevice.RX, BleServiceConfig.OtaNotificationCharacteristicSave.getUuid());
		assertTrue(BleServiceConfig.isContaioVLBGattService(BleServiceConfig.getOneSupportedGattService()));
	}
}
