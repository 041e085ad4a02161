/*
 * Shows each DepartmentsNewBean as an item_departmentl row in a RecyclerView through the BGA base
 * adapter. fillData writes only the department name into the row; the stored context and the list
 * of opened swipe layouts are not read in the code shown.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.bean.DepartmentsNewBean;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerDepartmentAdapter extends BGARecyclerViewAdapter<DepartmentsNewBean> {

    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;

    public SwipeRecyclerDepartmentAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_departmentl);
        this.context = context;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, DepartmentsNewBean model) {
        // A view that is recycled gets a new name here each time, so the row holds no state from
        // its previous item.
        viewHolderHelper.setText(R.id.department_name, model.departmentName);

    }
}
