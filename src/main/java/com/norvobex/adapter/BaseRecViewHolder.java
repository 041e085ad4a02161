/*
 * RecyclerView holder that also acts as a click listener whose onClick does nothing unless a
 * subclass overrides it.
 */
package com.norvobex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void onClick(View v) {
    }
}
