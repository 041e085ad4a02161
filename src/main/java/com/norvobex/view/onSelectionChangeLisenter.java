/*
 * Callback that TuListView uses to report the middle row's adapter position after a scroll stops.
 */
package com.norvobex.view;

public interface onSelectionChangeLisenter {
    /**
     * 选择到某一个position
     */
    public void onSelectionChange(int position);
}
