/*
 * Builds a .cyacd firmware image in the app's cache directory and drives the SDK's firmware update
 * against a simulated bracelet from BraceletTestBase, then checks what the device received. The
 * image is a header line followed by rows of hex, each with a trailing checksum byte, built by
 * cyacd from the bytes of row. The device's protocolVersion must be set before scanAndBind, and
 * the update only starts after binding. Each test passes the SDK an anonymous Result that collects
 * the outcome, and then reads the device's recorded flash rows.
 */
package com.caltemex.cysmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.zenbeza.BraceletTestBase;
import com.zenbeza.hw.bleservice.util.Keeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Firmware update of a Cypress bracelet: enter OTA mode, reconnect to the bootloader, write the .cyacd rows. */
@RunWith(RobolectricTestRunner.class)
public class CySmartOtaTest extends BraceletTestBase {

	/**
	 * Makes 150 bytes that differ from row to row, so a row written at the wrong index fails the
	 * array comparison; row 2 runs from 14 to 163, and values past 127 wrap to negative bytes.
	 */
	private static byte[] row(int n) {
		byte[] data = new byte[150];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (n * 7 + i);
		}
		return data;
	}

	/** header: silicon id, revision, checksum type; rows: array, row, length, data, checksum. */
	private File cyacd(String header, int rows) throws IOException {
		StringBuilder sb = new StringBuilder(header).append("\n");
		for (int r = 0; r < rows; r++) {
			byte[] data = row(r);
			// Row prefix: array id 0, the row number as two bytes, then the data length as two
			// bytes (150 gives 0x00, 0x96).
			byte[] head = { 0, (byte) (r >> 8), (byte) r, (byte) (data.length >> 8), (byte) data.length };
			int sum = 0;
			sb.append(':');
			for (byte b : head) {
				sb.append(String.format("%02X", b & 0xff));
				sum += b & 0xff;
			}
			for (byte b : data) {
				sb.append(String.format("%02X", b & 0xff));
				sum += b & 0xff;
			}
			// The checksum makes prefix, data and checksum sum to zero modulo 256; for row 0 the
			// sum is 150 + 11175 = 11325, which is 61 modulo 256, so "C3" (195) is written.
			sb.append(String.format("%02X", (-sum) & 0xff)).append("\n");
		}
		File f = new File(app.getCacheDir(), "fw.cyacd");
		FileWriter w = new FileWriter(f);
		w.write(sb.toString());
		w.close();
		return f;
	}

	@Test
	public void writesTheRowsThroughTheBootloader() throws IOException {
		device.protocolVersion = 0x0103; // Cypress chip
		scanAndBind();
		// Binding this device must already have stored update way 2 before the update starts.
		assertEquals(2, Keeper.getKeyUpdateWay(app));
		File f = cyacd("04A611931100", 3);
		// The anonymous Result starts the update in its instance initializer and passes itself as
		// the callback, so it exists before any callback can reach it.
		Result r = await(new Result() {
			{
				sdk.otaFirmwareRom(f.getPath(), this);
			}
		});
		assertNull(r.failed);
		assertEquals("ota success", r.finished);
		assertEquals(3, device.flashRows.size());
		// Rows are stored by row number, so index 2 must hold exactly the bytes the image wrote
		// for row 2.
		assertArrayEquals(row(2), device.flashRows.get(2));
		// the exit command is not answered: the chip restarts into the new firmware
		waitFor("bootloader exit", () -> device.exitedBootloader);
		// Progress is checked only after the exit, and its last report must be 100.
		assertEquals(100, r.progress.get(r.progress.size() - 1));
	}

	@Test
	public void imageForAnotherChipIsNotWritten() throws IOException {
		device.protocolVersion = 0x0103;
		scanAndBind();
		// Differs from the accepted header by one hex digit, and no row may reach the flash.
		File f = cyacd("04A611941100", 2);
		Result r = await(new Result() {
			{
				sdk.otaFirmwareRom(f.getPath(), this);
			}
		});
		assertEquals("firmware is for another chip", r.failed);
		assertTrue(device.flashRows.isEmpty());
	}

	@Test
	public void aHeaderThatIsNotHexFailsTheUpdate() throws IOException {
		device.protocolVersion = 0x0103;
		scanAndBind();
		// The 'Z' makes the header unparsable as hex.
		File f = cyacd("04A6119Z1100", 1);
		Result r = await(new Result() {
			{
				sdk.otaFirmwareRom(f.getPath(), this);
			}
		});
		assertTrue(r.failed != null);
		assertTrue(device.flashRows.isEmpty());
		// The helper's static started flag must stay false when the header fails.
		assertTrue(!com.caltemex.cysmart.OTAFirmwareUpdate.CySmartOTAHelper.mFileupgradeStarted);
	}
}
