package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvobex.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: subclasses create a holder (onCreateHolder, inflating
 * with getViewByRes) and fill it (onHolder). More items can be appended, and the follow flag of
 * the videos of one doctor can be changed in place.
 */
public abstract class BaseRecAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

	public List<T> list;
	public Context context;
	private ViewGroup parent;

	public BaseRecAdapter(List<T> list) {
		// A given list is kept, not copied, so the caller's changes show after a notify. Null
		// becomes an empty list.
		this.list = list != null ? list : new ArrayList<T>();
	}

	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		// context and parent are set here first. getViewByRes depends on them, so call it only
		// from onCreateHolder.
		context = parent.getContext();
		this.parent = parent;
		return onCreateHolder();
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		onHolder(holder, list.get(position), position);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public abstract void onHolder(K holder, T bean, int position);

	public abstract K onCreateHolder();

	/**
	 * Inflates a row layout with the list's layout params (onHolder reads them); the row is not
	 * attached, RecyclerView adds it.
	 */
	public View getViewByRes(int res) {
		return LayoutInflater.from(context).inflate(res, parent, false);
	}

	public void addMoreData(List<T> more) {
		if (more == null || more.isEmpty()) {
			return;
		}
		// The insert starts at the old size. With 5 items and 3 more, rows 5 to 7 are inserted.
		int start = list.size();
		list.addAll(more);
		notifyItemRangeInserted(start, more.size());
	}

	/**
	 * Sets isFollow of every video whose doctor has the given user id.
	 */
	public void chengdate(String doctorId, String isFollow) {
		// Only VideoBean items change. Nothing is notified, so the caller must refresh the rows.
		for (int i = 0; i < list.size(); i++) {
			T item = list.get(i);
			if (item instanceof VideoBean) {
				VideoBean bean = (VideoBean) item;
				// A null doctorId matches no video.
				if (bean.doctor != null && doctorId != null && doctorId.equals(bean.doctor.userId)) {
					bean.isFollow = isFollow;
				}
			}
		}
	}
}
