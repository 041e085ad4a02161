/*
 * Hides or shows the on-screen keyboard through the system InputMethodManager.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ADSoftInputUtils {

	public static void hide(Context context) {
		// The context must be an Activity whose decor view already exists, because the window
		// token is taken from that view.
		IBinder binder = ((Activity) context).getWindow().peekDecorView().getWindowToken();
		InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(binder, 0);
	}

	public static void show(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles rather than forces, so if the keyboard is already visible, this call hides
		// it.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideForEditText(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
