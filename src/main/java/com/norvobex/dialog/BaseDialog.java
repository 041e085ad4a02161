package com.norvobex.dialog;

/**
 * Holder of the click listeners the app's dialogs take for their buttons.
 */
public class BaseDialog {

	/**
	 * Only nested listener types live here. Each onClick takes no arguments and returns nothing.
	 */
	public interface BaseDialogClickListener {
		/**
		 * The confirming button was clicked.
		 */
		interface OnActionListener {
			void onClick();
		}

		/**
		 * The cancelling button was clicked.
		 */
		interface OnCancelListener {
			void onClick();
		}
	}
}
