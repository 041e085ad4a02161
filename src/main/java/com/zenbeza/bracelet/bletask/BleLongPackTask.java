/*
 * Runs itself on the shared longTaskExecutorService instead of the caller's thread. Its own doWork
 * does nothing.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class BleLongPackTask extends BleTask {

	public BleLongPackTask(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	/**
	 * 后台任务
	 */
	@Override
	public void work() {
		// Nothing is submitted when the executor is null or updateing is set.
		if (longTaskExecutorService != null && !updateing) {
			try {
				longTaskExecutorService.execute(this);
			} catch (RejectedExecutionException r) {
				// A rejected submit replaces the shared executor with a new single-thread one and
				// retries once.
				longTaskExecutorService = Executors.newSingleThreadExecutor();
				longTaskExecutorService.execute(this);
			}
		}
	}

	@Override
	public void doWork() {
	}
}
