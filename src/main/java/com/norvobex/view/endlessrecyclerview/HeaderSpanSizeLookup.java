package com.norvobex.view.endlessrecyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * HeaderAndFooterRecyclerViewAdapter to {@link GridLayoutManager.SpanSizeLookup} by checking if the
 * items are header/footers and set span size to the specified value.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize = 1;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter,
                                int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    /**
     * Headers and footers take mSpanSize columns so they span the row; every other item takes a
     * single column.
     */
    @Override
    public int getSpanSize(int position) {
        // check if the view is header or footer
        int viewType = adapter.isHeader(position)
                || adapter.isFooter(position) ?
                1 : 0;
        if (viewType == 1) {
            return mSpanSize;
        }
        return 1;
    }
}
