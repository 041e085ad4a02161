/*
 * Shows recent search texts, one per row, filling the TextView with id tv in the row layout the
 * library inflates; clear empties the adapter's data list in place.
 */
package com.norvobex.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;

import java.util.ArrayList;

/**
 * Recent searches of the search page: one row per search text.
 */
public class SparrowSearchRecentlyAdapter extends HFSingleTypeRecyAdapter<String, SparrowSearchRecentlyAdapter.RecyViewHolder> {

    public SparrowSearchRecentlyAdapter(int itemLayoutResId) {
        super(itemLayoutResId);
    }

    /** Empties the list; the caller refreshes the view. */
    public void clear() {
        // Nothing here tells the RecyclerView that the list changed.
        getDatas().clear();
    }

    @Override
    public RecyViewHolder buildViewHolder(View view) {
        return new RecyViewHolder(view);
    }

    @Override
    public void bindDataToHolder(RecyViewHolder holder, String data, int position) {
        holder.tv.setText(data);
    }

    public static class RecyViewHolder extends BasicRecyViewHolder {
        TextView tv;

        public RecyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so the row layout must contain a TextView with id tv.
            tv = (TextView) view.findViewById(R.id.tv);
        }
    }
}
