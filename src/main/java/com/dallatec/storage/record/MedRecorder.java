package com.dallatec.storage.record;

import com.dallatec.io.FileRecord;
import com.dallatec.io.HeaderUtils;
import com.dallatec.io.MedHeader;
import com.dallatec.io.MedWriter;
import com.dallatec.io.TypeInfo;
import com.dallatec.packet.ShortArrayPacket;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records one-channel ECG samples into MED files under root/yyyyMMddHHmmss/: one packet of type
 * 0x00 per second of samples, each indexed; a file holds at most 3600 seconds, then the next one
 * is opened. The observer is told of each step.
 */
public final class MedRecorder {

	/** Type id of the ECG channel in the MED header (MedHeader.getTypeInfo looks it up). */
	public static final byte ECG_TYPE_ID = 23;
	/**
	 * A file holds 3600 one-second packets, which is at most an hour of samples.
	 */
	private static final int SECONDS_PER_FILE = 3600;

	private final RecordObserver observer;
	private FileRecord record;
	private MedWriter writer;
	private EcgFile file;
	private File dir;
	private byte[] deviceId;
	private long userId;
	private byte sampleCode;
	private int sampleRate;
	private short[] second;
	private int count;
	private int secondsInFile;
	private int fileIndex;

	public MedRecorder(RecordObserver observer) {
		this.observer = observer;
	}

	public final synchronized boolean isRunning() {
		return record != null;
	}

	/**
	 * @param sampleCode the device's sample-rate code (FrameConfig), stored in the header
	 * @return false when the record directory or first file could not be created
	 */
	public final synchronized boolean start(String rootPath, long recordId, String deviceSn, long userId,
			int sampleRate, byte sampleCode) {
		// Refuses to start while already running; sampleRate must be positive because it sizes the
		// one-second buffer.
		if (record != null || rootPath == null || sampleRate <= 0) {
			return false;
		}
		long now = System.currentTimeMillis();
		// The directory is named to the second, so two starts within the same second share one
		// directory.
		dir = new File(rootPath, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(now)));
		if (!dir.exists() && !dir.mkdirs()) {
			observer.onRecordError(new IOException("cannot create " + dir));
			return false;
		}
		// The serial becomes exactly 12 bytes: cut when longer, zero-padded when shorter.
		this.deviceId = new byte[12];
		byte[] sn = (deviceSn == null ? "" : deviceSn).getBytes();
		System.arraycopy(sn, 0, deviceId, 0, Math.min(sn.length, deviceId.length));
		this.userId = userId;
		this.sampleRate = sampleRate;
		this.sampleCode = sampleCode;
		this.second = new short[sampleRate];
		this.count = 0;
		this.fileIndex = 0;
		record = new FileRecord(recordId, dir.getAbsolutePath());
		// The observer hears of the start before the first file opens; if opening fails, it gets
		// onRecordError and no onRecordEnd.
		observer.onRecordStart(record);
		try {
			openFile(now);
		} catch (IOException e) {
			fail(e);
			return false;
		}
		return true;
	}

	public final synchronized void addSample(short value) {
		if (record == null) {
			return;
		}
		// After a failure, record is null, so later samples are dropped.
		second[count++] = value;
		if (count == second.length) {
			try {
				writeSecond();
			} catch (IOException e) {
				fail(e);
			}
		}
	}

	/**
	 * Writes what is left of the last second, closes the file and ends the record.
	 */
	public final synchronized void stop() {
		if (record == null) {
			return;
		}
		try {
			// A partial last second is written as a shorter packet.
			if (count > 0) {
				writeSecond();
			}
			closeFile();
		} catch (IOException e) {
			// On failure, fail has already reported the error, and onRecordEnd is skipped.
			fail(e);
			return;
		}
		FileRecord ended = record;
		record = null;
		observer.onRecordEnd(ended);
	}

	private void openFile(long time) throws IOException {
		MedHeader header = new MedHeader("MED".getBytes(), deviceId, time, userId);
		TypeInfo type = new TypeInfo();
		type.id = ECG_TYPE_ID;
		type.sample = sampleCode;
		type.precision = 16;
		type.gain = 1;
		HeaderUtils.addTypeInfo(header, type);
		// The index grows per file, giving names that end in _0, _1 and so on.
		String name = dir.getName() + "_" + fileIndex++;
		writer = new MedWriter(header);
		writer.setPrefix(name);
		writer.createFile(new File(dir, name + "_main").getAbsolutePath());
		file = new EcgFile(record.recordId, name, time);
		secondsInFile = 0;
		observer.onFileCreated(file);
	}

	private void writeSecond() throws IOException {
		// Rollover is checked before writing, so each file gets exactly 3600 packets and the next
		// file opens only when another second arrives.
		if (secondsInFile == SECONDS_PER_FILE) {
			closeFile();
			openFile(System.currentTimeMillis());
		}
		// Only count values are copied, so a final partial second stays short.
		short[] values = new short[count];
		System.arraycopy(second, 0, values, 0, count);
		ShortArrayPacket packet = new ShortArrayPacket((byte) 0x00);
		packet.writeShorts(values);
		// Each second is flushed on its own, so a crash loses at most the unwritten buffer.
		writer.addFrame(false);
		writer.writeData(packet.toBytes());
		writer.flush();
		secondsInFile++;
		count = 0;
	}

	private void closeFile() throws IOException {
		writer.finish();
		writer = null;
		observer.onFileClosed(file);
	}

	/**
	 * The open file is left unfinished, and neither onFileClosed nor onRecordEnd follows.
	 */
	private void fail(Exception e) {
		record = null;
		writer = null;
		observer.onRecordError(e);
	}
}
