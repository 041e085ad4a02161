/*
 * Draws a grey line under every RecyclerView row except the last. getItemOffsets reserves the same
 * space below each row, so the line sits in a gap rather than over content.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a vertical RecyclerView: a 1px light grey line under every row but the last.
 */
public class Divider extends RecyclerView.ItemDecoration {

	private static final int LINE_COLOR = 0xffe5e5e5;

	private final Paint mPaint = new Paint();

	private final int mHeight;

	public Divider(Context context) {
		mPaint.setColor(LINE_COLOR);
		mPaint.setStyle(Paint.Style.FILL);
		// Half the display density, but at least 1 px: density 3.0 gives 1 px and density 4.0
		// gives 2 px.
		mHeight = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
	}

	private boolean isLast(View view, RecyclerView parent) {
		int position = parent.getChildAdapterPosition(view);
		// With no adapter every row counts as last, so no gap or line appears.
		return parent.getAdapter() == null || position == parent.getAdapter().getItemCount() - 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, isLast(view, parent) ? 0 : mHeight);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (isLast(child, parent)) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Adding translationY keeps the line attached to its row while the row is animating.
			int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
			c.drawRect(left, top, right, top + mHeight, mPaint);
		}
	}
}
