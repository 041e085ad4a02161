/*
 * Wraps one tag view in a checkable frame. Its checked flag adds state_checked to the frame's
 * drawable state, so selectors on the tag can react to it.
 */
package com.norvobex.view.FlowLayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Container of one tag; its checked state reaches the tag's view as state_checked.
 */
class TagView extends FrameLayout implements Checkable {
	private boolean isChecked;
	private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};

	TagView(Context context) {
		super(context);
	}

	View getTagView() {
		// Returns null until a tag view has been added.
		return getChildAt(0);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so state_checked can be merged in.
		int[] states = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(states, CHECK_STATE);
		}
		return states;
	}

	@Override
	public void setChecked(boolean checked) {
		// The drawable state is refreshed only when the value actually changes.
		if (this.isChecked != checked) {
			this.isChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked);
	}
}
