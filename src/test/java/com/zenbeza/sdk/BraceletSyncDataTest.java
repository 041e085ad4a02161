/*
 * Loads recorded days into the bracelet of BraceletTestBase, binds to it with scanAndBind, then
 * runs one sdk sync per Result. Each Result is an anonymous subclass whose initializer starts the
 * call with itself as the callback. await returns it with finished, failed and progress filled in.
 * The records must be loaded before scanAndBind, since every test does it in that order.
 */
package com.zenbeza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.Gson;
import com.zenbeza.BraceletTestBase;
import com.zenbeza.bracelet.bean.BleDeviceData;
import com.zenbeza.bracelet.bean.BloodOxygenBean;
import com.zenbeza.bracelet.bean.DeviceSportData;
import com.zenbeza.bracelet.bean.HeartRateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Syncing recorded data: the bracelet sends one long package per stored day. */
@RunWith(RobolectricTestRunner.class)
public class BraceletSyncDataTest extends BraceletTestBase {

	/**
	 * Builds the 48 step slots of one day from (slot, steps) pairs; an odd number of arguments
	 * throws. For example steps(16, 1200, 17, 345) sets day[16] = 1200 and day[17] = 345. The
	 * asserts below place slot 16 at 08:00, so each slot covers 30 minutes.
	 */
	private static int[] steps(int... pairs) {
		int[] day = new int[48];
		for (int i = 0; i < pairs.length; i += 2) {
			day[pairs[i]] = pairs[i + 1];
		}
		return day;
	}

	@Test
	public void syncsStepsOfTheDaysAsked() {
		device.addStepDay(2026, 12, 12, steps(16, 1200, 17, 345));
		device.addStepDay(2026, 12, 13, steps(20, 2000));
		scanAndBind();

		Result all = await(new Result() {
			{
				sdk.syncAllStepData(this);
			}
		});
		assertNull(all.failed);
		BleDeviceData data = (BleDeviceData) all.finished;
		// Only slots with steps become records: two on the 12th and one on the 13th make three.
		assertEquals(3, data.syncSportDataResult.size());
		DeviceSportData first = data.syncSportDataResult.get(0);
		// Slot 16 × 30 minutes = 480 minutes, which is 08:00 on the 12th.
		assertEquals("20261212080000", first.sportTime);
		assertEquals(1200, first.sportStep);
		assertEquals("10-20-30-40-50-60-70-80", first.deviceId);
		// Slot 20 × 30 minutes = 600 minutes, which is 10:00 on the 13th.
		assertEquals("20261213100000", data.syncSportDataResult.get(2).sportTime);
		assertEquals(100, all.progress.get(all.progress.size() - 1));

		// a date range selects the days in it
		long day13 = new GregorianCalendar(2026, Calendar.DECEMBER, 13).getTimeInMillis();
		Result range = await(new Result() {
			{
				sdk.syncStepData(day13, day13, this);
			}
		});
		assertEquals(1, ((BleDeviceData) range.finished).syncSportDataResult.size());
	}

	@Test
	public void syncsHeartRateAndBloodOxygen() {
		// Each pair is {minute, value}. The oxygen reading of 5 is dropped too, as the oxygen
		// asserts below show only the 97 at minute 480.
		device.addMinuteValueDay(0x20, 2026, 12, 13, new int[][] { { 480, 72 }, { 540, 250 }, { 600, 88 } });
		device.addMinuteValueDay(0x1b, 2026, 12, 13, new int[][] { { 480, 97 }, { 540, 5 } });
		scanAndBind();

		Result heart = await(new Result() {
			{
				sdk.syncAllHeartRateData(this);
			}
		});
		BleDeviceData hr = (BleDeviceData) heart.finished;
		// readings outside 40..200 are dropped
		assertEquals(2, hr.syncHeartRateDataResult.size());
		// the second record holds the bracelet's reading at minute 600
		HeartRateBean bean = hr.syncHeartRateDataResult.get(1);
		// Gson writes the fields in this order, and date comes out as the number 20261213, not as
		// a string.
		assertEquals("{\"heartRate\":88,\"minute\":600,\"date\":20261213}", new Gson().toJson(bean));

		Result oxygen = await(new Result() {
			{
				sdk.syncBloodOxygenData(this);
			}
		});
		BleDeviceData ox = (BleDeviceData) oxygen.finished;
		assertEquals(1, ox.syncBloodOxygenDataResult.size());
		BloodOxygenBean o = ox.syncBloodOxygenDataResult.get(0);
		assertEquals(97, o.getBloodOxygen());
		assertEquals(480, o.getMinute());
	}

	@Test
	public void syncsEveryStepSlotOfAQuarterHourInterval() {
		// With 15-minute slots a day has 96 of them; slot 60 × 15 = 900 minutes, which is the
		// 15:00 asserted below.
		device.stepInterval = 15;
		int[] day = new int[96];
		day[60] = 700;
		device.addStepDay(2026, 12, 13, day);
		scanAndBind();
		Result r = await(new Result() {
			{
				sdk.syncAllStepData(this);
			}
		});
		BleDeviceData data = (BleDeviceData) r.finished;
		assertEquals(1, data.syncSportDataResult.size());
		assertEquals("20261213150000", data.syncSportDataResult.get(0).sportTime);
		assertEquals(700, data.syncSportDataResult.get(0).sportStep);
	}

	@Test
	public void aLostOxygenFrameFailsTheSync() {
		int[][] readings = new int[12][];
		for (int i = 0; i < readings.length; i++) {
			readings[i] = new int[] { 480 + i, 95 };
		}
		device.addMinuteValueDay(0x1b, 2026, 12, 13, readings); // 36 bytes: frames 2, 3 and ff
		device.dropFrameOnce = 3;
		scanAndBind();
		Result r = await(new Result() {
			{
				sdk.syncBloodOxygenData(this);
			}
		});
		// A lost frame ends the sync in failure with code -101 and no finished data.
		assertEquals(-101, r.failed);
		assertNull(r.finished);
	}

	@Test
	public void aLostFrameFailsTheSync() {
		device.addStepDay(2026, 12, 13, steps(20, 2000));
		device.dropFrameOnce = 3;
		scanAndBind();
		Result r = await(new Result() {
			{
				sdk.syncAllStepData(this);
			}
		});
		assertEquals(-101, r.failed);
		assertNull(r.finished);
		// the bracelet was told which frame is missing
		byte[] ack = null;
		// Keeps the last 20-byte frame the bracelet received that starts with 0x5b 0x05; the
		// assertion needs bit 0x04 of its byte 5 to be set.
		for (byte[] f : device.received) {
			if (f.length == 20 && f[0] == 0x5b && f[1] == 0x05) {
				ack = f;
			}
		}
		assertTrue(ack != null && (ack[5] & 0x04) != 0);
	}
}
