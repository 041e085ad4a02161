/*
 * Declares one dismiss callback for a view to implement.
 */
package com.norvobex.Patientcircle.commonDetail.view;

public interface WeiBoArrowView {
	void dismiss();
}
