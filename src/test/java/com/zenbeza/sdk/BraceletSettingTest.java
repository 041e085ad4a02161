/*
 * Sends setting and measurement commands to a bound bracelet through the SDK and checks both
 * sides. On one side are the values the task callback reports; on the other are what the device
 * object recorded, or readings passed to registered observers. Each test begins with scanAndBind,
 * and the measurement tests register an observer before starting and unregister it once the
 * expected count has arrived. Device fields such as model, secondMillis and the queued readings
 * are set before the command that uses them.
 */
package com.zenbeza.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.zenbeza.BraceletTestBase;
import com.zenbeza.bracelet.bean.BleAlarmRemindParam;
import com.zenbeza.bracelet.bean.BloodOxygenData;
import com.zenbeza.bracelet.bean.TemperatureBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Settings sent to the bracelet, and a measurement it reports back. */
@RunWith(RobolectricTestRunner.class)
public class BraceletSettingTest extends BraceletTestBase {

	@Test
	public void setsAnAlarmAndRefusesAnImpossibleOne() {
		scanAndBind();
		// An alarm at 7:30 with the first five day flags set; the task finishes with 3, the same
		// key the device's reminders map holds it under.
		Result ok = await(new Result() {
			{
				sdk.setAlarmRemind(this, new BleAlarmRemindParam(7, 30, new int[] { 1, 1, 1, 1, 1, 0, 0 }));
			}
		});
		assertEquals(3, ok.finished);
		byte[] alarm = device.reminders.get(3);
		// Only the first five bytes are compared: slot 3, then 1, hour 7, minute 30 and the day
		// byte 0x1f.
		assertArrayEquals(new byte[] { 3, 1, 7, 30, 0x1f }, java.util.Arrays.copyOf(alarm, 5));

		Result bad = await(new Result() {
			{
				// Hour 25 is out of range, so the device answers with status 1, which reaches
				// onFailed while onFinish is never called.
				sdk.setAlarmRemind(this, new BleAlarmRemindParam(25, 0, new int[] { 1, 1, 1, 1, 1, 1, 1 }));
			}
		});
		// the bracelet answers status 1: no such time
		assertEquals(1, bad.failed);
		assertNull(bad.finished);
	}

	@Test
	public void temperatureMeasurementReachesTheObserver() {
		scanAndBind();
		device.secondMillis = 10;
		// Queued values are tenths of a degree: 364 comes back as 36.4.
		device.temperatures.addAll(java.util.Arrays.asList(364, 365, 366));
		final List<TemperatureBean> readings = new ArrayList<TemperatureBean>();
		// A method reference to add serves as the observer, so readings are kept in the order they
		// arrive.
		TemperatureObserver observer = readings::add;
		sdk.registerTemperatureObserver(observer);
		// as TempretureActivity: body temperature every 10 s until stopped
		Result started = await(new Result() {
			{
				// onStart gets 0 and onFinish gets 1 once the measurement has begun; the readings
				// then come through the observer, not through this callback.
				sdk.testThermometer(true, 10, 0, true, this);
			}
		});
		assertEquals(0, started.started);
		assertEquals(1, started.finished);
		waitFor("three readings", () -> readings.size() == 3);
		sdk.unregisterTemperatureObserver(observer);
		assertEquals(36.4f, readings.get(0).temperatureValue, 0.001f);
		// Only the last of the three readings carries isEnd.
		assertFalse(readings.get(0).isEnd);
		assertTrue(readings.get(2).isEnd);
	}

	@Test
	public void bloodOxygenMeasurementReachesTheObserver() {
		scanAndBind();
		// Three queued oxygen values; the third reading has dataIndex 2, and endFlag 1 marks it as
		// the last.
		device.oxygenReadings.addAll(java.util.Arrays.asList(96, 97, 96));
		final List<BloodOxygenData> readings = new ArrayList<BloodOxygenData>();
		BloodOxygenObserver observer = readings::add;
		sdk.registerBloodOxygenObserver(observer);
		Result started = await(new Result() {
			{
				sdk.testBloodOxygen(true, this);
			}
		});
		assertEquals(1, started.finished);
		waitFor("three readings", () -> readings.size() == 3);
		sdk.unregisterBloodOxygenObserver(observer);
		assertEquals(96, readings.get(0).bloodOxygenValue);
		assertEquals(2, readings.get(2).dataIndex);
		assertEquals(1, readings.get(2).endFlag);
	}

	@Test
	public void pushedFramesReachTheirObservers() {
		scanAndBind();
		// The slots hold the last step count, the last power value and the number of find-phone
		// pushes; waitFor needs all three to be non-zero.
		final int[] seen = new int[3];
		StepObserver steps = count -> seen[0] = count;
		PowerObserver power = value -> seen[1] = value;
		FindPhoneObserver find = () -> seen[2]++;
		sdk.registerStepObserver(steps);
		sdk.registerPowerObserver(power);
		sdk.registerFindPhoneObserver(find);
		// Raw frames are pushed as if the device had sent them; the expected values 69420 and 200
		// come from their payloads.
		device.push(new byte[] { 0x5a, 0x0d, 0x00, 0x01, 0x00, 0x01, 0x0f, 0x2c });
		device.push(new byte[] { 0x5a, 0x0d, 0x00, 0x03, (byte) 0xc8 });
		device.push(new byte[] { 0x5a, 0x16, 0x00, 0x10 });
		waitFor("pushes", () -> seen[0] != 0 && seen[1] != 0 && seen[2] != 0);
		assertEquals(69420, seen[0]);
		assertEquals(200, seen[1]);
		assertEquals(1, seen[2]);
		sdk.unregisterStepObserver(steps);
		sdk.unregisterPowerObserver(power);
		sdk.unregisterFindPhoneObserver(find);
	}

	@Test
	public void callReminderSendsNumberAndPinyinName() {
		// Set before binding so the device reports this model.
		device.model = "W006E"; // shows no Chinese text
		scanAndBind();
		Result r = await(new Result() {
			{
				// The caller's name is in Chinese characters and the number has a plus sign,
				// spaces and dashes; the device gets only the digits, a colon and the name in
				// pinyin.
				sdk.sendCallMsgRemind(this, "\u5f20\u4e09", "+86 138-0013-8000");
			}
		});
		// finished is 0 for this task when it succeeds.
		assertEquals(0, r.finished);
		assertEquals("8613800138000:zhangsan", device.messages.get(0));
	}

	@Test
	public void smsReminderGoesOutAsLongMessage() {
		scanAndBind();
		// W179K shows text, so the name goes out whole through the long-message transfer
		Result r = await(new Result() {
			{
				// Runs with the default W179K model; the task reports onSuccess, and the text can
				// reach the device's messages after that, hence the second wait.
				sdk.sendSmsRemind(this, "Li Lei, meeting moved to the third floor", "13800138000");
			}
		});
		assertEquals("onSuccess", r.finished);
		waitFor("message stored", () -> !device.messages.isEmpty());
		assertEquals("Li Lei, meeting moved to the third floor", device.messages.get(0));
	}
}
