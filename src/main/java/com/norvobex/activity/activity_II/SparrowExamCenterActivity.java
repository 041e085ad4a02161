/*
 * Shows a static screen: it inflates activity_exam_center into the TitleActivity content area,
 * sets the title, and closes when the inherited left title-bar view is tapped. It loads no data.
 */
package com.norvobex.activity.activity_II;

import android.view.View;

import com.norvobex.R;
import com.norvobex.TitleActivity;

/**
 * 体检中心
 */
public class SparrowExamCenterActivity extends TitleActivity implements
		View.OnClickListener {

	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(),R.layout.activity_exam_center,null));

	}

	@Override
	protected void initView() {
		tvTitle.setText("体检中心");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rv_title_left:
			finish();
			break;

		default:
			break;
		}

	}
}
