package com.norvobex.interfaces;

/**
 * Callbacks for the OK and cancel buttons of a two-button dialog.
 */
public interface OnDialogDoubleClickListener {
	/**
	 * on DialogOkClick
	 */
	void onClickOk();

	/**
	 * on DialogCancelClick
	 */
	void onClickCancel();
}
