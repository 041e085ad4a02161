/*
 * Starts the Activity given by class from the given Activity, using an explicit Intent with no
 * extras.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 */
public class IntentUtil {

	public static void startActivity(Activity from, Class<? extends Activity> to) {
		from.startActivity(new Intent(from, to));
	}
}
