/*
 * Switches between a today's-tasks fragment and an all-tasks fragment inside one content
 * container, driven by two tab buttons. findViewId drops the standard title bar and commits a
 * fresh today fragment at startup. initData creates the two instances that the tabs then swap in.
 * Each click opens a new FragmentTransaction and commits it after the switch.
 */
package com.norvobex.activity.activity_II;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvobex.FragmentII.SparrowTasksFragment;
import com.norvobex.FragmentII.SparrowTodayTasksFragment;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;

/**
 * view:TaskNotify  提醒
 *
 */
public class TaskNotifyActivity extends TitleActivity implements View.OnClickListener {

	private SparrowTodayTasksFragment todayTasksFragment;
	private SparrowTasksFragment tasksFragment;
	private RelativeLayout rlBack;
	private Button btToday;
	private Button btTask;
	private ImageView iv_task_add;
	private FragmentManager fm;
	private FragmentTransaction ft;

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, TaskNotifyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void findViewId() {
		View conten = View.inflate(this, R.layout.activity_task, null);
		addView(conten);

		// Removes the inherited title bar; the back control with id rv_title_left is then looked
		// up in activity_task's own layout.
		layout_view_contenner.removeView(Relayout_titleact);
		rlBack = (RelativeLayout) findViewById(R.id.rv_title_left);

		btToday = (Button) findViewById(R.id.bt_today);
		btTask = (Button) findViewById(R.id.bt_task);

		fm = getFragmentManager();
		ft = fm.beginTransaction();
		// This startup fragment is a separate instance from todayTasksFragment, so the first tap
		// on the today button replaces it with the instance created in initData.
		ft.replace(R.id.fragment_content, new SparrowTodayTasksFragment());
		ft.commit();
		btToday.setSelected(true);
		iv_task_add = (ImageView) findViewById(R.id.iv_task_add);
	}

	@Override
	protected void initView() {
		SiXinApplication.getIns().addActivity(this);
	}

	@Override
	protected void initData() {

		todayTasksFragment = new SparrowTodayTasksFragment();
		tasksFragment = new SparrowTasksFragment();
	}

	@Override
	protected void setListener() {
		rlBack.setOnClickListener(this);
		btTask.setOnClickListener(this);
		btToday.setOnClickListener(this);
		iv_task_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// A committed transaction cannot be reused, so each click begins a new one. The commit
		// after the switch applies it, and it runs for every case, including back.
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.rv_title_left:
				finish();
				break;
			case R.id.bt_today:
				setSelect(1);
				ft.replace(R.id.fragment_content, todayTasksFragment);
				break;
			case R.id.bt_task:
				setSelect(2);
				ft.replace(R.id.fragment_content, tasksFragment);
				break;
		}

		ft.commit();

	}

	/**
	 * Type 1 selects the today button; any other value selects the task button, keeping exactly
	 * one selected.
	 */
	private void setSelect(int type) {
		if (type == 1) {
			btToday.setSelected(true);
			btTask.setSelected(false);
		} else {

			btToday.setSelected(false);
			btTask.setSelected(true);
		}
	}

}
