/*
 * Gathers the data-file items of the running record in a static list. When the record ends,
 * createRecord copies and clears that list, fills a Record from the directory, user prefs, device
 * and SampleCollector statistics, and stores it in the record table when one exists. Both methods
 * lock the class, so an item added during createRecord goes to the next record.
 */
package com.calnenex.osdk.record;

import com.calnenex.osdk.EcgOpenApiHelper;
import com.calnenex.osdk.StorageConfig;
import com.calnenex.osdk.beans.Record;
import com.calnenex.osdk.beans.RecordItem;
import com.calnenex.osdk.db.RecordDatabase;
import com.calnenex.osdk.util.UserPrefs;
import com.dallatec.io.FileRecord;

import java.io.File;
import java.util.ArrayList;

/**
 * Collects the files of the running record and turns a finished record into a Record with its
 * statistics, stored in the record table.
 */
public final class RecordStore {

	private static final ArrayList<RecordItem> items = new ArrayList<RecordItem>();

	public static synchronized void addItem(RecordItem item) {
		items.add(item);
	}

	/**
	 * @param fileRecord the finished record; its path is the record directory, named after the
	 *                   start time
	 */
	public static synchronized Record createRecord(FileRecord fileRecord) {
		Record record = new Record();
		File dir = new File(fileRecord.path);
		record.createRecordTime = dir.getName();
		// Copying before clearing gives this record its own list and leaves the next record
		// starting empty.
		record.recordItems = new ArrayList<RecordItem>(items);
		items.clear();

		UserPrefs prefs = UserPrefs.getInstance(StorageConfig.getContext());
		record.uid = prefs == null ? "" : prefs.getUserId();
		String sn = EcgOpenApiHelper.getInstance().getDeviceSN();
		record.deviceId = sn == null ? "" : sn;
		record.fileUniqueId = record.deviceId + "_" + fileRecord.recordId;

		long size = 0;
		for (RecordItem item : record.recordItems) {
			// File.length is 0 for a missing file, so an absent data file adds nothing to size.
			size += new File(dir, item.fileName + "_main.MED").length();
		}
		record.size = String.valueOf(size);

		SampleCollector collector = SampleCollector.getInstance();
		int sampleRate = EcgOpenApiHelper.getInstance().getSampleRate();
		// Whole seconds by integer division: 36,000 samples at 200 Hz give 180, and a rate of 0
		// gives 0.
		record.duration = String.valueOf(sampleRate > 0 ? collector.getSampleCount() / sampleRate : 0);
		record.heartRate = collector.getAverageHeartRate();
		record.heartRangePercent = collector.getHeartRangePercent();
		record.rhythmPercent = collector.getRhythmPercent();
		record.rhythmType = collector.getRhythmType();
		record.averageHeartRate = String.valueOf(record.heartRate);
		record.normalRange = String.valueOf(record.heartRangePercent[0]);
		record.suspectedRisk = String.valueOf(record.rhythmType);

		RecordDatabase db = RecordDatabase.getInstance();
		if (db != null) {
			// Without a database, id stays 0.
			record.id = db.insertRecord(record);
		}
		return record;
	}
}
