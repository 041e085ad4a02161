package com.zenbeza.bracelet.bletask;

import android.content.Context;

/**
 * Starts or stops a temperature measurement: every marginTime seconds, count times (0: until stopped), body (1), room (0) or the bracelet's choice (2, isBodyThermometer null). 5a 0d 00 86 on margin(2) count(2) type, answered 5b 0d 00 86 00; the readings then arrive as 5a 0d 00 04 pushes (ZenbezaSDK.registerTemperatureObserver).
 */
public class BleThermometerTestTask extends BleTask {
	private boolean turnOn;
	private int marginTime;
	private int count;
	private Boolean isBodyThermometer;
	public BleThermometerTestTask(Context context, BleCallBack callBack, boolean turnOn, int marginTime, int count, Boolean isBodyThermometer) {
		super(context, callBack);
		this.turnOn = turnOn;
		this.marginTime = marginTime;
		this.count = count;
		this.isBodyThermometer = isBodyThermometer;
	}

	@Override
	public void doWork() {
		// Margin and count go big-endian in two bytes each: 300 is sent as 01 2c; values above
		// 65535 lose their top bits. The last byte is 2 when isBodyThermometer is null.
		byte[] cmdArray = new byte[] { 0x5a, 0x0d, 0x00, (byte) 0x86, (byte) (turnOn ? 1 : 0), (byte) ((marginTime >> 8) & 0xff), (byte) (marginTime & 0xff), (byte) ((count >> 8) & 0xff), (byte) (count & 0xff), (byte) (isBodyThermometer == null ? 2 : (isBodyThermometer ? 1 : 0)) };
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage(turnOn ? 1 : 0);
		} else {
			sendOnFialedMessage(-1);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		// Only status 00 is accepted; any other status keeps waiting until the 3 s run out and the
		// task fails with -1.
		if (data.length > 4 && data[0] == 0x5b && data[1] == 0x0d && data[2] == 0x00 && data[3] == (byte) 0x86 && data[4] == 0x00) {
			return 0;
		}
		return -99;
	}
}
