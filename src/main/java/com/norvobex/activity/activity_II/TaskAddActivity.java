/*
 * Shows the screen for creating or editing a recurring reminder task, either a medicine task or a
 * blood-pressure measuring task, chosen by the launch type extra. In edit mode (type 0) the task's
 * fields and its list of times are loaded from the passed TaskBean; in create modes (2 and 3) they
 * start empty. Pickers, the name editor and the toggle then fill the fields tname, tNumber, unit,
 * cycle and openStatus. taskItemBeans holds up to four reminder times and is shared with the
 * adapter. On submit the times are serialized into details and sent in one SparrowAddTaskRequest,
 * and the screen closes one second after the server reports success.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.TaskTimeItemAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.TaskBean;
import com.norvobex.bean.TaskDetail;
import com.norvobex.bean.TaskItemBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowAddTaskRequest;
import com.norvobex.net.Request.SparrowDelTaskRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.JavaNum2ChinaNum;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.picker.DataPickerDialog;
import com.norvobex.view.picker.TimePickerDialog;
import com.norvobex.view.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * view:添加任务
 *
 */
public class TaskAddActivity extends TitleActivity implements View.OnClickListener{
	/**
	 * Request code for the EditActivity name entry; onActivityResult only applies a result that
	 * carries it.
	 */
	private static final int REQUESTCODE = 1;
	private static final String TAG = "TaskAddActivity";
	/**
	 * Keys for the intent extras that the start methods write and initView/initData read.
	 */
	private static String TYPE="type";
	private static String TITLE="title";
	private static String TODAYTASKBEAN="TodayTaskBean";
	private static String TASKBEAN="TaskBean";
	private ToggleButton iv_task_notify;
	private TextView tv_cicle;
	private TextView et_medicine_name;
	private TextView tv_medicine_num;
	private TextView tv_unit;
	private TextView tv_name;
	private TextView tv_set_time;
	private LinearLayout ll_medical_num;
	private DataPickerDialog chooseDialog;
	private RecyclerView recycle;
	TimePickerDialog timeDialog;
	TimePickerDialog timeDialog1;
	private TaskTimeItemAdapter adapter;
	private ImageView iv_task_add;
	private Button delBtn;
	/**
	 * Backing list for the time rows, handed to adapter.refreshDatas after every change; adapter
	 * callback positions index into it, and showTimePick caps it at four entries.
	 */
	List<TaskItemBean> taskItemBeans = new ArrayList<>();
	/**
	 * Cycle picker labels; picker index p is stored as cycle p+1, so index 6 (the last label)
	 * becomes cycle "7".
	 */
	private String[] circle = new String[]{"每天", "每两天", "每三天", "每四天", "每五天", "每六天", "每周",};
	/**
	 * Quantity labels; since the label at index p is p+1, the stored tNumber equals the label
	 * shown.
	 */
	private String[] medicianNum=new String[]{"1","2","3","4","5","6","7","8","9"};
	private String[] medicianUnit=new String[]{"颗","粒","瓶","片"};
	private String medicianname="";
	/**
	 * Sent as the first argument of both the add and delete requests; this class never reassigns
	 * it.
	 */
	private String type="0";
	/**
	 * Empty for new tasks; in edit mode it holds the TaskBean id, so the add request targets the
	 * existing task.
	 */
	private String tid="";
	private String tname="";
	private String tNumber ="";
	private String unit="";
	private String cycle="";
	private String details="";
	private String circleName ="";
	/**
	 * "0" means reminders on and "1" off, matching the toggle mapping in setData and setListener.
	 */
	private String openStatus ="1";
	/**
	 * Launch mode: 0 edits an existing task, 2 creates a medicine task, 3 creates a blood-pressure
	 * task; defaults to 2 when the extra is absent.
	 */
	private int skipType=0;

	/**
	 * Launch for creating a task; str becomes the title prefix. FLAG_ACTIVITY_NEW_TASK allows
	 * starting from a non-Activity context.
	 */
	public static void start(Context context,int type,String str) {
		Intent intent = new Intent();
		intent.setClass(context, TaskAddActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TYPE,type);
		intent.putExtra(TITLE,str);
		context.startActivity(intent);
	}
	/**
	 * Launch for editing: the TaskBean goes in as a Serializable extra and no title extra is set,
	 * so the default title is used.
	 */
	public static void start(Context context,int type, TaskBean task) {
		Intent intent = new Intent();
		intent.setClass(context, TaskAddActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TYPE,type);
		intent.putExtra(TASKBEAN, task);
		context.startActivity(intent);
	}

	@Override
	protected void findViewId() {
		View conten = View.inflate(getApplicationContext(), R.layout.activity_add_task, null);
		addView(conten);
		SiXinApplication.getIns().addActivity(this);
		iv_task_notify = (ToggleButton)findViewById(R.id.iv_task_notify);
		tv_cicle = (TextView)findViewById(R.id.tv_cicle);
		et_medicine_name = (TextView)findViewById(R.id.et_medicine_name);
		tv_medicine_num = (TextView)findViewById(R.id.tv_medicine_num);
		tv_unit = (TextView)findViewById(R.id.tv_unit);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_set_time = (TextView)findViewById(R.id.tv_set_time);
		ll_medical_num = (LinearLayout)findViewById(R.id.ll_medical_num);
		iv_task_add = (ImageView)findViewById(R.id.iv_task_add);
		delBtn = (Button)findViewById(R.id.delete_btn);
		recycle = (RecyclerView)findViewById(R.id.recycle);
		recycle.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		adapter = new TaskTimeItemAdapter(R.layout.task_time_item);
		recycle.setAdapter(adapter);
		// Asks for confirmation before removing a time row, then renumbers the remaining rows'
		// ordinal labels so they stay consecutive.
		adapter.setOnDelListener(new TaskTimeItemAdapter.OnDelListener() {
			@Override
			public void onDelListener(final int position) {
				//弹出提示   是否删除     如果删除就呈现最新得数据
				final DialogNewDoubleAsk askdialog = new DialogNewDoubleAsk(TaskAddActivity.this ,new OnDialogBeizhuClickListener() {
					@Override
					public void onClickOk() {
						doRequstDel();
						taskItemBeans.remove(position);
						// Renumbering example: deleting the second of three rows shifts the old
						// third row to index 1, which is relabelled as the second time.
						for (int i = 0; i < taskItemBeans.size(); i++) {
							taskItemBeans.get(i).chinaTime = "第"+ JavaNum2ChinaNum.NumberToChn((i+1)) +"次";
						}
						adapter.refreshDatas(taskItemBeans);
					}

					@Override
					public void onClickCancel() {

					}

				});
				askdialog.setTitleText("确定删除任务？");
				askdialog.setOKText("是的");
				askdialog.setCancelText("取消");
				askdialog.show();
			}
		});
		// Tapping a row reopens a time picker bound to that row's position.
		adapter.setOnItemClickListener(new TaskTimeItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClickListener(final int position) {
				//点击 进入TimePick 弹窗 选择时间
				showTimePick1(position);
			}
		});
	}

	private void doRequstDel() {

	}

	@Override
	protected void initView() {
		String titlestr = getIntent().getStringExtra(TITLE);
		// With no title extra (edit mode) a fixed title is shown; otherwise the passed text is
		// followed by the reminder suffix.
		if (TextUtils.isEmpty(titlestr)){
			tvTitle.setText("任务提醒");
		}else{
			tvTitle.setText(titlestr+"提醒");
		}
	}

	@Override
	protected void initData() {
		skipType = getIntent().getIntExtra(TYPE,2);
		// Both create modes label the right button submit and hide the delete button; edit mode
		// keeps delete visible and labels the button modify.
		if (skipType == 2 || skipType == 3){
			tvRight.setText("提交");
			delBtn.setVisibility(View.GONE);
		}else{
			tvRight.setText("修改");
		}
		if (skipType==2){
			tv_name.setText("药物名称");
		}else if (skipType ==0 ){
			TaskBean taskBean = (TaskBean)getIntent().getSerializableExtra(TASKBEAN);
			tid = taskBean.id;
			tname = taskBean.tname;
			tNumber = taskBean.tnumber;
			unit = taskBean.tunit;
			// The server cycle c maps to label index c-1. If c is 0, or if c is 8 (c-1 equals the
			// label count of 7), the first label is shown and cycle is set to "0". Example: c = 3
			// gives index 2 and keeps cycle "3".
			if (Integer.parseInt(taskBean.cycle) - 1 < 0 || Integer.parseInt(taskBean.cycle) - 1 == circle.length){
				circleName = circle[0];
				cycle ="0";
			}else{
				circleName = circle[Integer.parseInt(taskBean.cycle) - 1];
				cycle = taskBean.cycle;
			}
			openStatus = taskBean.openStatus;
			List<TaskDetail> taskDetails = taskBean.details;
			// Rows must be loaded before setData so the list and the fields appear together.
			putAdapterData(taskDetails);
			setData();
		}else if (skipType == 3){
			tname = "测血压";
			tv_name.setText("任务名称");
			ll_medical_num.setVisibility(View.GONE);
			tv_name.setClickable(false);
			et_medicine_name.setText(tname);
			tv_set_time.setText("设置测量时间");
		}
	}

	/**
	 * Copies server details into rows and keeps each detail's id, so submission can pair existing
	 * ids with their (possibly edited) times; ordinals start at 1.
	 */
	private void putAdapterData(List<TaskDetail> taskDetails) {
		for (int i = 0; i < taskDetails.size(); i++) {
			TaskItemBean taskItemBean = new TaskItemBean();
			taskItemBean.time = taskDetails.get(i).time;
			taskItemBean.id = taskDetails.get(i).id;
			taskItemBean.chinaTime ="第"+ JavaNum2ChinaNum.NumberToChn((i+1)) +"次";
			taskItemBeans.add(taskItemBean);
			adapter.refreshDatas(taskItemBeans);
		}
	}


	/**
	 * Pushes the loaded fields into their views; openStatus "0" turns the toggle on.
	 */
	private void setData(){
		tv_cicle.setText(circleName);
		tv_medicine_num.setText(tNumber);
		tv_unit.setText(unit);
		et_medicine_name.setText(tname);
		if ("0".equals(openStatus)){
			iv_task_notify.setToggleOn();
		}else{
			iv_task_notify.setToggleOff();
		}
	}

	@Override
	protected void setListener() {
		iv_task_add.setOnClickListener(this);
		tv_cicle.setOnClickListener(this);
		tv_medicine_num.setOnClickListener(this);
		tv_unit.setOnClickListener(this);
		et_medicine_name.setOnClickListener(this);
		rvLeft.setOnClickListener(this);
		rvRight.setOnClickListener(this);
		iv_task_notify.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on){
					openStatus ="0";
				}else{
					openStatus ="1";
				}
			}
		});
		delBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rv_title_left:
				finish();
				break;
			case R.id.rv_title_right:
				// Validation for medicine and edit modes: a name, a cycle and at least one time
				// are required before anything is sent.
				if  (skipType == 2 || skipType == 0){
					if (TextUtils.isEmpty(tname) || TextUtils.isEmpty(cycle)){
						ToastAlone.showToast(getApplication(),"请先将信息完善再提交");
						break;
					}
					if (adapter.getDataCount() == 0){
						ToastAlone.showToast(getApplication(),"请先将信息完善再提交");
						break;
					}
					// Each row becomes "id,time;", or ",time;" for a new row without an id.
					// Example: an existing row with id 12 at 8:30 and a new row at 20:5 give
					// "12,8:30;,20:5;".
					StringBuffer s = new StringBuffer();
					for (int i = 0; i < adapter.getDatas().size(); i++) {
						if (adapter.getData(i).id == null || "".equals(adapter.getData(i).id)){
							s.append(","+adapter.getData(i).time + ";");
						}else{
							s.append(adapter.getData(i).id+","+adapter.getData(i).time + ";");
						}
					}
					details = s.toString();
					Log.e(TAG,details);
				}else if (skipType == 3){
					if (TextUtils.isEmpty(tname) || TextUtils.isEmpty(cycle)){
						ToastAlone.showToast(getApplication(),"请先将信息完善再提交");
						break;
					}
					if (adapter.getDataCount() == 0){
						ToastAlone.showToast(getApplication(),"请先将信息完善再提交");
						break;
					}
					StringBuffer s = new StringBuffer();
					for (int i = 0; i < adapter.getDatas().size(); i++) {
						if (adapter.getData(i).id == null || "".equals(adapter.getData(i).id)){
							s.append(","+adapter.getData(i).time + ";");
						}else{
							s.append(adapter.getData(i).id+","+adapter.getData(i).time + ";");
						}
					}
					details = s.toString();
					Log.e(TAG,details);
				}
				// Only reached when the chosen branch's checks pass, because each failed check
				// breaks out of the switch first.
				doAddRequest();
				break;
			case R.id.tv_cicle:
				// Picker type codes: 0 sets cycle, 1 sets quantity, 2 sets unit; see
				// showChooseDialog.
				showChooseDialog(Arrays.asList(circle), 0);
				break;
			case R.id.et_medicine_name://药名程序
				startEditActivity("药品名称");
				break;
			case R.id.tv_medicine_num:
				showChooseDialog(Arrays.asList(medicianNum), 1);
				break;
			case R.id.tv_unit:
				showChooseDialog(Arrays.asList(medicianUnit), 2);
				break;
			case R.id.delete_btn:
				delTask();
				break;
			case R.id.iv_task_add:
				showTimePick();
				break;
		}
	}

	/**
	 * The label goes to EditActivity as the "name" extra; the typed name comes back through
	 * onActivityResult.
	 */
	private void startEditActivity(String text) {
		Intent intent = new Intent(this, EditActivity.class);
		intent.putExtra("name", text);
		startActivityForResult(intent, REQUESTCODE);
	}

	/**
	 * Deletes the whole task identified by type and tid and closes on code "0". callbackString and
	 * onError do nothing, so the screen stays open on those paths.
	 */
	private void delTask() {
		RequestManager.getInstance().sendRequest(new SparrowDelTaskRequest(type, tid).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
			@Override
			public void callback(HealthBaseBean healthBaseBean) {
				if ("0".equals(healthBaseBean.code)){
					finish();
				}else{
					ToastAlone.showToast(getApplication(),"删除失败");
				}
			}

			@Override
			public void callbackString(String str) {

			}

			@Override
			public void onError(Exception e) {

			}
		}));
	}

	/**
	 * Adds a new time row with no id, up to four rows. The dialog is built once and reused, which
	 * works because its listener always appends to the end of the list.
	 */
	private void showTimePick() {
		if (taskItemBeans.size() >= 4){
			ToastAlone.showToast(getApplication(),"每次最多设置四个时间点");
		}else {
			if (timeDialog == null){
				final TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this);

				timeDialog = builder
						.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
							@Override
							public void onTimeSelected(int[] times) {
								TaskItemBean taskItemBean = new TaskItemBean();
								// Hour and minute are joined without zero padding, so 8 and 5 give
								// "8:5".
								taskItemBean.time = times[0]+":"+times[1];
								taskItemBean.chinaTime ="第"+ JavaNum2ChinaNum.NumberToChn((taskItemBeans.size()+1)) +"次";
								taskItemBeans.add(taskItemBean);
								adapter.refreshDatas(taskItemBeans);
							}
						})
						.create();
			}
			timeDialog.show();
		}
	}

	/**
	 * Edits the time of an existing row in place. Its id is kept, so the serialized details still
	 * tie the new time to the server entry.
	 */
	private void showTimePick1(final int position) {

			// 每次重新创建，使监听器对应当前点击的位置
			final TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this);

			timeDialog1 = builder
					.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
						@Override
						public void onTimeSelected(int[] times) {
							TaskItemBean taskItemBean = taskItemBeans.get(position);
							taskItemBean.time = times[0]+":"+times[1];
							taskItemBean.chinaTime ="第"+ JavaNum2ChinaNum.NumberToChn((position+1)) +"次";
							adapter.refreshDatas(taskItemBeans);
						}
					})
					.create();
			timeDialog1.show();
		}
	/**
	 * Builds a new picker on every call with index 1 preselected; type decides which field the
	 * chosen value updates.
	 */
	private void showChooseDialog(final List<String> mlist, final int type) {
		final DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
		chooseDialog = builder.setData(mlist)
				.setSelection(1)
				.setTitle("取消")
				.setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
					@Override
					public void onDataSelected(String itemValue, int position) {
						if (type==0){
							tv_cicle.setText(itemValue);
							// Stored as a 1-based index: the first label gives "1", the last gives
							// "7".
							cycle = (position+1)+"";
						}else if (type == 1){
							tv_medicine_num.setText(itemValue);
							tNumber = (position+1)+"";
						}else if (type==2){
							tv_unit.setText(itemValue);
							// Unit is stored as the label text itself, not as an index.
							unit = itemValue;
						}
					}

					@Override
					public void onCancel() {

					}
				}).create();
		chooseDialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 is accepted, so returning from EditActivity with any other code
		// leaves the name unchanged.
		if (resultCode==2){
			String result = data.getStringExtra("result");
			if (requestCode == REQUESTCODE){//添加药品
				et_medicine_name.setText(result);
				tname = result;
			}
		}
	}

	/**
	 * Any message finishes the screen; doAddRequest posts one with a one-second delay so the
	 * success toast shows before closing.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			TaskAddActivity.this.finish();
			return false;
		}
	});

	/*
    *添加任务
    *
    * */
	private void doAddRequest() {
		// Create and edit share this request; tid is empty for new tasks. LoadingDialogImpl shows
		// the progress text while the request runs, and onError does nothing.
		RequestManager.getInstance().sendRequest(new SparrowAddTaskRequest(type, openStatus, tid, tname, tNumber, unit,cycle, details).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
			@Override
			public void callback(HealthBaseBean healthBaseBean) {
				if ("0".equals(healthBaseBean.code)){
					ToastAlone.showToast(getApplication(),"提交成功");
					handler.sendEmptyMessageDelayed(0,1000);
				}else{
					ToastAlone.showToast(getApplication(),"提交失败");
				}
			}

			@Override
			public void callbackString(String str) {

			}

			@Override
			public void onError(Exception e) {

			}
		}),new LoadingDialogImpl(this,"正在提交..."));
	}
}
