/*
 * Base for IM singletons; onStartIMManager sets context before onStart runs.
 */
package com.norvobex.manager;

import android.content.Context;

public abstract class IMManager {
	protected Context context;

	public void onStartIMManager(Context context) {
		this.context = context;
		onStart();
	}

	abstract void onStart();

	public abstract void reset();
}
