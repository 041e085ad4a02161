/*
 * Shows one SparrowDepartmentBean as a row whose text is the bean's name and whose left compound
 * drawable is the bean's drawbleId.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.SparrowDepartmentBean;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(data = SparrowDepartmentBean.class,beanName = "SparrowDepartmentItemDataBean")
public class SparrowDepartmentItemViewHolder extends BaseRecyclerViewHolder<SparrowDepartmentBean> {

    public static final int LAYOUT_ID = R.layout.sparrow_list_pre_item;

    /**
     * Looked up once in initView, which must therefore run before setData.
     */
    private TextView name;

    public SparrowDepartmentItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        name = (TextView) getView(R.id.name);
    }

    @Override
    public void setData(SparrowDepartmentBean data) {
        setText(R.id.name, data.name);
        // The zeros leave the top, right and bottom without a drawable, and intrinsic bounds size
        // the icon from the resource itself.
        name.setCompoundDrawablesWithIntrinsicBounds(data.drawbleId, 0, 0, 0);
    }

}
