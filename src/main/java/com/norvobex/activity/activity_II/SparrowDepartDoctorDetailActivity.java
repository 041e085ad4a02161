/*
 * Shows a doctor's detail page with a profile header, a paged list of patient comments and, for
 * one launch path, a week-long appointment schedule table. The two start methods put the doctor
 * bean, a "from" code and optional clinic extras into the intent. initData reads them and turns
 * whichever bean arrived into both a Doctors, used for display and requests, and a Doctor, used
 * for chat. It then fills the header and asks for the first comment page. Comment paging shares
 * cp, isLoadMore, isCanLoad and displayBean between the load-more delegate and the response
 * callback. The chat and voice buttons first ask the server about the doctor relationship, then
 * open chat, voice or a change-doctor screen.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.OpinionActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.CommentListItmeDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.CommentListBean;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.DCRelationshipBean;
import com.norvobex.bean.Doctors;
import com.norvobex.bean.Haolei;
import com.norvobex.bean.MyAppointment;
import com.norvobex.bean.NewDoctor;
import com.norvobex.bean.Scheduling;
import com.norvobex.bean.SchedulingBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowDCCommentListRequest;
import com.norvobex.net.Request.SparrowDCPaiBanRequest;
import com.norvobex.net.Request.SparrowDCRelationshipRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.DoctorPaibanTableLayout;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.squareup.picasso.Picasso;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SparrowDepartDoctorDetailActivity extends TitleActivity implements View.OnClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate, DoctorPaibanTableLayout.OnClickCourseListener{
	private final static String TAG = "SparrowActivity";
	protected ImageView ivHead;
	protected TextView tvName;
	protected TextView tvPart;
	protected TextView tvHospital;
	protected TextView tvDepart;
	protected TextView tvSkill;
	protected TextView tvComment;
	private RecyclerView recyclerView;
	private CommonRecyclerAdapter adapter;
	DoctorPaibanTableLayout table;
	private LinearLayout  llQuestion;
	private LinearLayout llVoice;
	/**
	 * startTime and endTime are today and today plus seven days, formatted by
	 * SiXinApplication.sdf_ymd; they bound the schedule request.
	 */
	private String clinicLabel , hospitalId, startTime, endTime;
	/**
	 * Intent keys shared by the second start method and initData.
	 */
	private static String CLINICLABEL = "CLINICLABEL";
	private static String HOSPITALID = "HOSPITALID";
	/**
	 * Sends no clinic extras, so initData turns clinicLabel and hospitalId into "" and leaves
	 * haolei null. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
	 */
	public static void start(Context context, Doctor doctor, int from) {
		Intent intent = new Intent();
		intent.setClass(context, SparrowDepartDoctorDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("doctor", doctor);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	/**
	 * Callers pass from 3 here, because initData reads the "doctor" extra as a NewDoctor only for
	 * that value, and only that branch requests the schedule that needs haolei.
	 */
	public static void start(Context context, NewDoctor doctor, int from, String clinicLabel, String hospitalId, Haolei haolei) {
		Intent intent = new Intent();
		intent.setClass(context, SparrowDepartDoctorDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(CLINICLABEL,clinicLabel);
		intent.putExtra(HOSPITALID,hospitalId);
		intent.putExtra("doctor", doctor);
		intent.putExtra("from", from);
		intent.putExtra("haolei", haolei);
		context.startActivity(intent);
	}
	private BGARefreshLayout mRefreshLayout;
	@Override
	protected void findViewId() {
		// Inflates the page into TitleActivity's content area and registers with the application's
		// activity list. It then removes the inherited title bar, so the page shows the title bar
		// from its own layout.
		View contentView = View
				.inflate(getApplicationContext(),
						R.layout.sparrow_doctor_detail, null);
		addView(contentView);
		SiXinApplication.getIns().addActivity(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		}
		layout_view_contenner.removeView(Relayout_titleact);
	}

	@Override
	protected void initView() {
		// This lookup finds the title bar of the inflated layout, since the inherited one was
		// removed in findViewId; it is made transparent.
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.Relayout_titleact);
		rlTitle.setBackgroundResource(R.color.transparent);
		tvTitle = (TextView) findViewById(R.id.title_textview);
		ivHead = (ImageView) findViewById(R.id.iv_head);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPart = (TextView) findViewById(R.id.tv_part);
		tvHospital = (TextView) findViewById(R.id.tv_hospital);
		tvDepart = (TextView) findViewById(R.id.tv_depart);
		tvSkill = (TextView) findViewById(R.id.tv_skill);
		tvComment = (TextView) findViewById(R.id.tv_comment);
		recyclerView = (RecyclerView) findViewById(R.id.recycle);
		tvLeft = (TextView) findViewById(R.id.tv_back);
		tvTitle.setText("挂号详情");
		table = (DoctorPaibanTableLayout) findViewById(R.id.table);
		llQuestion = (LinearLayout)findViewById(R.id.ll_question);
		llVoice = (LinearLayout)findViewById(R.id.ll_voice);

		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		// 为BGARefreshLayout设置自定义的下拉刷新和上拉加载更多视图
		mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
		// 设置是否可以下拉刷新
		mRefreshLayout.setPullDownRefreshEnable(false);

	}

	private String startRequestTime = "", endRequestTime = "";
	/**
	 * Number of the next comment page to ask for. It starts at 1 and grows only after a non-empty
	 * page.
	 */
	private int cp = 1;
	/**
	 * Comments gathered across pages. A first-load response clears it; a load-more response
	 * appends to it.
	 */
	private List<DisplayBean> displayBean = new ArrayList<>();

	private boolean isLoadMore = false;

	Haolei haolei;

	@Override
	protected void initData() {
		// initData uses recyclerView and the header views, so initView must have run first. Null
		// extras become "" so the requests send empty strings.
		clinicLabel = getIntent().getStringExtra(CLINICLABEL);
		hospitalId = getIntent().getStringExtra(HOSPITALID);
		haolei = (Haolei) getIntent().getSerializableExtra("haolei");
		clinicLabel = clinicLabel == null ? "" : clinicLabel;
		hospitalId = hospitalId == null ? "" : hospitalId;
		calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		// weekToday holds today's DAY_OF_YEAR, the base for the schedule column offsets. For
		// example, day 100 makes endTime day 107.
		weekToday = calendar.get(Calendar.DAY_OF_YEAR);
		startTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
		calendar.add(Calendar.DATE, 7);
		endTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
		
		Intent intent = getIntent();
		// The "from" value picks which bean type the "doctor" extra holds. With 0 and 1 it is
		// Doctors, with 3 it is NewDoctor, and with anything else it is Doctor. Every branch
		// fills doctorChat, which the chat and voice buttons use. Only the NewDoctor branch comes
		// with the clinic (haolei) the schedule table is built from, so it asks for the schedule.
		if (intent.getIntExtra("from", 0) == 0) {
			doctor = (Doctors) intent.getSerializableExtra("doctor");
			doctorChat = doctors2Chat(doctor);
		} else if (1 ==intent.getIntExtra("from", 0)){
			doctor = (Doctors) intent.getSerializableExtra("doctor");
			doctorChat = doctors2Chat(doctor);
		}else if (3 ==intent.getIntExtra("from", 0)){
			newDoctor = (NewDoctor) intent.getSerializableExtra("doctor");
			doctorChat = newDoctor2Chat(newDoctor);
			doctor = newDoctor2s(newDoctor);
			doRequest();
		}else {
			doctorChat = (Doctor) intent.getSerializableExtra("doctor");
			doctor = doctor2S(doctorChat);
		}
		// 设置详情数据
		setData();

		// The comment request reads doctorId, so it must be set before doRequestCommentList.
		doctorId = doctor.id ;

		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
		adapter = new CommonRecyclerAdapter();
		recyclerView.setAdapter(adapter);

		// Resets the flag so the first response replaces the list instead of appending to it.
		isLoadMore = false;
		doRequestCommentList();
	}

	private Doctors doctor;
	private Doctor doctorChat;


	/**
	 * Copies only the listed fields; any other Doctor field keeps its default.
	 */
	private Doctor doctors2Chat(Doctors doctors) {
		Doctor d = new Doctor();
		d.userid = doctors.id;
		d.communicationid = doctors.communicationId;
		d.experience = doctors.experience;
		d.fullname = doctors.fullName;
		d.departmentname = doctors.departmentName;
		d.hospitalname = doctors.hospitalName;
		d.hospitaladdress=doctors.hospitalAddress;
		d.userLogo = doctors.logo;
		d.userphone = doctors.phone;
		d.skilful = doctors.skilful;
		return d;
	}

	private Doctor newDoctor2Chat(NewDoctor doctor) {
		Doctor d = new Doctor();
		d.userid = doctor.userId;
		d.communicationid = doctor.communicationId;
		d.experience = doctor.experience;
		d.fullname = doctor.fullName;
		d.departmentname = doctor.departmentName;
		d.hospitalname = doctor.hospitalName;
		d.hospitaladdress=doctor.hospitalAddress;
		d.userLogo = doctor.userLogo;
		d.userphone = doctor.userPhone;
		d.skilful = doctor.skilful;
		return d;
	}

	private  String doctorId = null;

	/**
	 * Asks for page cp of doctorId's comments behind a loading dialog. With a page of 7 items
	 * isCanLoad turns false and paging stops. With a page of exactly 10 another request is still
	 * allowed, and it may come back empty, which leaves cp unchanged.
	 */
	private void doRequestCommentList() {
		RequestManager.getInstance().sendRequest(new SparrowDCCommentListRequest(cp + "",doctorId).withResponse(CommentListBean.class, new AppCallback<CommentListBean>() {
			@Override
			public void callback(CommentListBean bean) {
				String code = bean.code;
				if ("0".equals(code)) {
					if (!isLoadMore) {
						displayBean.clear();
					}
					// The adapter is reloaded with the whole gathered list, not just the new page.
					if (!bean.data.isEmpty()) {
						if (bean.data.size() < 10) {
							isCanLoad = false;
						}
						for (int i = 0; i < bean.data.size(); i++) {
							CommentListItmeDataBean commentListItmeDataBean = new CommentListItmeDataBean(bean.data.get(i));
							displayBean.add(commentListItmeDataBean);
						}
						adapter.loadData(displayBean);
					}
					// Ends the loading animation only when a load-more gesture started it.
					if (isLoadMore) {
						mRefreshLayout.endLoadingMore();
					}
					if (!bean.data.isEmpty()) {
						cp++;
					}
				} else {
					// A non-"0" code also ends the load-more state.
					mRefreshLayout.endLoadingMore();
				}
			}

			@Override
			public void callbackString(String str) {

			}

			@Override
			public void onError(Exception e) {
				mRefreshLayout.endLoadingMore();
			}
		}), new LoadingDialogImpl(this, "正在加载..."));
	}

	/**
	 * Copies name, experience, logo, hospital, department, phone and id. skilful and
	 * hospitalAddress stay unset.
	 */
	private Doctors newDoctor2s(NewDoctor newDoctor) {
		Doctors doctor = new Doctors();
		doctor.fullName = newDoctor.fullName;
		doctor.experience = newDoctor.experience;
		doctor.logo = newDoctor.userLogo;
		doctor.hospitalName = newDoctor.hospitalName;
		doctor.departmentName = newDoctor.departmentName;
		doctor.phone = newDoctor.userPhone;
		doctor.id = newDoctor.userId;
		return doctor;
	}

	private List<CourseModel> mList ;

	/**
	 * Requests the doctor's schedule by phone (empty if missing) and clinicLabel between startTime
	 * and endTime. The constructor takes the end date before the start date.
	 */
	private void doRequest() {
		String phone = doctor.phone ;
		if(TextUtils.isEmpty(phone)){
			phone = "";
		}
		RequestManager.getInstance().sendRequest(new SparrowDCPaiBanRequest(phone,clinicLabel,endTime,startTime).withResponse(SchedulingBean.class, new AppCallback<SchedulingBean>() {
			@Override
			public void callback(SchedulingBean bean) {
				String code = bean.code;
				if ("0".equals(code)) {
						// On a non-"0" code mList keeps its previous value, null before the first
						// success, and that value is still handed to the table.
						mList = setCourseData(bean.data.scheduling, bean.data.myAppointment);
					}
				table.setData(mList);
			}

			@Override
			public void callbackString(String str) {

			}

			@Override
			public void onError(Exception e) {

			}
		}),new LoadingDialogImpl(this, "正在加载..."));
	}

	/**
	 * Builds one CourseModel per Scheduling entry, in the order the server sent them.
	 */
	private List<CourseModel> setCourseData(List<Scheduling> list, List<MyAppointment> myAppointment) {
		List<CourseModel> c = new ArrayList<>();
		for(int i = 0; i < list.size(); i++){
			CourseModel cc = setCourseModel(list.get(i),myAppointment);
			c.add(cc);
		}
		return c;
	}
	Calendar calendar;
	int weekToday ;
	private NewDoctor newDoctor;

	/**
	 * Slot row: 1 for morning ("上午"), 2 otherwise. A slot is full when its limit equals its count,
	 * unless the user holds a matching appointment. Column: for today at day 100 and a clinic date
	 * at day 102, week is 102 - 100 + 1 = 3. Only called from doRequest, which runs only when
	 * haolei was supplied.
	 */
	private CourseModel setCourseModel(Scheduling scheduling, List<MyAppointment> myAppointment) {
		CourseModel courseModel = new CourseModel();
		if("上午".equals(scheduling.timeDesc)){
			courseModel.start = 1;
		}else{
			courseModel.start = 2;
		}
		// 0：预约  1：已预约  2：已约满
		if(scheduling.appointmentLimits == scheduling.appointmentNum){
			courseModel.colorType = 2;
			courseModel.name = "已约满";
		}else{
			courseModel.colorType = 0;
			courseModel.name = "预约";
		}

		for(int i = 0; i < myAppointment.size(); i++){
			// An appointment matches on date, time-of-day text and haolei's clinic label. A match
			// overrides the full or open state.
			if(scheduling.clinicDate.equals(myAppointment.get(i).visitDateAppted)
					&& scheduling.timeDesc.equals(myAppointment.get(i).visitTimeAppted)
					&& haolei.clinicLabel.equals(myAppointment.get(i).clinicLabel)){
				courseModel.colorType = 1;
				courseModel.name = "已预约";
				courseModel.registerStatus = "0";
			}
		}

		// clinicDate must parse with DateUtil.getDateFromString1 before cd.setTime can use it.
		Date d = DateUtil.getDateFromString1(scheduling.clinicDate);
		Calendar cd = Calendar.getInstance();
		cd.setTime(d);
		int weekNow = cd.get(Calendar.DAY_OF_YEAR);
		// A date in the next year counts on from the last day of the previous year.
		if (weekNow < weekToday) {
			// Stepping back weekNow days lands on the last day of the prior year. For example,
			// today at day 363 and a clinic date at day 2 of the next year give 2 + 365 = 367, so
			// week is 367 - 363 + 1 = 5.
			cd.add(Calendar.DAY_OF_YEAR, -weekNow);
			weekNow += cd.get(Calendar.DAY_OF_YEAR);
		}
		courseModel.week = weekNow - weekToday + 1;
		courseModel.doctor = newDoctor;
		// A nonzero cost is appended after two spaces with the 元 suffix; a zero cost shows only
		// the label.
		if(haolei.clinicCost != 0){
			courseModel.guahaoType = haolei.clinicLabel + "  " + haolei.clinicCost + "元";
		}else{
			courseModel.guahaoType = haolei.clinicLabel;
		}
		// The id comes from the clinicLabel extra, not from haolei.
		courseModel.id = clinicLabel;
		return courseModel;
	}

	/**
	 * Copies more fields than the other converters, including coordinates, role and sex.
	 */
	private Doctors doctor2S(Doctor d) {
		Doctors doctor = new Doctors();
		doctor.experience = d.experience;
		doctor.logo = d.userLogo;
		doctor.skilful = d.skilful;
		doctor.departmentName = d.departmentname;
		doctor.hospitalName = d.hospitalname;
		doctor.hospitalAddress = d.hospitaladdress;
		doctor.fullName = d.fullname;
		doctor.id = d.userid;
		doctor.latitude = d.latitude;
		doctor.longitude = d.longitude;
		doctor.roleName = d.roleName;
		doctor.phone = d.userphone;
		doctor.sex = d.sex;
		return doctor;
	}

	/**
	 * Turns false after a page shorter than 10 items; nothing here sets it back to true.
	 */
	boolean isCanLoad = true;

	/**
	 * Hides the part label and loads the logo, or the default drawable, as a circle. Department
	 * and hospital views are hidden when their text is empty. The intro always shows its prefix.
	 */
	private void setData() {
		tvPart.setVisibility(View.GONE);
		if (doctor.logo != null && !"".equals(doctor.logo)) {
				Picasso.with(getApplicationContext())
						.load(doctor.logo)
						.error(R.drawable.sparrow_man)
						.transform(SiXinApplication.picassoCircleTransform)
						.into(ivHead);
		} else {
			Picasso.with(getApplicationContext())
					.load(R.drawable.sparrow_man)
					.error(R.drawable.sparrow_man)
					.transform(SiXinApplication.picassoCircleTransform)
					.into(ivHead);
		}
		tvName.setText(doctor.fullName);
		tvHospital.setText(doctor.hospitalName);

		if (doctor.departmentName != null && !"".equals(doctor.departmentName)) {
			tvDepart.setText(doctor.departmentName);
		} else {
			tvDepart.setVisibility(View.GONE);
		}
		if (doctor.hospitalName != null && !"".equals(doctor.hospitalName)) {
			tvHospital.setText(doctor.hospitalName);
		} else {
			tvHospital.setVisibility(View.GONE);
		}
		if (doctor.experience != null && !"".equals(doctor.experience)) {
			tvSkill.setText("简介：" + doctor.experience);
		} else {
			tvSkill.setText("简介：");
		}

	}

	@Override
	protected void setListener() {
		tvLeft.setOnClickListener(this);
		tvComment.setOnClickListener(this);
		mRefreshLayout.setDelegate(this);
		table.setOnClickCourseListener(this);
		llQuestion.setOnClickListener(this);
		llVoice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.tv_comment:
				// Opens the opinion screen with type 1 and the doctor's phone.
				OpinionActivity.start(this, 1, doctor.phone);
				break;
			case R.id.ll_question:
				doConfirm(0);
				break;
			case R.id.ll_voice:
				doConfirm(1);
				break;
		}
	}

	/**
	 *  int type  = 0 在线问诊
	 * 			  = 1 语音问诊
	 * @param type
	 */
	private void doConfirm(final int type) {
		// isExistence 0 lets the consultation go ahead. Text chat also needs a non-null
		// communication id, otherwise a toast is shown. Any other value opens the change-doctor
		// screen with doctorChat.
		RequestManager.getInstance().sendRequest(new SparrowDCRelationshipRequest(doctor.phone).withResponse(DCRelationshipBean.class, new AppCallback<DCRelationshipBean>() {
			@Override
			public void callback(DCRelationshipBean bean) {
				if(bean.data.isExistence == 0){
					if(type == 0){
						if(doctorChat.communicationid!=null) {
							turnToChatActivity("在线咨询", doctorChat.communicationid, ConsUtil.gt_oneself, null, 0, false, doctorChat);
						}else{
							ToastAlone.showToast(SparrowDepartDoctorDetailActivity.this,"聊天系统异常");
						}
					}
					else if(type == 1){
						SparrowDoctorVoiceActivity.start(SparrowDepartDoctorDetailActivity.this,doctorChat);
					}
				}else{
					Intent intent = new Intent(getApplicationContext(),
							SparrowChangeDoctorActivity.class);
					intent.putExtra("doctor", doctorChat);
					startActivity(intent);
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
	 * Left empty because pull-down refresh is turned off in initView.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// isLoadMore is set even when isCanLoad is false, in which case no request is sent.
		isLoadMore = true;
		if (isCanLoad) {
			doRequestCommentList();
		}
		return false;
	}

	@Override
	public void onClickCourse(TextView tvCourse,CourseModel course, int dataPosition, int timePosition, int type) {

		// Opens the booking screen with the tapped slot's CourseModel; the position and type
		// arguments are not used.
		SparrowYuyueActivity.start(this,course,0);
	}

	/**
	 * Tapping an empty table cell does nothing.
	 */
	@Override
	public void onClickEmptyCourse(TextView view, int row, int column) {

	}

}
