/*
 * Sends up to two frames in turn, a number frame and then the content frame, each waiting three
 * seconds for its own answer, and stops with -1 at the first frame that is not answered.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

/**
 * Shows a call, SMS or app message on the bracelet (BraceletNewDevice.*_REMIND_TYPE). With a
 * number, a first frame 5a 15 00 (0x80|type) digits BCD-number goes out; then the content frame
 * 5a 15 00 type length content (at most 15 bytes). Each frame is answered 5b 15 00 with its
 * type byte.
 */
public class BleSendShortMsgRemindTask extends BleTask {
	private byte msgType;
	private byte[] number;
	private int numberLength;
	private byte[] content;
	/**
	 * Holds the type byte that the answer to the current frame must echo. send sets it for each
	 * frame, so the number frame expects 0x80|type and the content frame expects the plain type.
	 */
	private byte expectType;

	public BleSendShortMsgRemindTask(Context context, BleCallBack callBack, byte msgType, byte[] number, int numberLength, byte[] content) {
		super(context, callBack);
		this.msgType = msgType;
		this.number = number;
		this.numberLength = numberLength;
		// A null content becomes an empty array, so content.length can be read below.
		this.content = content != null ? content : new byte[0];
	}

	public BleSendShortMsgRemindTask(Context context, BleProgressCallback callBack, byte msgType, byte[] number, int numberLength, byte[] content) {
		this(context, (BleCallBack) callBack, msgType, number, numberLength, content);
	}

	public BleSendShortMsgRemindTask(Context context, BleProgressCallback callBack, byte msgType, byte[] content) {
		this(context, (BleCallBack) callBack, msgType, null, 0, content);
	}

	@Override
	public void doWork() {
		if (number != null && number.length > 0) {
			// The frame is capped at 20 bytes. A 10-byte number gives a 15-byte frame; a 20-byte
			// number is cut to its first 15 bytes.
			byte[] numberFrame = new byte[Math.min(5 + number.length, 20)];
			numberFrame[0] = 0x5a;
			numberFrame[1] = 0x15;
			numberFrame[2] = 0x00;
			numberFrame[3] = (byte) (0x80 | msgType);
			// The digit count is taken from the caller, not from number.length.
			numberFrame[4] = (byte) numberLength;
			System.arraycopy(number, 0, numberFrame, 5, numberFrame.length - 5);
			if (!send(numberFrame)) {
				sendOnFialedMessage(-1);
				return;
			}
		}
		byte[] contentFrame = braceletNewDevice.createSendShortRemindCmdArrayOfByte(msgType, content, content.length);
		// Content longer than 15 bytes is announced as 15 bytes; for example, 20 bytes of content
		// get a length byte of 15.
		if (content.length > 15) {
			contentFrame[4] = 15;
		}
		if (send(contentFrame)) {
			sendOnFinishMessage(0);
		} else {
			sendOnFialedMessage(-1);
		}
	}

	private boolean send(byte[] frame) {
		// Byte 3 is the frame's type byte, which the answer has to repeat.
		expectType = frame[3];
		mDeviceRespondOk = false;
		sendCmdToBleDevice(frame);
		waitResponse(3000);
		return mDeviceRespondOk;
	}

	@Override
	protected int parseData(byte[] data) {
		if (data.length > 3 && data[0] == 0x5b && data[1] == 0x15 && data[2] == 0x00 && data[3] == expectType) {
			return 0;
		}
		return -99;
	}
}
