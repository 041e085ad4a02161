/*
 * Callback through which a task reports start, finish and failure, each with an untyped result
 * object.
 */
package com.zenbeza.bracelet.bletask;

public interface BleCallBack {

	void onStart(Object obj);
	void onFinish(Object obj);
	void onFailed(Object obj);
	
}
