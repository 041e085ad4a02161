/*
 * Filter panel that pairs a one-day schedule table with a department grid, plus any-time,
 * any-department, cancel and confirm buttons. setData stores the caller's lists by reference and
 * pushes them to the table and the grid adapter. The any buttons clear every isChoose flag in
 * those lists in place, push them again and turn blue, while picking a course or department turns
 * the matching any button grey. Each action is then reported to FilterOnItemClickListener, which
 * is not null-checked, so it and setData must come before the first click.
 */
package com.norvobex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.adapter.DoctorPartGridViewAdapter;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.DoctorPartBean;

import java.util.List;

public class DepartmentFilterView extends LinearLayout implements View.OnClickListener,
		OneDayTableDefaulLayout.OnClickCourseListener, AdapterView.OnItemClickListener {

	/**
	 * Set only by the one-argument constructor and used to build the grid adapter.
	 */
	private Context mContext;
	private TextView tvAnyTime; // 任意时间
	private TextView tvAnyPart; // 任意科室
	private OneDayTableDefaulLayout tableDefaulLayout; //排班
	private MyGridView gridview; // 科室
	private Button btCancel; // 取消
	private Button btOk; // 确定
	/**
	 * These are the caller's own lists, not copies, so clearing flags here also changes the
	 * caller's models.
	 */
	private List<CourseModel> mList;
	private List<DoctorPartBean> parts;
	private DoctorPartGridViewAdapter adapter;
	private FilterOnItemClickListener listener;

	@TargetApi(21)
	public DepartmentFilterView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public DepartmentFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DepartmentFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor inflates the layout and wires the children; views built through the
	 * other constructors keep every child field null.
	 */
	public DepartmentFilterView(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.sparrow_department_filter, this, true);
		initView(view);
	}

	public void initView(View view) {
		tvAnyTime = (TextView) view.findViewById(R.id.tv_anytime);
		tvAnyPart = (TextView) view.findViewById(R.id.tv_anypart);
		tableDefaulLayout = (OneDayTableDefaulLayout) view.findViewById(R.id.table);
		gridview = (MyGridView) view.findViewById(R.id.grid_part);
		btCancel = (Button) view.findViewById(R.id.btn_cancel);
		btOk = (Button) view.findViewById(R.id.bt_commit);
		adapter = new DoctorPartGridViewAdapter(mContext);
		gridview.setAdapter(adapter);
		setListener();
	}

	private void initData() {
		tableDefaulLayout.setData(mList);
		adapter.setData(parts);
	}

	public void setData(List<CourseModel> temps, List<DoctorPartBean> temp1) {
		mList = temps;
		parts = temp1;
		initData();
	}

	public void setListener() {
		tvAnyTime.setOnClickListener(this);
		tvAnyPart.setOnClickListener(this);
		tableDefaulLayout.setOnClickCourseListener(this);
		gridview.setOnItemClickListener(this);
		btCancel.setOnClickListener(this);
		btOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_anytime: // 任意时间
				// Clearing the flags and calling initData again redraws the table with no course
				// selected before the listener is told.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).isChoose) {
						mList.get(i).isChoose = false;
					}
				}
				initData();
				tvAnyTime.setBackgroundResource(R.drawable.bg_course_table_blue_selector);
				tvAnyTime.setTextColor(getResources().getColor(R.color.white));
				listener.OnTvAnyTimeClick();
				break;
			case R.id.btn_cancel: // 取消
				listener.OnCancelClick();
				break;
			case R.id.bt_commit: // 确定
				// The confirmed selection is read back from the table and the adapter rather than
				// from mList and parts.
				listener.OnCommitClick(tableDefaulLayout.getCourseList(), adapter.getData());
				break;
			case R.id.tv_anypart: // 任意科室
				for (int i = 0; i < parts.size(); i++) {
					if (parts.get(i).isChoose) {
						parts.get(i).isChoose = false;
					}
				}
				initData();
				tvAnyPart.setBackgroundResource(R.drawable.bg_course_table_blue_selector);
				tvAnyPart.setTextColor(getResources().getColor(R.color.white));
				listener.OnTvAnyPartClick();
				break;
			default:
				break;
		}

	}

	@Override
	public void onClickCourse(TextView textView, CourseModel course, int dataPosition, int dayPosition, int timePosition) {
		// Picking a course only restores the grey look of the any-time button; it does not touch
		// isChoose here.
		tvAnyTime.setTextColor(getResources().getColor(R.color.color_sparrow_regist_black_text));
		tvAnyTime.setBackgroundResource(R.drawable.bg_course_table_gray_selector);
		listener.OnCourseClick(textView, course, dataPosition, dayPosition, timePosition);
	}

	/**
	 * Taps on empty cells are consumed and not forwarded.
	 */
	@Override
	public void onClickEmptyCourse(TextView textView, int dayPosition, int timePosition) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		tvAnyPart.setTextColor(getResources().getColor(R.color.color_sparrow_regist_black_text));
		tvAnyPart.setBackgroundResource(R.drawable.bg_course_table_gray_selector);
		// The adapter is passed with the tapped department; this view does not change the item's
		// selection itself.
		listener.OnGridviewClick(adapter, adapter.getItem(position));

	}

	public interface FilterOnItemClickListener {
		void OnTvAnyPartClick();

		void OnTvAnyTimeClick();

		void OnCancelClick();

		void OnCommitClick(List<CourseModel> durIds, List<DoctorPartBean> depIds);

		void OnGridviewClick(DoctorPartGridViewAdapter adapter, DoctorPartBean dep);

		void OnCourseClick(TextView textView, CourseModel course, int dataPosition, int dayPosition, int timePosition);
	}

	public void setFilterOnItemClickListener(FilterOnItemClickListener listener) {

		this.listener = listener;
	}
}
