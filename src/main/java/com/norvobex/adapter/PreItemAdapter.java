/*
 * RecyclerView adapter that shows each department's name in a padded text row built in code.
 * Clicks go to the listener set by addOnItemClickListener. It receives the tapped view, the whole
 * backing list and the row's current position. The list is the caller's own, not a copy.
 */
package com.norvobex.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.bean.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * Inner list of the department cards: one row per sub-department; a tap reports the list and the
 * row's position.
 */
public class PreItemAdapter extends RecyclerView.Adapter<PreItemAdapter.ViewHolder> {

	private List<Department> list;
	private OnRecyclerItemClickListener listener;

	public PreItemAdapter(List<Department> list) {
		this.list = list != null ? list : new ArrayList<Department>();
	}

	public void addOnItemClickListener(OnRecyclerItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView tv = new TextView(parent.getContext());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(0xff333333);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		// RecyclerView layout params make the row fill the width once attached.
		tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewHolder(tv);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.name.setText(list.get(position).departmentName);
		// A new listener is set on each bind. It reads the position at click time rather than the
		// bound one, so a row that has moved since binding still reports where it is now.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = holder.getAdapterPosition();
				// Ignores clicks while the row has no adapter position, such as during removal,
				// and when no listener is set.
				if (listener != null && p != RecyclerView.NO_POSITION) {
					listener.onItemClick(v, list, p);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView name;

		public ViewHolder(View view) {
			super(view);
			// The row is the TextView itself, so the cast holds for holders made by
			// onCreateViewHolder.
			name = (TextView) view;
		}
	}

	public interface OnRecyclerItemClickListener {
		void onItemClick(View view, List data, int position);
	}
}
