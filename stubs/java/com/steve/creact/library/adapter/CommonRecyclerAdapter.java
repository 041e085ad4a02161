// Stand-in for PowerfulRecyclerViewAdapter 1.0.0 (com.creact:powerful-adapter-lib-release, not served):
// one adapter for rows of any kind: each DisplayBean makes its own holder and binds its own data.
package com.steve.creact.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.steve.creact.library.display.DisplayBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    protected List<DisplayBean> displayBeans = new ArrayList<>();
    /** View type per bean class, and a bean of each type to make holders with. */
    private final Map<Class<?>, Integer> mTypes = new HashMap<>();
    private final List<DisplayBean> mTypeSamples = new ArrayList<>();

    /** Shows these rows in place of the current ones. */
    public void loadData(List<DisplayBean> data) {
        displayBeans = data != null ? new ArrayList<>(data) : new ArrayList<DisplayBean>();
        notifyDataSetChanged();
    }

    public DisplayBean getItem(int position) {
        return displayBeans.get(position);
    }

    @Override
    public int getItemCount() {
        return displayBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        DisplayBean bean = displayBeans.get(position);
        Integer type = mTypes.get(bean.getClass());
        if (type == null) {
            type = mTypeSamples.size();
            mTypes.put(bean.getClass(), type);
            mTypeSamples.add(bean);
        }
        return type;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mTypeSamples.get(viewType).createHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        displayBeans.get(position).bindHolder(holder);
    }
}
