package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;

/**
 * CommonRecyclerAdapter that can also empty its rows and put a row first.
 */
public class MyCommonRecycleAdapter extends CommonRecyclerAdapter {

    public void clearData() {
        // A new list rather than clear(), so the list held before is not emptied.
        displayBeans = new ArrayList<DisplayBean>();
        notifyDataSetChanged();
    }

    public void insertFirst(DisplayBean bean) {
        // Only the one insertion is notified, so the existing rows shift down.
        displayBeans.add(0, bean);
        notifyItemInserted(0);
    }
}
