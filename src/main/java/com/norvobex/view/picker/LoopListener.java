/*
 * Callback that receives the index of the item a picker selected.
 */
package com.norvobex.view.picker;

public interface LoopListener {
    public void onItemSelect(int item);
}
