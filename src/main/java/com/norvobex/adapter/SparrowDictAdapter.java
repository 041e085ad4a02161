/*
 * Renders dictionary entries as item views, each with a rounded image, a name and a number badge.
 * An entry flagged ischenk gets a highlighted badge. Its number is the entry's 1-based position in
 * selectedList, matched against either its id or its name. Other entries get a plain badge.
 * setdate swaps the shown entries in place.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Dict;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SparrowDictAdapter extends BaseAdapter {

	private List<Dict> list;
	private Context mContext;
	private List<String> selectedList;


	public SparrowDictAdapter(Context mContext, List<Dict> list, List<String> selectedList) {
		this.mContext = mContext;
		this.list = list;
		this.selectedList = selectedList;
	}


	public SparrowDictAdapter(Context mContext) {
		this.mContext = mContext;


	}

	@Override
	public int getCount() {
		// Requires list to be set, which only the three-argument constructor does.
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
	                    ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.flowlayout_textview_selected, null);
			holder.tv_selected = (TextView) convertView
					.findViewById(R.id.tv_selected);
			holder.nuber = (TextView) convertView.findViewById(R.id.dict_nuber);
			holder.dicyimg = (ImageView) convertView.findViewById(R.id.img_dict);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
			// Image, number and background are bound for every position, including recycled views.
			Picasso.with(mContext)
					.load(list.get(position).imgPath)
					.transform(SiXinApplication.picassoRoundTransform)//加载图片
					.into(holder.dicyimg);
			// Cleared first because a recycled view may still show the previous entry's number.
			holder.nuber.setText("");
			if (list.get(position).ischenk) {
				// The whole list is scanned, so with several matches the last index wins; e.g.
				// selectedList ["a", "b"] with name "b" shows 2.
				for (int i = 0; i < selectedList.size(); i++) {
					boolean equals = selectedList.get(i).equals(list.get(position).id);
					if (selectedList.get(i).equals(list.get(position).name) | equals) {
						holder.nuber.setText("" + (i + 1));
					}
				}

				holder.nuber.setBackground(mContext.getResources().getDrawable(R.drawable.shape_login_btn));

			} else {
				holder.nuber.setBackground(mContext.getResources().getDrawable(R.drawable.img_textback));
			}

		holder.tv_selected.setText(list.get(position).name);

		return convertView;
	}


	public void setdate(List<Dict> mlist, List<Integer> mselectedList) {


		// An empty mlist leaves the current entries untouched. Otherwise the held list object is
		// cleared and refilled, so the List given to the constructor changes too.
		if (!mlist.isEmpty()) {
			list.clear();
			list.addAll(0, mlist);
			Log.e("TAG", mlist.size() + "<========mlist============");
		}

		if (!mselectedList.isEmpty()) {

			Log.e("TAG", mselectedList.size() + "<========mselectedList============");

		}
		// The view is invalidated even when mlist was empty.
		notifyDataSetInvalidated();

	}


	private class ViewHolder {
		TextView tv_selected;//病症信息，就是名称
		TextView nuber;//如果被选中了，要加一个序号，表示是第几个输入的病症
		ImageView dicyimg;//图片
	}


}
