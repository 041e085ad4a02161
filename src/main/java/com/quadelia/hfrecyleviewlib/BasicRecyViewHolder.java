package com.quadelia.hfrecyleviewlib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one list row; a click on the row is reported with the row's adapter position.
 */
public class BasicRecyViewHolder extends RecyclerView.ViewHolder {

    /**
     * Told of a click on a row.
     */
    public interface OnItemClickListener {
        void OnItemClick(View v, int adapterPosition);
    }

    public BasicRecyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A null listener leaves the row without a click handler.
     */
    void setOnItemClickListener(final OnItemClickListener listener) {
        // Null clears any earlier handler, so a reused holder stops reporting clicks.
        if (listener == null) {
            itemView.setOnClickListener(null);
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it follows moves. NO_POSITION, during
                // removal or a pending update, means there is no row to report.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.OnItemClick(v, position);
                }
            }
        });
    }
}
