/*
 * SQLite table of finished records, one row per record, opened lazily as a singleton once
 * StorageConfig has a Context. RecordStore inserts a row when a record ends, and RecordUploader
 * later marks that row uploaded with the server's id. Every write is synchronized on the instance.
 */
package com.calnenex.osdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnenex.osdk.StorageConfig;
import com.calnenex.osdk.beans.Record;

/**
 * 本地记录表：每条结束的记录一行，上传成功后记下服务器记录号
 */
public final class RecordDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "osdk_records.db";
	private static final String TABLE = "records";
	private static RecordDatabase instance;

	private RecordDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * @return 单例，SDK 未初始化时为 null
	 */
	public static synchronized RecordDatabase getInstance() {
		// Until the SDK is initialized this returns null, and a later call tries again.
		if (instance == null && StorageConfig.getContext() != null) {
			instance = new RecordDatabase(StorageConfig.getContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " create_time TEXT, device_id TEXT, md5 TEXT, uploaded INTEGER DEFAULT 0, server_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @return 新行的编号
	 */
	public final synchronized long insertRecord(Record record) {
		ContentValues values = new ContentValues();
		values.put("create_time", record.createRecordTime);
		values.put("device_id", record.deviceId);
		values.put("md5", record.md5);
		// SQLite returns the AUTOINCREMENT key, which starts at 1, or -1 when the insert fails.
		return getWritableDatabase().insert(TABLE, null, values);
	}

	public final synchronized void setUploaded(long id, String md5, String serverId) {
		ContentValues values = new ContentValues();
		values.put("uploaded", 1);
		values.put("md5", md5);
		values.put("server_id", serverId);
		// Rows are matched by key, so an id of 0 from a record that was never inserted updates no
		// row.
		getWritableDatabase().update(TABLE, values, "_id = ?", new String[] { String.valueOf(id) });
	}

	public final synchronized void deleteRecord(long id) {
		getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
	}
}
