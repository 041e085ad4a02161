// Stand-in for PowerfulRecyclerViewAdapter 1.0.0 (com.creact:powerful-adapter-lib-release, not served):
// one row of a CommonRecyclerAdapter.
package com.steve.creact.library.display;

import android.view.ViewGroup;

import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

public interface DisplayBean<VH extends BaseRecyclerViewHolder> {
    /** Makes the holder (and its item view) for rows of this kind. */
    VH createHolder(ViewGroup parent);

    /** Shows this row's data in a holder made by createHolder. */
    void bindHolder(VH holder);
}
