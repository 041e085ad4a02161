/*
 * AppCallback that also receives progress updates as a current value and a leng value.
 */
package com.norvobex.net.Listener;

public interface ProgressCallback<T> extends AppCallback<T> {
	void onProgress(int current, int leng);
}
