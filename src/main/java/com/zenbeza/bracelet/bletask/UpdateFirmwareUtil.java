/*
 * Picks the Cypress OTA path or the in-band upgrade by the stored update way. The in-band
 * UpgradeTask reads the whole image and announces its size and CRC. It then sends the image one
 * package at a time, and after each package it waits first for the bitmap answer and then for the
 * next-package request. parseData only raises the three volatile flags that waitFlag polls. The
 * transfer state itself (upgrade state, retransmit list, next package number, finished flag) is
 * read from the device profile that parseUpdateResponseData fills.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.caltemex.cysmart.OTAFirmwareUpdate.CySmartOtaUtil;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Keeper;
import com.zenbeza.hw.bleservice.util.NumberToByteArray;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Firmware update entry. Bracelets whose stored update way is not 0 (Cypress chips, see
 * BraceletNewDevice.paraseUpdateWay) go through CySmartOtaUtil; the others take the SDK's own
 * upgrade over the command link:
 * 5a 11 00 size(4) crc(2) is answered 5b 11 00 state (1 ready); the image then goes in
 * packages of up to 100 frames (1700 bytes) as long packages "5a 05 sn" whose start frame
 * carries the data length, the package number, its CRC and 0x11; the bracelet answers each with
 * 5b 05 sn package(2) and its receive bitmap (missing frames are sent again), then asks for the
 * next package with 5a 06 00 number(2), or 0 / ffff when it has the whole image.
 */
public class UpdateFirmwareUtil {
	public static final int PACKAGE_FRAMES = 100;
	public static final int PACKAGE_BYTES = PACKAGE_FRAMES * 17;

	public static void update(Context context, BleProgressCallback callBack, String filePath) {
		// Any non-zero stored way selects the Cypress path.
		if (Keeper.getKeyUpdateWay(context) != 0) {
			CySmartOtaUtil.getInstance().startUpdate(context, callBack, filePath);
		} else {
			new UpgradeTask(context, callBack, filePath).work();
		}
	}

	static byte[] readFile(String filePath) throws IOException {
		InputStream in = new FileInputStream(filePath);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	static class UpgradeTask extends BleTask {
		private static final int MAX_RESEND = 3;
		private final String filePath;
		/**
		 * Each flag is set by parseData for one kind of answer and polled by waitFlag. They are
		 * volatile so the polling loop sees writes made outside it.
		 */
		private volatile boolean startAnswered, bitmapAnswered, nextAnswered;

		UpgradeTask(Context context, BleProgressCallback callBack, String filePath) {
			super(context, callBack);
			this.filePath = filePath;
		}

		@Override
		public void doWork() {
			byte[] image;
			try {
				image = readFile(filePath);
			} catch (IOException e) {
				sendOnFialedMessage("firmware file not readable: " + filePath);
				return;
			}
			// Cleared in finally, so it drops back to false even if upgrade throws.
			updateing = true;
			try {
				if (upgrade(image)) {
					sendOnProgressMessage(100);
					sendOnFinishMessage("update success");
				} else {
					sendOnFialedMessage("update fail");
				}
			} finally {
				updateing = false;
			}
		}

		private boolean upgrade(byte[] image) {
			// The CRC covers the whole image and is sent high byte first, after the four size
			// bytes.
			int crc = bleDeviceProfile.crc_ccitt(image, image.length);
			byte[] size = NumberToByteArray.intToBytes(image.length);
			byte[] startCmd = bleDeviceProfile.createCmdArrayOfByte((byte) 0x11,
					new byte[] { size[0], size[1], size[2], size[3], (byte) (crc >> 8), (byte) crc });
			startAnswered = false;
			sendCmdToBleDevice(startCmd);
			// Fails unless the start answer arrives within five seconds and the profile reports
			// state 1.
			if (!waitFlag(0, 5000) || bleDeviceProfile.mUpgradeState != 1) {
				Debug.logBle("bracelet refused the upgrade, state " + bleDeviceProfile.mUpgradeState);
				return false;
			}
			// Rounds up: a 4000-byte image needs three packages of 1700 bytes, the last one
			// holding 600 bytes.
			int packages = (image.length + PACKAGE_BYTES - 1) / PACKAGE_BYTES;
			int next = 1;
			while (!isStopTask) {
				// The first package is 1. Later numbers come from the bracelet and must lie
				// between 1 and packages.
				if (next < 1 || next > packages) {
					return false;
				}
				byte[][] frames = packageFrames(image, next);
				bitmapAnswered = false;
				nextAnswered = false;
				// The profile flags are cleared before the frames go out, so values left from the
				// previous package are not read as answers.
				bleDeviceProfile.mAllPackageReceivOver = false;
				bleDeviceProfile.mNextPackageRequest = false;
				for (byte[] frame : frames) {
					sendCmdToBleDevice(frame);
				}
				int resend = 0;
				// Each round waits for a bitmap. A bitmap with nothing to resend ends the loop;
				// otherwise the listed frames are sent again, for at most three rounds.
				while (true) {
					if (!waitFlag(1, 5000)) {
						return false;
					}
					if (!bleDeviceProfile.mReTransferDataFlag) {
						break;
					}
					if (++resend > MAX_RESEND) {
						return false;
					}
					bitmapAnswered = false;
					for (Integer sn : bleDeviceProfile.mRetransPackageNumList) {
						// Frame numbers count from 1 at the start frame, so frames[sn-1] is
						// resent; sn 3 is the second data frame. Numbers outside the package are
						// skipped.
						int index = sn == frames.length ? frames.length - 1 : sn - 1;
						if (index >= 0 && index < frames.length) {
							sendCmdToBleDevice(frames[index]);
						}
					}
				}
				// Progress counts packages confirmed so far: package 2 of 3 reports 66.
				sendOnProgressMessage(next * 100 / packages);
				if (!waitFlag(2, 5000)) {
					return false;
				}
				// When the bracelet reports that it has the whole image, that counts as success
				// only if the package just sent was the last one.
				if (bleDeviceProfile.mAllPackageReceivOver) {
					return next == packages;
				}
				// Otherwise the package the bracelet asked for is sent next, which can be one that
				// was already sent.
				next = bleDeviceProfile.mSendPackageNum;
			}
			return false;
		}

		/** Start frame, 17-byte data frames, last one numbered 0xff. */
		private byte[][] packageFrames(byte[] image, int number) {
			// For a 4000-byte image and package 3, the offset is 3400 and the length is 600. That
			// gives 36 data frames: 35 of 17 bytes and one of 5 bytes.
			int offset = (number - 1) * PACKAGE_BYTES;
			int length = Math.min(PACKAGE_BYTES, image.length - offset);
			int dataFrames = (length + 16) / 17;
			byte[] data = new byte[length];
			System.arraycopy(image, offset, data, 0, length);
			int crc = bleDeviceProfile.crc_ccitt(data, length);
			byte[][] frames = new byte[dataFrames + 1][];
			// Start frame: sn 1, then the data length and package number high byte first, the
			// package CRC, and 0x11.
			frames[0] = new byte[] { 0x5a, 0x05, 0x01, (byte) (length >> 8), (byte) length, (byte) (number >> 8),
					(byte) number, (byte) (crc >> 8), (byte) crc, 0x11 };
			for (int i = 0; i < dataFrames; i++) {
				int chunk = Math.min(17, length - i * 17);
				byte[] frame = new byte[3 + chunk];
				frame[0] = 0x5a;
				frame[1] = 0x05;
				// Data frames are numbered from 2 and the final one gets 0xff, so 36 data frames
				// run 2 to 36 and then 0xff.
				frame[2] = (byte) (i == dataFrames - 1 ? 0xff : i + 2);
				System.arraycopy(data, i * 17, frame, 3, chunk);
				frames[i + 1] = frame;
			}
			return frames;
		}

		/** which: 0 start answer, 1 package bitmap, 2 next-package request. */
		private boolean waitFlag(int which, long ms) {
			long end = System.currentTimeMillis() + ms;
			// Polls every 10 ms and gives up on timeout or as soon as the task is stopped.
			while (System.currentTimeMillis() < end && !isStopTask) {
				boolean done = which == 0 ? startAnswered : which == 1 ? bitmapAnswered : nextAnswered;
				if (done) {
					return true;
				}
				sleep(10);
			}
			return false;
		}

		@Override
		protected int parseData(byte[] data) {
			if (data.length < 3) {
				return -99;
			}
			int result = -99;
			if (data[0] == 0x5b && data[1] == 0x11) {
				// Each answer kind sets its own pareseCmdResponseType before the shared parser
				// runs, and only a result of 0 raises the matching flag.
				bleDeviceProfile.pareseCmdResponseType = 80001;
				result = bleDeviceProfile.parseUpdateResponseData(data);
				startAnswered = result == 0;
			} else if (data[0] == 0x5b && data[1] == 0x05) {
				bleDeviceProfile.pareseCmdResponseType = 80002;
				result = bleDeviceProfile.parseUpdateResponseData(data);
				bitmapAnswered = result == 0;
			} else if (data[0] == 0x5a && data[1] == 0x06) {
				bleDeviceProfile.pareseCmdResponseType = 80003;
				result = bleDeviceProfile.parseUpdateResponseData(data);
				nextAnswered = result == 0;
			}
			return result;
		}
	}
}
