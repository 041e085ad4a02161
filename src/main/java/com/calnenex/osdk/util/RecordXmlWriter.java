/*
 * Serializes a Record's summary into a UTF-8 XML file: one record root whose attributes carry the
 * record fields plus fixed sdk and termnlOs values, and one recordItem child per item holding
 * fileNum, fileTime and fileName elements. writeRecordItems must run between the root's startTag
 * and endTag, because XmlSerializer accepts attributes only right after startTag and before any
 * child content. Serializer and IO errors are caught, and the method returns false rather than
 * throwing.
 */
package com.calnenex.osdk.util;

import android.util.Xml;

import com.calnenex.osdk.beans.Record;
import com.calnenex.osdk.beans.RecordItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * <p>
 * 把测量记录信息写入XML
 * </p>
 */
public final class RecordXmlWriter {

	public static boolean writeRecordXml(final Record record, String path) {
		boolean isSuccess = true;
		try {
			XmlSerializer serializer = Xml.newSerializer();
			File file = new File(path);
			FileOutputStream outputStream = new FileOutputStream(file);
			serializer.setOutput(outputStream, "utf-8");
			// The true flag writes standalone="yes" into the XML declaration.
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "record");
			// 以下为根节点的属性
			serializer.attribute(null, "sdk", "1");
			// Every root attribute has to be set before writeRecordItems opens the first child, or
			// the serializer throws IllegalStateException and the method returns false.
			serializer.attribute(null, "createRecordTime", record.createRecordTime);
			serializer.attribute(null, "userId", record.uid);
			serializer.attribute(null, "averageHeartRate", record.averageHeartRate);
			serializer.attribute(null, "normalRange", record.normalRange);
			serializer.attribute(null, "suspectedRisk", record.suspectedRisk);
			serializer.attribute(null, "duration", record.duration);
			serializer.attribute(null, "size", record.size);
			serializer.attribute(null, "deviceId", record.deviceId);
			serializer.attribute(null, "termnlOs", "android");
			serializer.attribute(null, "fileUniqueId", record.fileUniqueId);
			writeRecordItems(serializer, record.recordItems);
			serializer.endTag(null, "record");
			serializer.endDocument();
			outputStream.flush();
			outputStream.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	private static void writeRecordItems(final XmlSerializer serializer, final ArrayList<RecordItem> items)
			throws IllegalArgumentException, IllegalStateException, IOException {
		RecordItem recordItem;
		for (int i = 0; i < items.size(); i++) {
			serializer.startTag(null, "recordItem");
			recordItem = items.get(i);
			serializer.startTag(null, "fileNum");
			// Concatenation with "" turns fileNum into text, since text() takes only a String.
			serializer.text(recordItem.fileNum + "");
			serializer.endTag(null, "fileNum");
			serializer.startTag(null, "fileTime");
			serializer.text(recordItem.fileTime);
			serializer.endTag(null, "fileTime");
			serializer.startTag(null, "fileName");
			serializer.text(recordItem.fileName);
			serializer.endTag(null, "fileName");
			serializer.endTag(null, "recordItem");
		}
	}
}
