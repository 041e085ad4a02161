package com.norvobex.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager that measures all its rows, so a wrap_content RecyclerView inside a
 * ScrollView takes the height of its whole content.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
		// Auto-measure lets a wrap_content RecyclerView size itself to its rows.
		setAutoMeasureEnabled(true);
	}
}
