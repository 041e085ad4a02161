/*
 * MedRecorder calls start, then created and closed for each file, then end, or error in its place.
 */
package com.dallatec.storage.record;

import com.dallatec.io.FileRecord;

/**
 * 记录过程观察者
 */
public interface RecordObserver {

	void onRecordStart(FileRecord record);

	void onFileCreated(EcgFile file);

	void onFileClosed(EcgFile file);

	void onRecordEnd(FileRecord record);

	void onRecordError(Exception e);
}
