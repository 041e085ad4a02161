package com.norvobex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.DoctorPartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of departments in the filter panel: one cell per DoctorPartBean with its name, blue while
 * the bean is chosen. The list given to setData is kept (not copied), so getData reports the same
 * beans with the flags the taps have set.
 */
public class DoctorPartGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<DoctorPartBean> mList = new ArrayList<DoctorPartBean>();

	public DoctorPartGridViewAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<DoctorPartBean> list) {
		// The list is kept, not copied, so taps that set isChoose change the caller's beans. Null
		// becomes an empty list.
		mList = list != null ? list : new ArrayList<DoctorPartBean>();
		notifyDataSetChanged();
	}

	/**
	 * This is the same list given to setData, carrying the flags the taps have set.
	 */
	public List<DoctorPartBean> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public DoctorPartBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView instanceof TextView) {
			tv = (TextView) convertView;
		} else {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv.setSingleLine(true);
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, mContext.getResources().getDisplayMetrics());
			// A GridView child needs AbsListView.LayoutParams. The fixed 36dp height keeps every
			// cell the same height.
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		}
		DoctorPartBean bean = mList.get(position);
		tv.setText(bean.roleName);
		// Both branches set the background and the text colour, so a reused cell does not keep the
		// other state.
		if (bean.isChoose) {
			tv.setBackgroundResource(R.drawable.bg_course_table_blue_selector);
			tv.setTextColor(mContext.getResources().getColor(R.color.color_white));
		} else {
			tv.setBackgroundResource(R.drawable.bg_course_table_gray_selector);
			tv.setTextColor(mContext.getResources().getColor(R.color.color_sparrow_regist_black_text));
		}
		return tv;
	}
}
