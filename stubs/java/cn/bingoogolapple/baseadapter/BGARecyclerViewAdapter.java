// Stand-in for BGABaseAdapter (cn.bingoogolapple:bga-baseadapter, not served): same API as the
// served bga-adapter's cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter.
package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over a list of models, inflating one item layout and binding through fillData. */
public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewHolder> {
    protected int mDefaultItemLayoutId;
    protected Context mContext;
    protected List<M> mData = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    protected BGAOnItemChildClickListener mOnItemChildClickListener;
    protected BGAOnItemChildLongClickListener mOnItemChildLongClickListener;
    protected BGAOnRVItemClickListener mOnRVItemClickListener;
    protected BGAOnRVItemLongClickListener mOnRVItemLongClickListener;

    public BGARecyclerViewAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int defaultItemLayoutId) {
        this(recyclerView);
        mDefaultItemLayoutId = defaultItemLayoutId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** The view type is the item's layout id, as in the library; subclasses may return another layout. */
    @Override
    public int getItemViewType(int position) {
        if (mDefaultItemLayoutId == 0) {
            throw new IllegalStateException("give a layout id to the constructor or override getItemViewType");
        }
        return mDefaultItemLayoutId;
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        BGARecyclerViewHolder holder = new BGARecyclerViewHolder(mRecyclerView, itemView,
                mOnRVItemClickListener, mOnRVItemLongClickListener);
        BGAViewHolderHelper helper = holder.getViewHolderHelper();
        helper.setOnItemChildClickListener(mOnItemChildClickListener);
        helper.setOnItemChildLongClickListener(mOnItemChildLongClickListener);
        setItemChildListener(helper, viewType);
        return holder;
    }

    /** Override to call helper.setItemChildClickListener(id) for the child views whose clicks matter. */
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    @Override
    public void onBindViewHolder(BGARecyclerViewHolder holder, int position) {
        BGAViewHolderHelper helper = holder.getViewHolderHelper();
        helper.setPosition(position);
        fillData(helper, position, getItem(position));
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    public void setOnRVItemClickListener(BGAOnRVItemClickListener listener) {
        mOnRVItemClickListener = listener;
    }

    public void setOnRVItemLongClickListener(BGAOnRVItemLongClickListener listener) {
        mOnRVItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(BGAOnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    public List<M> getData() {
        return mData;
    }

    /** Puts the given models before the current ones. */
    public void addNewData(List<M> data) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    /** Appends the given models. */
    public void addMoreData(List<M> data) {
        if (data != null && !data.isEmpty()) {
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /** Replaces the models; null clears them. */
    public void setData(List<M> data) {
        mData = data != null ? data : new ArrayList<M>();
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(int position, M model) {
        mData.add(position, model);
        notifyItemInserted(position);
    }

    public void addFirstItem(M model) {
        addItem(0, model);
    }

    public void setItem(int position, M model) {
        mData.set(position, model);
        notifyItemChanged(position);
    }
}
