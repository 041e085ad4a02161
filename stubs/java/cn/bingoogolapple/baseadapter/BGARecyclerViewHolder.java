// Stand-in for BGABaseAdapter (cn.bingoogolapple:bga-baseadapter, not served): same API as the
// served bga-adapter's cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holds one item's BGAViewHolderHelper and reports clicks and long clicks on the whole item. */
public class BGARecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    protected final RecyclerView mRecyclerView;
    protected final BGAViewHolderHelper mViewHolderHelper;
    protected BGAOnRVItemClickListener mOnRVItemClickListener;
    protected BGAOnRVItemLongClickListener mOnRVItemLongClickListener;

    public BGARecyclerViewHolder(RecyclerView recyclerView, View itemView,
                                 BGAOnRVItemClickListener click, BGAOnRVItemLongClickListener longClick) {
        super(itemView);
        mRecyclerView = recyclerView;
        mOnRVItemClickListener = click;
        mOnRVItemLongClickListener = longClick;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        mViewHolderHelper = new BGAViewHolderHelper(recyclerView, this);
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }

    @Override
    public void onClick(View v) {
        if (mOnRVItemClickListener != null && v == itemView) {
            mOnRVItemClickListener.onRVItemClick(mRecyclerView, v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return mOnRVItemLongClickListener != null && v == itemView
                && mOnRVItemLongClickListener.onRVItemLongClick(mRecyclerView, v, getAdapterPosition());
    }
}
