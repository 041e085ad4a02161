/*
 * Builds and removes the on-disk files of one measurement Record, which live in a directory named
 * after its createRecordTime under StorageConfig's root path. packRecord writes an XML summary
 * through RecordXmlWriter, zips it with each item's data file through ZipUtil, stores the zip's
 * MD5 on the record, then deletes the XML. deleteRecordFiles removes the whole directory and
 * deleteRecord removes the database row, so a full removal needs both calls. Lenient number
 * parsers and a date-to-epoch-seconds converter sit alongside.
 */
package com.calnenex.osdk.util;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.calnenex.osdk.StorageConfig;
import com.calnenex.osdk.beans.Record;
import com.calnenex.osdk.beans.RecordItem;
import com.calnenex.osdk.db.RecordDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipOutputStream;

/**
 * <p>
 * 记录文件制作
 * </p>
 */
public final class RecordFiles {

	public static short parseShort(String s) {
		short ret = 0;
		// Only the empty string is skipped; null and out-of-range text reach the parser, throw
		// NumberFormatException, and leave the result at 0.
		if (!"".equals(s)) {
			try {
				ret = Short.parseShort(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static int parseInt(String s) {
		int ret = 0;
		if (!"".equals(s)) {
			try {
				ret = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static long parseLong(String s) {
		long ret = 0L;
		if (!"".equals(s)) {
			try {
				ret = Long.parseLong(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static String toTimestampSeconds(String date_yyyyMMddHHmmss) {
		String ts = "";
		try {
			if (!TextUtils.isEmpty(date_yyyyMMddHHmmss)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
				// Milliseconds divided by 1000 truncate to whole seconds, and the text is read in
				// the default time zone; a parse failure leaves the result as "".
				ts = String.valueOf(sdf.parse(date_yyyyMMddHHmmss).getTime() / 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ts;
	}

	/**
	 * 把一次记录的文件打包成zip
	 * 
	 * @return 成功返回zip文件，失败返回null
	 */
	@WorkerThread
	public static File packRecord(Record record) {
		File recordZip = null;
		String recordDir = StorageConfig.getRootPath() + "/" + record.createRecordTime + "/";
		String zipName = recordDir + record.createRecordTime + ".zip";
		String recordXml = recordDir + record.createRecordTime + ".xml";
		if (RecordXmlWriter.writeRecordXml(record, recordXml)) {
			ArrayList<RecordItem> recordItem = record.recordItems;
			int size = recordItem.size();
			// Slot 0 holds the XML and items fill slots 1 to size, so an empty item list still
			// yields a zip holding the XML alone.
			File[] recordFiles = new File[size + 1]; // 把RecordItem由ArrayList转成File数组，传给ZIP
			recordFiles[0] = new File(recordXml); // 把XML也加入数组
			for (int i = 0; i < size; i++) {
				// Each item's data file is expected at its fileName plus "_main.MED" inside the
				// record directory.
				recordFiles[i + 1] = new File(recordDir + recordItem.get(i).fileName + "_main.MED");
			}

			try {
				recordZip = new File(zipName);
				// 打包
				ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(recordZip));
				// Inside the zip every entry sits under a folder named after createRecordTime.
				ZipUtil.zipFiles(zipOut, record.createRecordTime, recordFiles);
				// The stream is closed before hashing so the MD5 covers the finished archive.
				zipOut.close();
				// 计算MD5
				record.md5 = Md5Util.getFileMd5(recordZip);
				// 删除打包后的XML
				recordFiles[0].delete();
			} catch (Exception e) {
				e.printStackTrace();
				recordZip = null;
			}
		}
		return recordZip;
	}

	/**
	 * 删除整条记录的所有文件
	 */
	public static void deleteRecordFiles(Record record) {
		if (record != null) {
			try {
				// 该记录目录下的所有文件
				File recordFiles = new File(StorageConfig.getRootPath() + "/" + record.createRecordTime);
				deleteRecursively(recordFiles);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从数据库删除记录
	 */
	public static void deleteRecord(final Record record) {
		if (record != null) {
			try {
				RecordDatabase.getInstance().deleteRecord(record.id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean deleteRecursively(File dir) {
		boolean isSuccess = false;
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				// File.delete removes only empty directories, so children go first; the first
				// child that fails stops the walk and returns false.
				isSuccess = deleteRecursively(new File(dir, children[i]));
				if (!isSuccess) {
					return isSuccess;
				}
			}
		}
		isSuccess = dir.delete();
		return isSuccess;
	}
}
