/*
 * Reserves and paints a band of mLineHeight pixels below each row; hasLine is the one test that
 * both getItemOffsets and onDraw use, so space is reserved exactly where a line is painted.
 */
package com.quadelia.hfrecyleviewlib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a vertical list: a line of the given height (px) and color under every row, none
 * under the foot view.
 */
public class HFLineVerComDecoration extends RecyclerView.ItemDecoration {

    private final int mLineHeight;

    private final Paint mPaint = new Paint();

    public HFLineVerComDecoration(int lineHeight, int color) {
        mLineHeight = lineHeight;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view with no adapter position, such as one being removed, gets neither space nor line.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        return !(adapter instanceof HFSingleTypeRecyAdapter
                && ((HFSingleTypeRecyAdapter) adapter).isFootPosition(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The space goes below the row, where onDraw paints the line.
        outRect.set(0, 0, 0, hasLine(view, parent) ? mLineHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        // The line spans the list's width inside its padding.
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts under the row's bottom margin and follows its translationY, so the line moves
            // with a row that is being animated.
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mLineHeight, mPaint);
        }
    }
}
