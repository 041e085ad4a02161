// Stand-in for PowerfulRecyclerViewAdapter 1.0.0 (com.creact:powerful-adapter-lib-release, not served):
// a row that pairs its data with the holder type that shows it.
package com.steve.creact.library.display;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

public abstract class BaseDataBean<D, VH extends BaseRecyclerViewHolder<D>> implements DisplayBean<VH> {
    protected D data;

    public BaseDataBean(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

    /** Inflates the row layout into parent's context, not attached. */
    protected View getView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void bindHolder(VH holder) {
        holder.bind(data);
    }
}
