/*
 * Shows departments in a RecyclerView where each row holds the department name and a nested list
 * of its child departments. Each bind builds a new LinearLayoutManager and PreItemAdapter for the
 * nested list. Tapping a child or the parent name opens DepartmentSearchDoctorlistActivity with
 * that department's id and name. addNewData refills the same list object the constructor received.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.DepartmentSearchDoctorlistActivity;
import com.norvobex.bean.Department;
import com.norvobex.bean.DepartmentData;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：科室列表适配器，每项包含下级科室列表
 */
public class PrescriAdapter extends RecyclerView.Adapter<PrescriAdapter.ViewHolder> {
    private  Context mContext;
    private List<DepartmentData> list;
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    public PrescriAdapter(Context context, List<DepartmentData> list) {
        // The list is kept by reference and must not be null, since getItemCount calls isEmpty on
        // it.
        this.list = list;
        this.mContext = context;
    }

    /*
        *创建新View
        */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params, but not attached; RecyclerView
        // attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_presci, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(list.get(position).departmentName);
        PreItemAdapter groupItemAdapter;//内层数据适配器
        // A fresh layout manager and inner adapter are created on every bind, so the nested list
        // is rebuilt each time a row scrolls into view.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setStackFromEnd(true);//列表从底部开始展示
        holder.mGroup.setLayoutManager(mLayoutManager);
        groupItemAdapter = new PreItemAdapter(list.get(position).childs);
        holder.mGroup.setAdapter(groupItemAdapter);
        holder.mGroup.setVisibility(View.VISIBLE);
        // position is captured when the row is bound, so the click handlers read list at that
        // index when they fire.
        groupItemAdapter.addOnItemClickListener(new PreItemAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, List data, int posi) {
                // posi indexes the parent's childs list, which is the same list given to
                // PreItemAdapter.
                Department mbean = list.get(position).childs.get(posi);
                DepartmentSearchDoctorlistActivity.start(mContext,mbean.departmentId,mbean.departmentName);
            }
        });
        holder.prc_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentData mbean = list.get(position);
                DepartmentSearchDoctorlistActivity.start(mContext,mbean.departmentId,mbean.departmentName);
            }
        });
    }

    /*
         *获取数据的数量
         */
    @Override
    public int getItemCount() {
        return list.isEmpty() ? 0 : list.size();
    }

    /*
    *自定义一个ViewHolder
    */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView name;
        public TextView prc_name;
        public RecyclerView mGroup;

        public ViewHolder(View view) {
            super(view);
            // name and prc_name are looked up by the same id, so onBindViewHolder sets the text
            // and the click listener on one TextView.
            name = (TextView) view.findViewById(R.id.prc_name);
            mGroup = (RecyclerView) view.findViewById(R.id.rl_group);
            prc_name = (TextView) view.findViewById(R.id.prc_name);
        }
    }

    public void addNewData(List<DepartmentData> data) {
        // A null list is ignored; an empty one clears the shown data. The clear comes first, so
        // passing the adapter's own list would leave it empty.
        if (data != null) {
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }
    }
}
