/*
 * Runs on its own thread after a record ends. It packs the record into a zip and uploads it when a
 * token and a server URL are present, then flushes the log and, if a callback is set, reports the
 * statistics. On success it marks the database row uploaded, deletes the local files and reports
 * the server's record id. Otherwise, including when an Exception is caught, the files stay and the
 * FileRecord's recordId is reported.
 */
package com.calnenex.osdk.record;

import com.calnenex.osdk.EcgOpenApiHelper;
import com.calnenex.osdk.StorageConfig;
import com.calnenex.osdk.beans.Record;
import com.calnenex.osdk.db.RecordDatabase;
import com.calnenex.osdk.transport.RequestDispatcher;
import com.calnenex.osdk.transport.UploadRequest;
import com.calnenex.osdk.upload.MultipartUploader;
import com.calnenex.osdk.upload.result.JsonFieldReader;
import com.calnenex.osdk.upload.result.SendResponse;
import com.calnenex.osdk.util.ExceptionUtil;
import com.calnenex.osdk.util.FileLogger;
import com.calnenex.osdk.util.RecordFiles;
import com.calnenex.osdk.util.UserPrefs;
import com.dallatec.io.FileRecord;

import java.io.File;

/**
 * Packs a finished record and, when a user is logged in, uploads it; then reports the record's
 * statistics. An uploaded record is reported under the server's record id and its local files are
 * deleted; otherwise the files stay and the local record id is reported.
 */
public final class RecordUploader extends Thread {

	private static final String TAG = RecordUploader.class.getSimpleName();

	private final RecordListener listener;
	private final Record record;
	private final FileRecord fileRecord;

	public RecordUploader(RecordListener listener, Record record, FileRecord fileRecord) {
		super("osdk-record-upload");
		this.listener = listener;
		this.record = record;
		this.fileRecord = fileRecord;
	}

	@Override
	public void run() {
		String recordId = String.valueOf(fileRecord.recordId);
		try {
			File zip = RecordFiles.packRecord(record);
			UserPrefs prefs = UserPrefs.getInstance(StorageConfig.getContext());
			String serverUrl = EcgOpenApiHelper.getInstance().getServerUrl();
			if (zip == null) {
				FileLogger.error(TAG, "打包失败 " + record.createRecordTime);
			} else if (prefs == null || "".equals(prefs.getToken()) || serverUrl == null) {
				FileLogger.debug(TAG, "未登录，记录保留在本地 " + zip);
			} else {
				UploadRequest request = new UploadRequest()
						.addField("token", prefs.getToken())
						.addField("user_id", prefs.getUserId())
						.addField("md5", record.md5)
						.addField("create_record_time", record.createRecordTime)
						.addField("device_id", record.deviceId);
				request.file = zip;
				SendResponse response = new SendResponse(new JsonFieldReader());
				// The path is appended to serverUrl with no separator added. The dispatcher sends
				// the fields and the zip through MultipartUploader.upload and fills response.
				new RequestDispatcher(MultipartUploader::upload).dispatch(serverUrl + "record/upload", request, response);
				if (response.isSuccess()) {
					recordId = response.getRecordId();
					RecordDatabase db = RecordDatabase.getInstance();
					if (db != null) {
						// record.id is 0 when the row was never inserted, and then no row changes.
						db.setUploaded(record.id, record.md5, recordId);
					}
					RecordFiles.deleteRecordFiles(record);
					FileLogger.debug(TAG, "上传成功 " + response);
				} else {
					FileLogger.error(TAG, "上传失败 " + response.toSendErr().getMsg() + " " + response);
				}
			}
		} catch (Exception e) {
			// A failure in packing or sending is logged here, and the statistics are still
			// reported below.
			FileLogger.error(TAG, ExceptionUtil.getStackTrace(e));
		}
		// Flushing before the callback puts this upload's log lines in the file before the app
		// learns the result.
		FileLogger.flush();
		if (listener.recordCallback != null) {
			listener.recordCallback.recordStatistics(recordId, record.heartRate, record.heartRangePercent,
					record.rhythmPercent, record.rhythmType);
		}
	}
}
