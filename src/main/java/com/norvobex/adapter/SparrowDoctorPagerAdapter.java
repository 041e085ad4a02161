/*
 * Supplies ViewPager pages, one CourseTableDefaulLayout per inner list of CourseModel items.
 * Tapping a filled cell shows a toast saying the feature is not yet open, while tapping an empty
 * cell does nothing. Pages are removed from the container when the pager destroys them.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.bean.CourseModel;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.CourseTableDefaulLayout;

import java.util.List;

public class SparrowDoctorPagerAdapter extends PagerAdapter {

	private List<List<CourseModel>> courseModelList;
	private Context mContext;

	public SparrowDoctorPagerAdapter(Context context, List<List<CourseModel>> mDatas) {
		courseModelList = mDatas;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The outer list must be non-null.
		return courseModelList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The layout returned by instantiateItem doubles as the page key.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CourseTableDefaulLayout courseTableDefaulLayout = new CourseTableDefaulLayout(mContext);
		courseTableDefaulLayout.setData(courseModelList.get(position));
		container.addView(courseTableDefaulLayout);
		// The table gets its data before it is attached, and then a layout pass is requested.
		courseTableDefaulLayout.requestLayout();
		courseTableDefaulLayout.setOnClickCourseListener(new CourseTableDefaulLayout.OnClickCourseListener() {
			@Override
			public void onClickCourse(TextView courseView, CourseModel courseModel, int week, int row, int col) {
				ToastAlone.showToast(mContext, "暂未开放此功能");
			}

			@Override
			public void onClickEmptyCourse(TextView courseView, int x, int y) {
			}
		});
		return courseTableDefaulLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
