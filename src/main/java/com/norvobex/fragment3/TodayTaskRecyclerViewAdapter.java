/*
 * Lists today's reminder entries, with the last position drawn as an add row whose button opens a
 * popup of reminder types. Other rows show the time part of tdate, the name and a status label.
 * The setting area with the forget and complete buttons is visible only for status "0" or "2".
 * Pressing either button sends an update request, and on a success code the row's status text is
 * rewritten.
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
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.TodayTaskBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowUpdateTaskRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ToastAlone;

public class TodayTaskRecyclerViewAdapter extends BGARecyclerViewAdapter<TodayTaskBean> {
	Activity activity;

	public TodayTaskRecyclerViewAdapter(RecyclerView recyclerView, Activity activity) {
		super(recyclerView);
		this.activity = activity;
	}

	/**
	 * Left empty, so no child view reaches the adapter's item-child click listener. The row
	 * buttons get their own listeners in fillData instead.
	 */
	@Override
	public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
	}

	@Override
	public int getItemViewType(int position) {
		return position == getData().size() - 1 ? R.layout.task_add_item : R.layout.today_task_item_layout;
	}

	@Override
	public void fillData(final BGAViewHolderHelper viewHolderHelper, int position, final TodayTaskBean model) {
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
		} else {
			// Index 1 takes the text after the first space, so tdate needs at least one space or
			// the array access throws.
			viewHolderHelper.setText(R.id.time,model.tdate.split(" ")[1]);
			viewHolderHelper.setText(R.id.content, model.tname);
			String status="";
			// A null status throws in the string switch. An unlisted value leaves the label empty
			// and does not touch ll_setting, so a reused holder keeps its earlier visibility.
			switch (model.status){
				case "1":
					status="等待通知";
					viewHolderHelper.getView(R.id.ll_setting).setVisibility(View.GONE);
					break;
				case "0":
					status="已通知";
					viewHolderHelper.getView(R.id.ll_setting).setVisibility(View.VISIBLE);
					break;
				case "2":
					status="已通知";
					viewHolderHelper.getView(R.id.ll_setting).setVisibility(View.VISIBLE);
					break;
			}
			viewHolderHelper.setText(R.id.statue, status);

			//忘记
			viewHolderHelper.getView(R.id.forget).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forget sends status 1 and complete sends status 0. The bound holder is
					// passed along so the callback can relabel that row.
					updateTaskStatus(1,model.id,viewHolderHelper);
				}
			});

			//完成
			viewHolderHelper.getView(R.id.complete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTaskStatus(0,model.id,viewHolderHelper);
				}
			});
		}
	}

	private void updateTaskStatus(final int status, int id, final BGAViewHolderHelper viewHolderHelper) {
		RequestManager.getInstance().sendRequest(
				new SparrowUpdateTaskRequest(status + "", id + "")
						.withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
							@Override
							public void callback(HealthBaseBean healthBaseBean) {
								// A code of "0" counts as success, and the label is then set from
								// the requested status: 0 gives "已完成" and 1 gives "忘记了". The bean
								// and its setting area are not changed. Any other code shows a
								// failure toast.
								if ("0".equals(healthBaseBean.code)) {
									if(status==0){
										viewHolderHelper.setText(R.id.statue, "已完成");
									}else if(status==1){
										viewHolderHelper.setText(R.id.statue, "忘记了");
									}
								} else {
									ToastAlone.showToast(mContext, "修改失败");
								}
							}

							@Override
							public void callbackString(String response) {
							}

							@Override
							public void onError(Exception error) {

							}
						}));
	}
}
