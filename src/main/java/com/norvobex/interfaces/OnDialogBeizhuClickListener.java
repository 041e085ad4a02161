package com.norvobex.interfaces;

/**
 * Callbacks for the two buttons of this dialog: OK and cancel.
 */
public interface OnDialogBeizhuClickListener {
	/**
	 * on DialogBeizhuOkClick
	 */
	void onClickOk();

	/**
	 * on DialogBeizhuCancelClick
	 */
	void onClickCancel();
}
