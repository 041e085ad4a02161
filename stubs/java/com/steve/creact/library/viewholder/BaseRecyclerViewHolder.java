// Stand-in for PowerfulRecyclerViewAdapter 1.0.0 (com.creact:powerful-adapter-lib-release, not served):
// the holder of one row: it finds and caches its views and shows one datum in setData.
package com.steve.creact.library.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseRecyclerViewHolder<D> extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private boolean mViewInited;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** Called once, before the first setData; subclasses look up their views here. */
    public void initView() {
    }

    public abstract void setData(D data);

    /** Shows a datum: initView on first use, then setData. */
    public void bind(D data) {
        if (!mViewInited) {
            mViewInited = true;
            initView();
        }
        setData(data);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setImageDrawable(int id, Drawable drawable) {
        ((ImageView) getView(id)).setImageDrawable(drawable);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    /** A click on the whole row. */
    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
