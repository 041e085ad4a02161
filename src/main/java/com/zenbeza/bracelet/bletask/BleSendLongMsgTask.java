/*
 * Sends a message longer than one 20-byte write to the device by splitting it into numbered
 * packets. doWork runs sendLongPackData, which writes a header with the message type and length
 * and waits for the device to acknowledge it. Only after that acknowledgement does it send a start
 * packet with the length and a CRC, then 17-byte data packets spaced 50 ms apart, the last one
 * numbered 0xff. parseData checks each reply and answers data-packet acknowledgements with a
 * confirm command. doWork then reports success or -101 from mDeviceRespondOk.
 */
package com.zenbeza.bracelet.bletask;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;
import com.zenbeza.hw.bleservice.util.NumberToByteArray;

import java.util.ArrayList;

/**
 * 向设备发送长消息：消息长度可能超过20字节，所以拆包传输。
 */
public class BleSendLongMsgTask extends BleSyncNewDeviceDataTask {

	private ArrayList<String> apduList;
	private boolean isLongTrasporting;
	private boolean isNeedLongPackTran;

	/**
	 * Payload bytes per data packet: a 20-byte write minus the three leading bytes 'Z', 5 and the
	 * packet number.
	 */
	private final int SMALL_PACL_LENGHT = 20 - 3;

	private int msgType;
	private byte[] msgArray;
	private final String CARD_NO_RESPONSE = "8800";

	private int succedNum = 0;

	/**
	 * @param context
	 * @param callBack
	 * @param msgType
	 *            消息类型
	 * @param msgArray
	 *            要发送的消息数据
	 */
	public BleSendLongMsgTask(Context context, BleProgressCallback callBack, int msgType, byte[] msgArray) {
		super(context, callBack);
		this.msgArray = msgArray;
		this.msgType = msgType;
		// msgArray must be non-null, because its length is read here during construction.
		Log.v("msgLength", "" + msgArray.length);

	}

	@Override
	public void doWork() {
		sendLongPackData(msgArray);
		if (mDeviceRespondOk) {
			sendOnFinishMessage("onSuccess");
		} else {
			sendOnFialedMessage(-101);
		}

	}

	/**
	 * Returns 0 for a header acknowledgement ('[', 21, 0, 0xff, longer than four bytes) or for a
	 * data-packet acknowledgement whose status byte is 0; any other reply gives -99. A good data
	 * acknowledgement is answered with the confirm command 'Z', 5, 0, 0, 0, followed by a 500 ms
	 * wait.
	 */
	@Override
	protected int parseData(byte[] byteArray) {
		int errorCode = 0;

		// 成功
		if (byteArray.length > 4 && byteArray[0] == '['
				&& byteArray[1] == 21 && byteArray[2] == 0
				&& byteArray[3] == (byte) 0xff) {
		}
		// 数据包的应答
		else if (byteArray.length >= 3 && byteArray[0] == '['
				&& byteArray[1] == 5) {

			if (byteArray[2] == 0) {
				byte[] sendCmdArray = { 'Z', 5, 0, 0, 0 };
				Debug.logBleByTag("BleSendLongMsgTask confim sendCmdArray",
						Helper.bytesToHexString(sendCmdArray));
				this.sendCmdToBleDevice(sendCmdArray);
				this.waitResponse(500);
			} else {
				errorCode = -99;
			}
		}

		else {
			errorCode = -99;
		}
		return errorCode;
	}

	/**
	 * 发送长消息：先发送头包（消息类型和数据长度），设备应答后发送起始包（长度和CRC），
	 * 然后每17个字节组成一个数据包依次发送，最后一包的包号为0xff。
	 * 
	 * @param apduArray
	 */
	private void sendLongPackData(byte[] apduArray) {

		boolean isStartDataNumber = true;
		boolean isEndDataNumber = false;
		int fileReadSet = 0;
		int packnum = 1;
		int contentLength = apduArray.length;
		int mTotalSmallPackCount;
		int SMALL_PACL_LENGHT = 20 - 3;

		// One start packet plus ceil(length / 17) data packets. For 40 bytes, 40 % 17 = 6, so 40 /
		// 17 + 2 = 4 packets: start, two full ones and a 6-byte last one. For 34 bytes, 34 / 17 +
		// 1 = 3. An empty message sends only the start packet.
		if (contentLength % SMALL_PACL_LENGHT == 0) {
			mTotalSmallPackCount = contentLength / SMALL_PACL_LENGHT + 1;
		} else {

			mTotalSmallPackCount = contentLength / SMALL_PACL_LENGHT + 2;
		}

		int fileCrc = bleDeviceProfile.crc_ccitt(apduArray, contentLength);

		// Header layout: 'Z', 21, 0, 0xff, the message type cut to one byte, then the four bytes
		// NumberToByteArray gives for the length. Bytes 9 to 12 are also copied from length bytes,
		// and the rest stay zero.
		byte[] cmdArray = new byte[20];
		cmdArray[0] = 'Z';
		cmdArray[1] = 21;
		cmdArray[2] = 0;
		cmdArray[3] = -1;
		cmdArray[4] = (byte) this.msgType;
		byte[] contentLengthArray = NumberToByteArray.intToBytes(contentLength);

		cmdArray[5] = contentLengthArray[0];
		cmdArray[6] = contentLengthArray[1];
		cmdArray[7] = contentLengthArray[2];
		cmdArray[8] = contentLengthArray[3];

		byte[] crcByeArray = NumberToByteArray.intToBytes(contentLength);
		cmdArray[9] = crcByeArray[2];
		cmdArray[10] = crcByeArray[3];
		cmdArray[11] = contentLengthArray[2];
		cmdArray[12] = contentLengthArray[3];
		this.sendCmdToBleDevice(cmdArray);
		// Header must be acknowledged within 5 seconds or nothing else is sent, and doWork then
		// reports failure -101.
		this.waitResponse(5000);
		if (!mDeviceRespondOk) {
			return;
		}

		for (int i = 0; i < mTotalSmallPackCount; i++) {
			System.currentTimeMillis();

			/*
			 * 提供延时让芯片端写数据，
			 */
			try {
				// An interrupt is only logged; the packet is still sent and the loop carries on.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (isStartDataNumber) {
				isStartDataNumber = false;

				// Start packet, numbered 1: the length as two bytes, high then low (only the low
				// 16 bits fit), two zero bytes, the 16-bit CRC high then low, then 21.
				cmdArray = new byte[20];
				cmdArray[0] = 'Z';
				cmdArray[1] = 5;
				cmdArray[2] = (byte) packnum;
				cmdArray[3] = (byte) ((contentLength >> 8) & 0xFF);
				cmdArray[4] = (byte) ((contentLength) & 0xFF);
				cmdArray[5] = (byte) ((0 >> 8) & 0xFF);
				cmdArray[6] = (byte) ((0) & 0xFF);
				cmdArray[7] = (byte) ((fileCrc >> 8) & 0xFF);
				cmdArray[8] = (byte) ((fileCrc) & 0xFF);
				cmdArray[9] = (byte) 21;

				Debug.logBleByTag("BleSendLongMsgTask \u5f00\u59cb\u4f20\u8f93\u7b2c\u4e00\u5305",
						Helper.bytesToHexString(cmdArray));

				this.sendCmdToBleDevice(cmdArray);
			}

			else {

				// On the final iteration the packet number becomes 0xff; with 4 packets that
				// happens at i = 3.
				if ((mTotalSmallPackCount - i) == 1) {

					packnum = 0xff;
					isEndDataNumber = true;
				}

				// 非最后一包 最后一包单独发送。。
				if (!isEndDataNumber) {

					cmdArray = new byte[20];
					cmdArray[0] = 'Z';
					cmdArray[1] = 5;
					// Data packets are numbered i + 1, so they begin at 2 after the start packet;
					// the byte cast wraps past 255.
					cmdArray[2] = (byte) (i + 1); // 包号

					for (int k = 0; k < 17; k++) {
						cmdArray[k + 3] = apduArray[fileReadSet++];
					}
					this.sendCmdToBleDevice(cmdArray);
					Debug.logBleByTag("BleSendLongMsgTask \u5f00\u59cb\u4f20\u8f93\u7b2c" + (i + 1) + "\u5305",
							Helper.bytesToHexString(cmdArray));
				}
				// 处理最后一包。。
				else {
					// The last packet holds the remainder, or a full 17 bytes when the length
					// divides evenly. With 40 bytes it carries indices 34 to 39 in a 9-byte array.
					int lenght = contentLength % SMALL_PACL_LENGHT;
					if (lenght == 0) {
						lenght = SMALL_PACL_LENGHT;
					}
					cmdArray = new byte[3 + lenght];
					cmdArray[0] = 'Z';
					cmdArray[1] = 5;
					cmdArray[2] = (byte) 0xff; // 最后一包的包号
					for (int k = 0; k < lenght; k++) {
						try {
							cmdArray[k + 3] = apduArray[fileReadSet++];
						} catch (IndexOutOfBoundsException e) {
							// it won't happend
							e.printStackTrace();
						}
					}
					writeSuccess = false;
					this.sendCmdToBleDevice(cmdArray);
					Debug.logBleByTag("BleSendLongMsgTask \u5f00\u59cb\u4f20\u8f93\u6700\u540e\u5305",
							Helper.bytesToHexString(cmdArray));
					isEndDataNumber = false;
				}

			}
		}
	}

	/**
	 * Set by deviceOnCharacteristicWrite from the status of the latest GATT write, and cleared
	 * just before the last packet is sent.
	 */
	private boolean writeSuccess = false;

	@Override
	public void deviceOnCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			writeSuccess = true;
		} else {
			writeSuccess = false;
		}

	}

}
