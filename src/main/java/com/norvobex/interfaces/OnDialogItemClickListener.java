/*
 * Callback reporting which position in a dialog's item list was clicked.
 */
package com.norvobex.interfaces;

public interface OnDialogItemClickListener {
	void onItemClick(int position);

}
