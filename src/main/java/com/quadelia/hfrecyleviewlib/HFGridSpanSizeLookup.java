package com.quadelia.hfrecyleviewlib;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span sizes for a grid over an HFSingleTypeRecyAdapter: the foot view takes a whole row, every
 * item one cell.
 */
public class HFGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private HFSingleTypeRecyAdapter<?, ?> mAdapter;

    private GridLayoutManager mLayoutManager;

    public void setAdapter(HFSingleTypeRecyAdapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Until both the adapter and the layout manager are set, every position takes one cell,
        // the foot included.
        if (mAdapter != null && mLayoutManager != null && mAdapter.isFootPosition(position)) {
            // The full span count puts the foot view alone on a row of its own.
            return mLayoutManager.getSpanCount();
        }
        return 1;
    }
}
