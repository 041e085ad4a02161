/*
 * Keeps its own copy of the items and shows them as TYPE_ITEM rows. If a foot view is set, it
 * follows at position size() with its own view type. Row holders come from the subclass; the foot
 * holder wraps the single mFootView instance. Setting a different foot view bumps the foot view
 * type, so RecyclerView does not reuse a holder built around the old view.
 */
package com.quadelia.hfrecyleviewlib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list whose rows all come from one layout, with an optional foot view after the
 * last row. Subclasses create the holder for an inflated row and bind an item to it; positions
 * reported to the item click listener are positions in the data list.
 */
public abstract class HFSingleTypeRecyAdapter<T, VH extends BasicRecyViewHolder> extends RecyclerView.Adapter<BasicRecyViewHolder> {

    private static final int TYPE_ITEM = 0;

    /**
     * Starts far below TYPE_ITEM and is only ever incremented, so it stays apart from 0 for a very
     * long run of changes.
     */
    private static final int TYPE_FOOT = Integer.MIN_VALUE + 1;

    protected Context mContext;

    private final int mItemLayoutId;

    /**
     * getDatas returns this list itself, not a copy.
     */
    private final List<T> mDatas = new ArrayList<>();

    private View mFootView;

    /**
     * Remembered so that a foot view set later gets the latest visibility.
     */
    private int mFootVisibility = View.VISIBLE;

    private int mFootViewType = TYPE_FOOT;

    private BasicRecyViewHolder.OnItemClickListener mItemClickListener;

    public HFSingleTypeRecyAdapter(int itemLayoutId) {
        mItemLayoutId = itemLayoutId;
    }

    public HFSingleTypeRecyAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    public abstract VH buildViewHolder(View itemView);

    public abstract void bindDataToHolder(VH holder, T data, int position);

    /**
     * Replaces the rows with the given items (a copy is kept; null empties the list).
     */
    public void refreshDatas(List<T> datas) {
        // Copying first lets callers pass getDatas() itself; clearing first would empty the source
        // before it was added.
        List<T> copy = datas != null ? new ArrayList<>(datas) : null;
        mDatas.clear();
        if (copy != null) {
            mDatas.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getData(int position) {
        return mDatas.get(position);
    }

    public int getDataCount() {
        return mDatas.size();
    }

    public void setItemClickListener(BasicRecyViewHolder.OnItemClickListener listener) {
        mItemClickListener = listener;
        // Notifying rebinds the rows, and onBindViewHolder hands each one the new listener.
        notifyDataSetChanged();
    }

    /**
     * Puts the given view after the last row, in place of any earlier foot view.
     */
    public void updateFootView(View footView) {
        // A different view, including null, gets a new type. Setting the same view again keeps the
        // type and only reapplies the visibility.
        if (footView != mFootView) {
            mFootViewType++;
        }
        mFootView = footView;
        if (mFootView != null) {
            mFootView.setVisibility(mFootVisibility);
        }
        notifyDataSetChanged();
    }

    public void setFootVisibility(int visibility) {
        mFootVisibility = visibility;
        if (mFootView != null) {
            mFootView.setVisibility(visibility);
        }
    }

    /**
     * True for the position of the foot view, which a grid lets span the full width.
     */
    public boolean isFootPosition(int position) {
        // Without a foot view no position matches, so every row is a data row.
        return mFootView != null && position == mDatas.size();
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (mFootView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFootPosition(position) ? mFootViewType : TYPE_ITEM;
    }

    @Override
    public BasicRecyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (viewType == mFootViewType) {
            // A view can have only one parent. Removing it from an earlier parent, such as an old
            // holder's list, lets it be attached again.
            ViewGroup oldParent = (ViewGroup) mFootView.getParent();
            if (oldParent != null) {
                oldParent.removeView(mFootView);
            }
            // Gives a foot view with no layout params full width and its own height.
            if (mFootView.getLayoutParams() == null) {
                mFootView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BasicRecyViewHolder(mFootView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        return buildViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BasicRecyViewHolder holder, int position) {
        // The foot view is not bound and gets no click listener.
        if (getItemViewType(position) == mFootViewType) {
            return;
        }
        holder.setOnItemClickListener(mItemClickListener);
        // Every non-foot holder comes from buildViewHolder, which is why the cast to VH is made.
        bindDataToHolder((VH) holder, mDatas.get(position), position);
    }
}
