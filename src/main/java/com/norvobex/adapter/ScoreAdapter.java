/*
 * Shows score rules as one RecyclerView list of header and item rows. The constructor flattens
 * each ScoreBean into its name followed by its Score children, and every later call reads that
 * flat list. getItemViewType picks the row kind by whether the entry is a Score,
 * onCreateViewHolder builds a plain TextView header or inflates the item layout, and
 * onBindViewHolder fills either one. Example: beans A (two scores) and B (none) give rows [A, s1,
 * s2, B], so getItemCount is 4 and position 3 is a header.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.Score;
import com.norvobex.bean.ScoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Score rules grouped by kind: a header row per ScoreBean (its name), then one item_score_infor
 * row per Score with its name, points and description.
 */
public class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	private Context context;
	/** Flattened rows: a String is a header, a Score an item. */
	private List<Object> rows = new ArrayList<Object>();

	public ScoreAdapter(Context context, List<ScoreBean> list) {
		this.context = context;
		if (list != null) {
			for (ScoreBean bean : list) {
				// A null name becomes an empty string so the header row is still a String and the
				// cast in onBindViewHolder holds.
				rows.add(bean.name == null ? "" : bean.name);
				if (bean.childs != null) {
					rows.addAll(bean.childs);
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Anything that is not a Score counts as a header, matching the String entries the
		// constructor adds.
		return rows.get(position) instanceof Score ? TYPE_ITEM : TYPE_HEADER;
	}

	@Override
	public int getItemCount() {
		return rows.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_ITEM) {
			return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score_infor, parent, false));
		}
		// Headers are built in code: full-width 14sp grey text on a light band, with 10dp padding
		// all round.
		TextView tv = new TextView(parent.getContext());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(0xff666666);
		tv.setBackgroundColor(0xfff2f2f2);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new HeaderHolder(tv);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Object row = rows.get(position);
		// The holder type follows the view type, which came from the same row, so the casts here
		// match the row at this position.
		if (holder instanceof ItemHolder) {
			Score score = (Score) row;
			ItemHolder h = (ItemHolder) holder;
			h.name.setText(score.sName);
			h.fraction.setText(score.sFraction);
			h.desc.setText(score.sDesc);
		} else {
			((TextView) holder.itemView).setText((String) row);
		}
	}

	static class HeaderHolder extends RecyclerView.ViewHolder {
		HeaderHolder(View view) {
			super(view);
		}
	}

	static class ItemHolder extends RecyclerView.ViewHolder {
		TextView name, fraction, desc;

		ItemHolder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.sname);
			fraction = (TextView) view.findViewById(R.id.sFraction);
			desc = (TextView) view.findViewById(R.id.sDesc);
		}
	}
}
