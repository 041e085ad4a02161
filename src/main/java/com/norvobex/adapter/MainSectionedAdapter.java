/*
 * Sectioned list adapter over two parallel lists. leftStr holds one department per section header,
 * and rightStr holds, at the same index, that department's sub-departments. setData replaces both
 * and refreshes, and the base class then asks for counts and views by section and position.
 * Headers and rows are plain text views built by the text helper, differing only in size, colour
 * and background.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.norvobex.bean.DepartmentsNewBean;
import com.norvobex.bean.DepartmentsNewChilds;
import com.norvobex.view.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Right list of the department pages: a pinned header per department, its sub-departments below.
 */
public class MainSectionedAdapter extends SectionedBaseAdapter {

	private Context mContext;
	private List<DepartmentsNewBean> leftStr = new ArrayList<DepartmentsNewBean>();
	private List<List<DepartmentsNewChilds>> rightStr = new ArrayList<List<DepartmentsNewChilds>>();

	public MainSectionedAdapter(Context context) {
		mContext = context;
	}

	/** Sections and their rows, kept in step by index. */
	public void setData(List<DepartmentsNewBean> sections, List<List<DepartmentsNewChilds>> rows) {
		// Both lists are kept rather than copied, and null becomes empty.
		leftStr = sections != null ? sections : new ArrayList<DepartmentsNewBean>();
		rightStr = rows != null ? rows : new ArrayList<List<DepartmentsNewChilds>>();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int section, int position) {
		// There is no bounds check, so section and position must come from the counts this adapter
		// reports.
		return rightStr.get(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		// The shorter list sets the section count, so no header appears without a row list at its
		// index. For example, 5 departments and 4 row lists give 4 sections.
		return Math.min(leftStr.size(), rightStr.size());
	}

	@Override
	public int getCountForSection(int section) {
		// A section past the end of rightStr, or a null inner list, counts as zero rows.
		List<DepartmentsNewChilds> rows = section < rightStr.size() ? rightStr.get(section) : null;
		return rows == null ? 0 : rows.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// Rows use 15 sp dark text on white; headers use 13 sp grey text on light grey.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : text(15, 0xff333333, 0xffffffff);
		tv.setText(rightStr.get(section).get(position).departmentName);
		return tv;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : text(13, 0xff666666, 0xfff2f2f2);
		tv.setText(leftStr.get(section).departmentName);
		return tv;
	}

	private TextView text(int sp, int color, int background) {
		TextView tv = new TextView(mContext);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		tv.setBackgroundColor(background);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// 10 dp of padding converted to pixels for the screen density.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		// the pinned header is never added to the list: without its own layout params its next setText throws
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return tv;
	}
}
