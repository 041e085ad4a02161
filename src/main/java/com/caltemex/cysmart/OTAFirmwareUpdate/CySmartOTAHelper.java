/*
 * Drives a firmware update on a worker thread. startUpdate registers a listener and asks for
 * notifications, then starts a thread that runs program. program parses the whole file first and
 * then issues one command at a time. Each command writes a packet and blocks on answerLock until
 * the listener stores a reply, the timeout passes or onDestroy sets stopped. The listener and
 * worker share answer, subscribed and stopped, and a static flag lets only one update run at a
 * time. The final success or failure is posted to the main looper.
 */
package com.caltemex.cysmart.OTAFirmwareUpdate;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltemex.cysmart.BLEConnectionServices.BluetoothLeService;
import com.caltemex.cysmart.CommonUtils.Logger;
import com.caltemex.cysmart.CommonUtils.Utils;
import com.zenbeza.bracelet.bletask.BleProgressCallback;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a Cypress bootloadable image (.cyacd) through the bootloader's OTA characteristic.
 *
 * File: a header line of hex "silicon id (4) silicon revision (1) checksum type (1)", then one
 * line per flash row ":" array id (1), row number (2), data length (2), data, row checksum (1),
 * all big-endian hex.
 * Commands: 01 cmd len(2, little-endian) data checksum(2, little-endian) 17, the checksum being
 * the two's complement of the byte sum (or of the CRC-16 when the header asks for CRC); answers
 * 01 status len(2) data checksum(2) 17, status 0 meaning success.
 * Sequence: enter bootloader (checks the silicon id and revision), for each array get its flash
 * rows, then per row send data in chunks and program it, verify the row checksum; at the end
 * verify the application checksum and exit the bootloader (the chip restarts into the new
 * firmware).
 */
public class CySmartOTAHelper {
	public static final byte CMD_VERIFY_CHECKSUM = 0x31;
	public static final byte CMD_GET_FLASH_SIZE = 0x32;
	public static final byte CMD_SEND_DATA = 0x37;
	public static final byte CMD_ENTER_BOOTLOADER = 0x38;
	public static final byte CMD_PROGRAM_ROW = 0x39;
	public static final byte CMD_VERIFY_ROW = 0x3A;
	public static final byte CMD_EXIT_BOOTLOADER = 0x3B;
	private static final byte SOP = 0x01;
	private static final byte EOP = 0x17;
	/** Data bytes per SEND_DATA chunk (the MTU is raised to 512 before the update). */
	private static final int MAX_DATA_CHUNK = 133;
	/**
	 * Milliseconds that command waits for a reply before returning null.
	 */
	private static final long ANSWER_TIMEOUT = 5000;

	/**
	 * Static, so it blocks a second update from any instance; it is cleared by the worker when it
	 * ends and by onDestroy.
	 */
	public static volatile boolean mFileupgradeStarted;

	private final BluetoothGattCharacteristic otaCharacteristic;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Object answerLock = new Object();
	/**
	 * Latest notification payload, set by the listener and cleared by command before each write,
	 * always accessed under answerLock.
	 */
	private byte[] answer;
	/**
	 * Set by onDestroy and read both between rows and inside command's wait loop.
	 */
	private volatile boolean stopped;
	private Thread worker;
	/**
	 * Set from the file header, where type 1 selects CRC, and used both for outgoing packets and
	 * for checking replies; it is false until program sets it.
	 */
	private boolean crcChecksum;
	/**
	 * Becomes true once a write completion arrives through onOtaWrite, whatever its status, or
	 * when the enable call fails; program waits for it for up to about 1 s.
	 */
	private boolean subscribed;

	private CySmartOTAHelper(BluetoothGattCharacteristic otaCharacteristic) {
		this.otaCharacteristic = otaCharacteristic;
	}

	public static CySmartOTAHelper create(BluetoothGattService service) {
		return new CySmartOTAHelper(service.getCharacteristic(BluetoothLeService.UUID_OTA_CHARACTERISTIC));
	}

	/** A parsed .cyacd file. */
	static class CyacdFile {
		long siliconId;
		int siliconRev;
		int checksumType;
		final List<int[]> rowHeads = new ArrayList<int[]>(); // {arrayId, rowNumber, rowChecksum}
		final List<byte[]> rowData = new ArrayList<byte[]>();
	}

	static CyacdFile parse(String filePath) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		try {
			CyacdFile file = new CyacdFile();
			String header = reader.readLine();
			// Twelve hex digits are the minimum: id (8), revision (2) and checksum type (2). Any
			// characters after them are ignored.
			if (header == null || header.trim().length() < 12) {
				throw new IOException("no .cyacd header");
			}
			header = header.trim();
			file.siliconId = Long.parseLong(header.substring(0, 8), 16);
			file.siliconRev = Integer.parseInt(header.substring(8, 10), 16);
			file.checksumType = Integer.parseInt(header.substring(10, 12), 16);
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				// Thirteen characters is ':' plus the 12 hex digits of the 5-byte row header and
				// the 1-byte checksum, that is, a row with no data.
				if (line.charAt(0) != ':' || line.length() < 13) {
					throw new IOException("bad row: " + line);
				}
				byte[] bytes = hex(line.substring(1));
				// The data length is big-endian in bytes 3 and 4. For example, 00 80 means 128
				// data bytes, so the decoded row must be 5 + 128 + 1 = 134 bytes.
				int length = ((bytes[3] & 0xff) << 8) | (bytes[4] & 0xff);
				if (bytes.length != 5 + length + 1) {
					throw new IOException("row length mismatch: " + line);
				}
				int sum = 0;
				for (int i = 0; i < bytes.length - 1; i++) {
					sum += bytes[i] & 0xff;
				}
				// The row is valid when all its bytes, the trailing checksum included, sum to 0
				// mod 256. For example, bytes summing to 0x3C need checksum 0xC4.
				if (((sum + (bytes[bytes.length - 1] & 0xff)) & 0xff) != 0) {
					throw new IOException("row checksum wrong: " + line);
				}
				byte[] data = new byte[length];
				System.arraycopy(bytes, 5, data, 0, length);
				// Only the array id, the row number and the file's row checksum are kept; that
				// checksum is reused to predict the VERIFY_ROW answer.
				file.rowHeads.add(new int[] { bytes[0] & 0xff, ((bytes[1] & 0xff) << 8) | (bytes[2] & 0xff),
						bytes[bytes.length - 1] & 0xff });
				file.rowData.add(data);
			}
			return file;
		} finally {
			reader.close();
		}
	}

	private static byte[] hex(String s) throws IOException {
		if (s.length() % 2 != 0) {
			throw new IOException("odd hex length");
		}
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Integer.parseInt throws NumberFormatException on a non-hex pair, and the worker in
			// startUpdate catches it along with IOException.
			out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	/** The command packet; checksum over SOP..data. */
	static byte[] packet(byte cmd, byte[] data, boolean crc) {
		// A null data array gives a 7-byte packet: SOP, command, zero length, two checksum bytes,
		// EOP.
		int length = data == null ? 0 : data.length;
		byte[] packet = new byte[length + 7];
		packet[0] = SOP;
		packet[1] = cmd;
		// The length goes low byte first; for example, 133 data bytes give 0x85 0x00.
		packet[2] = (byte) length;
		packet[3] = (byte) (length >> 8);
		if (length > 0) {
			System.arraycopy(data, 0, packet, 4, length);
		}
		// The checksum covers the first length+4 bytes: SOP, command, both length bytes and the
		// data.
		int checksum = checksum(packet, length + 4, crc);
		packet[length + 4] = (byte) checksum;
		packet[length + 5] = (byte) (checksum >> 8);
		packet[length + 6] = EOP;
		return packet;
	}

	static int checksum(byte[] bytes, int length, boolean crc) {
		if (crc) {
			// CRC mode is a reflected 16-bit CRC with polynomial 0x8408 and start value 0xFFFF,
			// and the result is inverted.
			int value = 0xffff;
			for (int i = 0; i < length; i++) {
				value ^= bytes[i] & 0xff;
				for (int k = 0; k < 8; k++) {
					value = (value & 1) != 0 ? (value >> 1) ^ 0x8408 : value >> 1;
				}
			}
			return (~value) & 0xffff;
		}
		int sum = 0;
		for (int i = 0; i < length; i++) {
			sum += bytes[i] & 0xff;
		}
		// In sum mode, the bytes 01 38 00 00 sum to 0x39, and 1 + ~0x39 masked to 16 bits gives
		// 0xFFC7, sent as C7 FF. ENTER_BOOTLOADER is therefore 01 38 00 00 C7 FF 17.
		return (1 + ~sum) & 0xffff;
	}

	public void startUpdate(final Context context, final String filePath, final BleProgressCallback callBack) {
		// A call made while an update is running returns without any callback.
		if (mFileupgradeStarted) {
			return;
		}
		mFileupgradeStarted = true;
		stopped = false;
		// Both callbacks store into the shared fields under answerLock and wake the worker: one
		// with a reply, the other with the subscription-write completion.
		BluetoothLeService.setOtaDataListener(new BluetoothLeService.OtaDataListener() {
			@Override
			public void onOtaData(byte[] data) {
				synchronized (answerLock) {
					answer = data;
					answerLock.notifyAll();
				}
			}

			@Override
			public void onOtaWrite(int status) {
				synchronized (answerLock) {
					subscribed = true;
					answerLock.notifyAll();
				}
			}
		});
		subscribed = false;
		// If enabling notifications cannot be started, the flag is set at once so program does not
		// wait the full second.
		if (!BluetoothLeService.enableOtaNotification(otaCharacteristic)) {
			subscribed = true;
		}
		// All exchanges run on this thread because command blocks until it gets an answer or times
		// out.
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				String error;
				try {
					error = program(context, filePath, callBack);
				} catch (IOException | NumberFormatException e) {
					// Parse errors, including non-hex digits, end the update with the exception's
					// message as the failure text.
					error = e.getMessage();
				}
				// The flag and the listener are cleared before the result is posted, so a new
				// update can be started from inside the callback.
				mFileupgradeStarted = false;
				BluetoothLeService.setOtaDataListener(null);
				final String result = error;
				// The callback runs on the main looper, and a null result reports success.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							callBack.onFinish("ota success");
						} else {
							callBack.onFailed(result);
						}
					}
				});
			}
		}, "CySmartOTA");
		worker.start();
	}

	/** Runs the bootloader sequence; null on success, else what went wrong. */
	private String program(Context context, String filePath, final BleProgressCallback callBack) throws IOException {
		CyacdFile file = parse(filePath);
		// the first command waits for the subscription write: one GATT operation at a time
		synchronized (answerLock) {
			// Waits at most about 1 s, in slices of up to 100 ms, for the subscription; after a
			// timeout it goes on anyway.
			long end = System.currentTimeMillis() + 1000;
			while (!subscribed && System.currentTimeMillis() < end) {
				try {
					answerLock.wait(100);
				} catch (InterruptedException e) {
					return "ota interrupted";
				}
			}
		}
		crcChecksum = file.checksumType == 1;
		Logger.d("OTA file " + filePath + ": " + file.rowData.size() + " rows");
		// The stage is saved before the first command is sent.
		Utils.setStringSharedPreference(context, "PREF_BOOTLOADER_STATE", "ENTER_BOOTLOADER");
		byte[] enter = command(CMD_ENTER_BOOTLOADER, null);
		if (enter == null || enter.length < 5) {
			return "enter bootloader failed";
		}
		// The ENTER_BOOTLOADER answer begins with the silicon id, little-endian (for example,
		// bytes 93 11 A1 04 give 0x04A11193), followed by the revision byte.
		long siliconId = (enter[0] & 0xffL) | ((enter[1] & 0xffL) << 8) | ((enter[2] & 0xffL) << 16) | ((enter[3] & 0xffL) << 24);
		if (siliconId != file.siliconId || (enter[4] & 0xff) != file.siliconRev) {
			// The chip is taken out of the bootloader before the mismatch is reported; the exit
			// command's result is not checked.
			command(CMD_EXIT_BOOTLOADER, null);
			return "firmware is for another chip";
		}
		// A lastArray of -1 forces GET_FLASH_SIZE before the first row; after that it is asked
		// again only when the array id changes.
		int lastArray = -1;
		int firstRow = 0, lastRow = 0;
		for (int i = 0; i < file.rowData.size(); i++) {
			if (stopped) {
				return "ota stopped";
			}
			int[] head = file.rowHeads.get(i);
			byte[] data = file.rowData.get(i);
			if (head[0] != lastArray) {
				byte[] size = command(CMD_GET_FLASH_SIZE, new byte[] { (byte) head[0] });
				if (size == null || size.length < 4) {
					return "flash size failed";
				}
				// The answer holds the array's first and last row numbers, each as a little-endian
				// 16-bit value.
				firstRow = (size[0] & 0xff) | ((size[1] & 0xff) << 8);
				lastRow = (size[2] & 0xff) | ((size[3] & 0xff) << 8);
				lastArray = head[0];
			}
			if (head[1] < firstRow || head[1] > lastRow) {
				return "row " + head[1] + " outside flash";
			}
			int offset = 0;
			// Only the part above 133 bytes goes out in SEND_DATA chunks, and PROGRAM_ROW carries
			// the rest. For example, 288 bytes give two chunks of 133 and then 22 bytes with
			// PROGRAM_ROW, while 266 bytes give one chunk and 133 bytes.
			while (data.length - offset > MAX_DATA_CHUNK) {
				byte[] chunk = new byte[MAX_DATA_CHUNK];
				System.arraycopy(data, offset, chunk, 0, MAX_DATA_CHUNK);
				if (command(CMD_SEND_DATA, chunk) == null) {
					return "send data failed at row " + head[1];
				}
				offset += MAX_DATA_CHUNK;
			}
			// PROGRAM_ROW data is the array id, the row number little-endian, then the remaining
			// bytes.
			byte[] program = new byte[3 + data.length - offset];
			program[0] = (byte) head[0];
			program[1] = (byte) head[1];
			program[2] = (byte) (head[1] >> 8);
			System.arraycopy(data, offset, program, 3, data.length - offset);
			if (command(CMD_PROGRAM_ROW, program) == null) {
				return "program row " + head[1] + " failed";
			}
			byte[] verify = command(CMD_VERIFY_ROW, new byte[] { (byte) head[0], (byte) head[1], (byte) (head[1] >> 8) });
			// The expected byte is the file's row checksum plus the array id, both row-number
			// bytes and both data-length bytes, mod 256. For example, checksum 0xC4, array 0, row
			// 0x0012 and length 0x0080 give 0x156, so 0x56 is expected.
			int expected = (head[2] + head[0] + (head[1] & 0xff) + (head[1] >> 8) + (data.length & 0xff) + (data.length >> 8)) & 0xff;
			if (verify == null || verify.length < 1 || (verify[0] & 0xff) != expected) {
				return "verify row " + head[1] + " failed";
			}
			// Stores the count of rows verified so far, which is i + 1 after each row.
			Utils.setIntSharedPreference(context, "PREF_PROGRAM_ROW_NO", i + 1);
			// Integer percentage: row 1 of 300 gives 0, and row 300 gives 100.
			final int progress = (i + 1) * 100 / file.rowData.size();
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onProgress(progress);
				}
			});
		}
		byte[] checksum = command(CMD_VERIFY_CHECKSUM, null);
		// Any reply whose first data byte is non-zero counts as a good application checksum.
		if (checksum == null || checksum.length < 1 || checksum[0] == 0) {
			return "application checksum wrong";
		}
		Utils.setStringSharedPreference(context, "PREF_BOOTLOADER_STATE", "EXIT_BOOTLOADER");
		// Written directly rather than through command, so no answer is awaited and the write's
		// result does not change the success returned.
		BluetoothLeService.writeOtaCharacteristic(otaCharacteristic, packet(CMD_EXIT_BOOTLOADER, null, crcChecksum));
		Logger.d("OTA done");
		return null;
	}

	/** Sends one command and returns the data of a successful answer, or null. */
	private byte[] command(byte cmd, byte[] data) {
		byte[] reply;
		synchronized (answerLock) {
			// Cleared before the write so that an earlier notification is not taken as this
			// command's answer.
			answer = null;
		}
		if (!BluetoothLeService.writeOtaCharacteristic(otaCharacteristic, packet(cmd, data, crcChecksum))) {
			Logger.e("write failed, command " + cmd);
			return null;
		}
		// Since EXIT_BOOTLOADER gets no reply, an empty array reports success once the write has
		// been accepted.
		if (cmd == CMD_EXIT_BOOTLOADER) {
			return new byte[0];
		}
		// The 5 s limit covers the whole wait; what is left is recomputed after each wake-up,
		// because notifyAll also comes from onOtaWrite and onDestroy.
		long end = System.currentTimeMillis() + ANSWER_TIMEOUT;
		synchronized (answerLock) {
			while (answer == null && !stopped) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				try {
					answerLock.wait(left);
				} catch (InterruptedException e) {
					return null;
				}
			}
			reply = answer;
		}
		// The shortest valid reply is 7 bytes: SOP, status, two length bytes, two checksum bytes
		// and EOP.
		if (reply == null || reply.length < 7 || reply[0] != SOP || reply[reply.length - 1] != EOP) {
			Logger.e("no answer to command " + cmd);
			return null;
		}
		int length = (reply[2] & 0xff) | ((reply[3] & 0xff) << 8);
		if (reply.length != length + 7) {
			return null;
		}
		// The reply checksum is read little-endian and recomputed over SOP through the data in the
		// same mode as outgoing packets.
		int sum = (reply[length + 4] & 0xff) | ((reply[length + 5] & 0xff) << 8);
		if (sum != checksum(reply, length + 4, crcChecksum)) {
			Logger.e("answer checksum wrong, command " + cmd);
			return null;
		}
		// A non-zero status rejects the reply even when it is well formed.
		if (reply[1] != 0) {
			Logger.e("bootloader status " + reply[1] + " for command " + cmd);
			return null;
		}
		byte[] out = new byte[length];
		System.arraycopy(reply, 4, out, 0, length);
		return out;
	}

	/**
	 * Wakes a worker blocked in command, which then returns null; the worker ends with a failure
	 * message, and that callback is still posted.
	 */
	public void onDestroy() {
		stopped = true;
		synchronized (answerLock) {
			answerLock.notifyAll();
		}
		mFileupgradeStarted = false;
		BluetoothLeService.setOtaDataListener(null);
	}
}
