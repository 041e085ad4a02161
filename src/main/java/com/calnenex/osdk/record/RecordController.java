/*
 * Static entry point for record state. It keeps two volatile flags that any thread may set, and
 * routes to the RecordListener singleton, which takes the callback and also serves as the record
 * engine's observer.
 */
package com.calnenex.osdk.record;

import com.calnenex.osdk.EcgOpenApiCallback;
import com.dallatec.storage.record.RecordObserver;

/**
 * 记录状态，以及记录过程监听器 RecordListener 的入口
 */
public final class RecordController {

	private static volatile boolean recording = false;
	private static volatile boolean saving = false;

	public static void setRecording(boolean value) {
		recording = value;
	}

	public static void setSaving(boolean value) {
		saving = value;
	}

	/** 记录过程回调交给 RecordListener */
	public static void setRecordCallback(EcgOpenApiCallback.RecordCallback callback) {
		RecordListener.getInstance().setRecordCallback(callback);
	}

	/** 记录引擎的观察者 */
	public static RecordObserver getObserver() {
		return RecordListener.getInstance();
	}
}
