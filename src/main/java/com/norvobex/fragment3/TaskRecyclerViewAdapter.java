/*
 * Lists TaskBean reminders, with the final position always drawn as an add row. Normal rows join
 * the times of the bean's details into one comma-separated line and show its name and amount with
 * unit. The add row's button opens a popup of reminder types, and each choice starts
 * TaskAddActivity with a type code and a label.
 */
package com.norvobex.fragment3;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.hmy.popwindow.PopItemAction;
import com.hmy.popwindow.PopWindow;
import com.norvobex.R;
import com.norvobex.activity.activity_II.TaskAddActivity;
import com.norvobex.bean.TaskBean;

public class TaskRecyclerViewAdapter extends BGARecyclerViewAdapter<TaskBean> {
	/**
	 * Serves as the popup's host and as the context for most TaskAddActivity launches.
	 */
	Activity activity;

	public TaskRecyclerViewAdapter(RecyclerView recyclerView, Activity activity) {
		super(recyclerView);
		this.activity = activity;
	}

	@Override
	public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
		viewHolderHelper.setItemChildClickListener(R.id.ll);
	}

	@Override
	public int getItemViewType(int position) {
		// The layout is chosen only by position, so the last data element is drawn as the add row
		// whatever it holds. With three items, position 2 uses task_add_item.
		return position == getData().size() - 1 ? R.layout.task_add_item : R.layout.task_item_layout;
	}

	@Override
	public void fillData(BGAViewHolderHelper viewHolderHelper, int position, TaskBean model) {
		StringBuilder sb = new StringBuilder();
		if (model.details != null) {
			for (int i = 0; i < model.details.size(); i++) {
				// No separator follows the last entry, so the times "08:00" and "20:00" give
				// "08:00, 20:00".
				if (i == model.details.size() - 1) {
					sb.append(model.details.get(i).time);
				} else {
					sb.append(model.details.get(i).time + ", ");
				}
			}
			viewHolderHelper.setText(R.id.time, sb.toString());
			viewHolderHelper.setText(R.id.content, model.tname);
			viewHolderHelper.setText(R.id.number, model.tnumber + model.tunit);
		} else {
			if (position == getData().size() - 1) {
				viewHolderHelper.getView(R.id.bt_bind).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopWindow popWindow = new PopWindow.Builder(activity)
								.setStyle(PopWindow.PopWindowStyle.PopUp)
								.setTitle("提醒类型")
								.addItemAction(new PopItemAction("用药", PopItemAction.PopItemStyle.Normal, new PopItemAction.OnClickListener() {
									@Override
									public void onClick() {
										TaskAddActivity.start(activity, 2, "用药");
									}
								}))
								.addItemAction(new PopItemAction("血压", PopItemAction.PopItemStyle.Normal, new PopItemAction.OnClickListener() {
									@Override
									public void onClick() {
										TaskAddActivity.start(mContext, 3, "血压");
									}
								}))
								.addItemAction(new PopItemAction("任务", PopItemAction.PopItemStyle.Normal, new PopItemAction.OnClickListener() {
									@Override
									public void onClick() {
										TaskAddActivity.start(activity, 2, "任务");
									}
								}))
								.addItemAction(new PopItemAction("取消", PopItemAction.PopItemStyle.Cancel))
								.create();
						popWindow.show();

					}
				});
			}

		}
	}
}
