/*
 * Receives recording events from the storage layer and turns them into SDK state and callbacks.
 * onRecordStart resets the per-record file counter, the sample collector and the recording and
 * saving flags. Each onFileCreated then adds a numbered RecordItem to RecordStore. onRecordEnd or
 * onRecordError clears both flags; a normal end also builds a Record from the stored items and
 * starts a RecordUploader with it. One shared instance comes from getInstance, and its callback
 * target is set through setRecordCallback.
 */
package com.calnenex.osdk.record;

import com.dallatec.io.FileRecord;
import com.dallatec.storage.record.EcgFile;
import com.dallatec.storage.record.RecordObserver;
import com.calnenex.osdk.EcgOpenApiCallback;
import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.beans.Record;
import com.calnenex.osdk.beans.RecordItem;
import com.calnenex.osdk.util.DateUtil2;
import com.calnenex.osdk.util.ExceptionUtil;
import com.calnenex.osdk.util.FileLogger;

/**
 * <p>
 * 记录过程监听器
 * </p>
 */
public class RecordListener implements RecordObserver {

	private static final String TAG = RecordListener.class.getSimpleName();
	private static RecordListener instance = null;

	private RecordListener() {}

	/**
	 * Creates the shared instance on first call; the second null check inside the lock stops two
	 * threads that both passed the first check from each creating an instance.
	 */
	protected static RecordListener getInstance() {
		if (instance == null) {
			synchronized (RecordListener.class) {
				if (instance == null) {
					instance = new RecordListener();
				}
			}
		}
		return instance;
	}

	/** 记录过程回调 */
	EcgOpenApiCallback.RecordCallback recordCallback;

	private static long startTime;
	/**
	 * Counts files within the current record and is reset to 0 on each start, so numbering
	 * restarts per record.
	 */
	private static int fileIndex;

	protected final void setRecordCallback(EcgOpenApiCallback.RecordCallback recordCallback) {
		this.recordCallback = recordCallback;
	}

	@Override
	public final void onRecordStart(FileRecord record) {
		if (record != null) {
			FileLogger.info(TAG, "开始记录 recordId：" + record.recordId + "  path  " + record.path);
		} else {
			FileLogger.debug(TAG, "开始记录 错误：record = null");
		}
		fileIndex = 0;
		startTime = System.currentTimeMillis();
		if (recordCallback != null) {
			// A null record still produces a start callback, with an empty id string.
			recordCallback.recordStart(record == null ? "" : record.recordId + "");
		}
		SampleCollector.getInstance().reset();

		RecordController.setRecording(true);
		RecordController.setSaving(true);
	}

	@Override
	public final void onFileCreated(EcgFile file) {
		if (file != null) {
			FileLogger.debug(TAG, "创建文件 recordId：" + file.recordId + ",name:" + file.name);
			RecordItem item = new RecordItem();
			// Only the first file of a record gets a fileTime. For example, three files get
			// fileNum 0, 1 and 2, and only item 0 is timestamped.
			if (fileIndex == 0) {
				item.fileTime = DateUtil2.formatTimestamp(file.createTime + "");
			}
			item.recordId = file.recordId + "";
			item.fileName = file.name;
			item.fileNum = fileIndex++;
			RecordStore.addItem(item);
		} else {
			FileLogger.debug(TAG, "创建文件 错误：file = null");
		}
	}

	@Override
	public final void onFileClosed(EcgFile file) {
		if (file != null) {
			FileLogger.debug(TAG, "关闭文件 recordId：" + file.recordId + ",name:" + file.name);
		}
	}

	@Override
	public final void onRecordEnd(FileRecord fileRecord) {
		startTime = 0;
		RecordController.setRecording(false);
		RecordController.setSaving(false);

		if (fileRecord != null) {
			FileLogger.debug(TAG, "结束记录 recordId：" + fileRecord.recordId + "  path  " + fileRecord.path);
			// RecordStore builds the Record from fileRecord. It is passed to the uploader only
			// after the end callback has fired.
			Record record = RecordStore.createRecord(fileRecord);
			if (recordCallback != null) {
				recordCallback.recordEnd(fileRecord.recordId + "");
			}
			new RecordUploader(this, record, fileRecord).start();
		} else {
			FileLogger.debug(TAG, "结束记录错误 fileRecord = null");
			if (recordCallback != null) { // recordId == null,向上层发送错误
				recordCallback.recordEnd(null);
				// With no record, statistics are still reported with nulls and zeros, so the
				// caller always receives both end-of-record calls.
				recordCallback.recordStatistics(null, 0, null, null, 0);
			}
		}

		// 刷新日志
		FileLogger.flush();
	}

	@Override
	public final void onRecordError(Exception e1) {
		// Logs and flushes before the flags and callback change. Any recording error is reported
		// as startFailed with the unknown-error code, whenever it occurs.
		FileLogger.error(TAG, ExceptionUtil.getStackTrace(e1));
		FileLogger.flush();
		startTime = 0;
		RecordController.setRecording(false);
		RecordController.setSaving(false);
		if (recordCallback != null) {
			recordCallback.startFailed(new CollectErr(ErrInfo.SYS_UNKNOWN_ERROR, "RecordError()"));
		}
	}
}
