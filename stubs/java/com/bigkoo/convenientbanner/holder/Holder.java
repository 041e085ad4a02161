// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner, jcenter only, not served):
// one page of the banner; subclasses find their views in initView and show a datum in updateUI.
package com.bigkoo.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
