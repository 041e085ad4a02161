package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that takes the full height of all its rows (for use inside a ScrollView), and that
 * reports a touch which lands on no item.
 */
public class MyGridView extends GridView {

	/**
	 * Told of a touch released on the grid outside every item.
	 */
	public interface OnTouchBlankPositionListener {
		void onTouchBlank(MotionEvent event);
	}

	/**
	 * Null means blank touches are not reported.
	 */
	private OnTouchBlankPositionListener mTouchBlankPosListener;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
		mTouchBlankPosListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size field of a MeasureSpec has only 30 bits, so the shift keeps the size from
		// spilling into the mode bits. AT_MOST with this bound lets the grid take the height of
		// every row instead of scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lifted where pointToPosition finds no item counts as a blank touch.
		if (mTouchBlankPosListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
				&& pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
			mTouchBlankPosListener.onTouchBlank(event);
		}
		// The event still goes to GridView, so scrolling and item clicks keep working.
		return super.onTouchEvent(event);
	}
}
