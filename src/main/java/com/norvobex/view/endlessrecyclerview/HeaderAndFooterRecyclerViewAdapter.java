/*
 * Puts header views first, the inner adapter's items next and footer views last in a single
 * RecyclerView list. Each position is mapped by subtracting the header count; header and footer
 * views are returned as they are, and only inner positions reach the inner adapter's create, bind
 * and attach calls. The observer registered in the constructor forwards the inner adapter's change
 * events shifted by the header count, so the inner adapter keeps notifying with its own positions.
 */
package com.norvobex.view.endlessrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Wraps a list adapter and shows header views before its items and footer views after them (the
 * endless list puts its LoadingFooter there). Changes the inner adapter reports are passed on at
 * the shifted positions. Inner view types must not be negative: the headers and footers use
 * Integer.MIN_VALUE + index and Integer.MIN_VALUE / 2 + index.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets type Integer.MIN_VALUE + i and footer i gets Integer.MIN_VALUE / 2 + i, that
     * is -1073741824 + i, so the two ranges stay apart for over a billion views each.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private ArrayList<View> mFooterViews = new ArrayList<>();

    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            // A full change has no positions to shift, so the whole list is redone.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves are forwarded one item at a time: moving 2 items from 0 to 5 with one header
            // reports 1 to 6, then 2 to 7.
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + getHeaderViewsCount() + i, toPosition + getHeaderViewsCount() + i);
            }
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        // After the add, the new footer is at the last position, so that is where the insert is
        // reported.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The first footer view, or null when there is none.
     */
    public View getFooterView() {
        return getFooterViewsCount() > 0 ? mFooterViews.get(0) : null;
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return getHeaderViewsCount() > 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        return getFooterViewsCount() > 0 && position >= getItemCount() - getFooterViewsCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type to view: with one header, Integer.MIN_VALUE maps to header 0; any type outside both
        // ranges goes to the inner adapter.
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + getHeaderViewsCount()) {
            view = mHeaderViews.get(viewType - TYPE_HEADER_VIEW);
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + getFooterViewsCount()) {
            view = mFooterViews.get(viewType - TYPE_FOOTER_VIEW);
        }
        if (view == null) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // headers and footers span the list's width
        if (view.getLayoutParams() == null) {
            // Filled in only when the view has no params, so params the caller set are kept.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view can have only one parent, so one still attached elsewhere is detached before it
        // is wrapped.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A bare holder; onBindViewHolder never binds it.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerViewsCount = getHeaderViewsCount();
        // Header and footer views are shown as built, so only inner positions are passed on,
        // shifted back by the header count.
        if (position >= headerViewsCount && position < headerViewsCount + mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headerViewsCount);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getFooterViewsCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        int headerViewsCount = getHeaderViewsCount();
        // With 1 header, 3 items and 1 footer: position 0 gives Integer.MIN_VALUE, positions 1 to
        // 3 the inner types of 0 to 2, and 4 gives Integer.MIN_VALUE / 2.
        if (position < headerViewsCount) {
            return TYPE_HEADER_VIEW + position;
        } else if (position < headerViewsCount + innerCount) {
            return mInnerAdapter.getItemViewType(position - headerViewsCount);
        } else {
            return TYPE_FOOTER_VIEW + position - headerViewsCount - innerCount;
        }
    }

    /**
     * With stable ids the inner adapter's ids are used; headers and footers take ids from the top
     * of the range, where the inner adapter's do not reach.
     */
    @Override
    public long getItemId(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        int headerViewsCount = getHeaderViewsCount();
        if (position < headerViewsCount) {
            // Header 0 gets Long.MAX_VALUE and footer 0 gets Long.MAX_VALUE / 2, counting down
            // from there.
            return Long.MAX_VALUE - position;
        } else if (position < headerViewsCount + innerCount) {
            return mInnerAdapter.getItemId(position - headerViewsCount);
        } else {
            return Long.MAX_VALUE / 2 - (position - headerViewsCount - innerCount);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The layout position decides, so attach and detach events of headers and footers never
        // reach the inner adapter.
        int position = holder.getLayoutPosition();
        if (!isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (!isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }
}
