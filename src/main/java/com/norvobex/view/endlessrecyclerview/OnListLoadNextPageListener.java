package com.norvobex.view.endlessrecyclerview;

import android.view.View;

/**
 * Listener fired when the list needs its next page.
 */
public interface OnListLoadNextPageListener {

    /**
     * Method that will be called when the RecyclerView tells the application to load the next page
     * of data that will be added to the current pages of data.
     */
    void onLoadNextPage(View view);

}
