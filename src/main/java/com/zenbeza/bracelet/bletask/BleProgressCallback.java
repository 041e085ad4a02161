/*
 * Adds progress reporting, passed as an untyped Object, to BleCallBack.
 */
package com.zenbeza.bracelet.bletask;

public interface BleProgressCallback extends BleCallBack {
	public abstract void onProgress(Object progress);
}
