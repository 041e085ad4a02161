/*
 * Shows each Department as an item_departmentlinfor row in a RecyclerView through the BGA base
 * adapter. fillData writes only departmentName into the row's department_name view; the stored
 * context and the list of opened swipe layouts are not read in the code shown.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.bean.Department;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerDepartmentseachAdapter extends BGARecyclerViewAdapter<Department> {

    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;

    public SwipeRecyclerDepartmentseachAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_departmentlinfor);
        this.context = context;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, Department department) {
        // Rebinding is limited to this one field, so every other view in the layout keeps the
        // values it was inflated with.
        viewHolderHelper.setText(R.id.department_name, department.departmentName);

    }
}
