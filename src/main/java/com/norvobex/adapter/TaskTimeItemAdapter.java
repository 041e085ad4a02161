/*
 * Adapter for task time rows. Each bound row shows the time and its second text, and reports a tap
 * on the delete icon or on the time text to a listener together with the row position. Both
 * listeners are stored in fields through setters and must be set before any click, because the
 * click handlers call them without a null check.
 */
package com.norvobex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.norvobex.R;
import com.norvobex.bean.TaskItemBean;

public class TaskTimeItemAdapter extends HFSingleTypeRecyAdapter<TaskItemBean, TaskTimeItemAdapter.ViewHolder> {

    private OnDelListener onDelListener;
    private OnItemClickListener onItemClickListener;

    public TaskTimeItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public ViewHolder buildViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindDataToHolder(ViewHolder holder, TaskItemBean taskItemBean, final int position) {
        holder.tvTime.setText(taskItemBean.time);
        holder.tvNum.setText(taskItemBean.chinaTime);
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelListener.onDelListener(position);
            }
        });
        holder.tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(position);
            }
        });
    }




    /**
     * Looks up the three child views once per row view, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends BasicRecyViewHolder {


        ImageView ivDel;
        TextView tvNum;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_delete);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }

    public void setOnDelListener(OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }


    /**
     * Called with the bound position of the row whose delete icon was tapped.
     */
    public interface OnDelListener {
        public void onDelListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Called with the bound position of the row whose time text was tapped; taps elsewhere on the
     * row are not reported.
     */
    public interface OnItemClickListener {
        public void onItemClickListener(int position);
    }
}
