/*
 * Shows a week of appointment slots for one clinic label at one hospital and lets the user book an
 * open slot. initView reads the extras and sets a window from today to seven days ahead, and every
 * onResume sends SparrowPaySubRequest for that window. setCourseModel turns each returned schedule
 * into a CourseModel cell for the table. It marks each cell as open, full or already booked by the
 * user and places it in a day column counted from today. Tapping a cell opens SparrowYuyueActivity
 * only when the slot is open.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.Haolei;
import com.norvobex.bean.MyAppointment;
import com.norvobex.bean.Scheduling;
import com.norvobex.bean.SchedulingBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowPaySubRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.NewGuahaoTableLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 挂号详情
 */

public class SparrowPaySubActivity extends TitleActivity implements View.OnClickListener,NewGuahaoTableLayout.OnClickCourseListener
{

	private static String CLINICLABEL="CLINICLABEL";
	private static String HOSPITALID = "HOSPITALID";
	private static String HAOLEI = "HAOLEI";
	private static String HOSPITALNAME ="HOSPITALNAME";
	private static String DEPARTMENTNAME ="DEPARTMENTNAME";
	private String clinicLabel;
	private String hospitalId;
	Haolei haolei;
	private String hospitalName;
	private String departmentName;
	private TextView tv_address;
	NewGuahaoTableLayout guahaoTable;
	Calendar calendar;
	private List<CourseModel> mList;
	private String startTime;
	private String endTime;
	int weekToday;
	
	public static void start(Context context,String clinicLabel,String hospitalId,Haolei haolei,
			String hospitalName,String departmentName)
	{
		Intent intent=new Intent();
		intent.setClass(context,SparrowPaySubActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(CLINICLABEL, clinicLabel);
		intent.putExtra(HOSPITALID, hospitalId);
		// initView reads Haolei back with getSerializableExtra, so it travels as a Serializable
		// extra under the HAOLEI key.
		intent.putExtra(HAOLEI, haolei);
		intent.putExtra(HOSPITALNAME, hospitalName);
		intent.putExtra(DEPARTMENTNAME, departmentName);
		context.startActivity(intent);
		
	}

	@Override
	protected void findViewId()
	{
		addView(View.inflate(getApplicationContext(), R.layout.pay_sub_layout, null));
		SiXinApplication.getIns().addActivity(this);
	}

	@Override
	protected void initView()
	{
		tvTitle.setText("预约缴费");
		
		clinicLabel=getIntent().getStringExtra(CLINICLABEL);
		hospitalId = getIntent().getStringExtra(HOSPITALID);
		haolei = (Haolei) getIntent().getSerializableExtra(HAOLEI);
		departmentName =getIntent().getStringExtra(DEPARTMENTNAME);
		hospitalName = getIntent().getStringExtra(HOSPITALNAME);
		tv_address =(TextView)this.findViewById(R.id.tv_address);
		tv_address.setText(hospitalName+"("+departmentName+")");
		
		calendar=Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		// weekToday holds today's day of the year, which is the base setCourseModel counts each
		// slot's column from.
		weekToday = calendar.get(Calendar.DAY_OF_YEAR);
		startTime = SiXinApplication.sdf_ymd.format(calendar.getTime()) ;
		// This moves calendar seven days ahead in place, so after this line it no longer holds
		// today.
		calendar.add(Calendar.DAY_OF_MONTH, 7);
		endTime =SiXinApplication.sdf_ymd.format(calendar.getTime()) ;
		guahaoTable =(NewGuahaoTableLayout)this.findViewById(R.id.guahao_table);
	}

	@Override
	protected void initData()
	{
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Because the request runs in onResume, the schedule is fetched again each time the screen
		// returns to the foreground, so the cell states reflect new appointments.
		doRequest();
	}
	private void doRequest() {
		SparrowPaySubRequest mRequest = new SparrowPaySubRequest(clinicLabel,hospitalId,endTime,startTime);
		RequestManager.getInstance().sendRequest(mRequest
							.withResponse(SchedulingBean.class, new AppCallback<SchedulingBean>() {
								
								@Override
								public void onError(Exception error) {
									
								}
								@Override
								public void callbackString(String content) {
									
								}
								@Override
								public void callback(SchedulingBean sb) {
									// Only a code of "0" rebuilds mList. For any other code the
									// table still gets the previous list, which is null before the
									// first successful load.
									if("0".equals(sb.code)){
										mList = setCourseData(sb.data.scheduling,sb.data.myAppointment);
									}
									guahaoTable.setData(mList);
								}
							}),
							new LoadingDialogImpl(SparrowPaySubActivity.this, "正在加载..."));

	}
	private List<CourseModel> setCourseData(List<Scheduling> schedulings,List<MyAppointment> myAppointments) {
		List<CourseModel> courseModes = new ArrayList<CourseModel>();
		for (int i = 0; i < schedulings.size(); i++) {
			CourseModel c = setCourseModel(schedulings.get(i),myAppointments);
			courseModes.add(c);
		}
		return courseModes;
	}

	private CourseModel setCourseModel(Scheduling scheduling,List<MyAppointment> myAppointments) {
		CourseModel c = new CourseModel();
		// start picks the table row: 1 for "上午" and 2 for any other timeDesc.
		if("上午".equals(scheduling.timeDesc)){
			c.start =1;
		}else {
			c.start =2;
		}
		c.timeDesc = scheduling.timeDesc;
		// A slot counts as full only when the number of appointments exactly equals the limit.
		if(scheduling.appointmentLimits==scheduling.appointmentNum){
			c.colorType = 2;
			c.name = "已约满";
		}else{
			c.colorType = 0;
			c.name = "预约";
		}
		// A match on date, time and the Haolei clinic label replaces the open or full state with
		// the user's own booking. Several matches set the same values, so duplicates change
		// nothing.
		for (int i = 0; i < myAppointments.size(); i++) {
			if(scheduling.clinicDate.equals(myAppointments.get(i).visitDateAppted)&&
					scheduling.timeDesc.equals(myAppointments.get(i).visitTimeAppted)&&
					haolei.clinicLabel.equals(myAppointments.get(i).clinicLabel)){
				c.colorType =1;
				c.name = "已预约";
				c.registerStatus = "0";
			}
		}
		Date d =DateUtil.getDateFromString1(scheduling.clinicDate);
		Calendar cd=Calendar.getInstance();
		cd.setTime(d);
		// Example: today is day 363 of a 365-day year and the slot is on 2 January, day 2. Because
		// 2 < 363, cd steps back 2 days to 31 December, day 365, so weekNow becomes 367 and week
		// is 367 - 363 + 1 = 5. A slot dated today gets week 1.
		int weekNow = cd.get(Calendar.DAY_OF_YEAR);
		// A date in the next year counts on from the last day of the previous year.
		if (weekNow < weekToday) {
			cd.add(Calendar.DAY_OF_YEAR, -weekNow);
			weekNow += cd.get(Calendar.DAY_OF_YEAR);
		}
		c.week = weekNow - weekToday+1;
		c.doctor=haolei.doctor;
		// guahaoType joins the clinic label and the cost with two spaces and adds the 元 suffix;
		// for example, label A with cost 10 gives "A  10元".
		c.guahaoType=haolei.clinicLabel+"  "+haolei.clinicCost+"元";
		c.id = clinicLabel;
		return c;
	}

	@Override
	protected void setListener()
	{
		rvLeft.setOnClickListener(this);
		guahaoTable.setOnClickCourseListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.rv_title_left:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onClickEmptyCourse(TextView textView, int dayPosition,
			int timePosition) {
		
	}

	@Override
	public void onClickCourse(TextView textView, CourseModel course,
			int dataPosition, int dayPosition, int timePosition) {
		// Only colorType 0 (open) leads to booking; 1 (booked by the user) and 2 (full) just show
		// a toast.
		if(course.colorType==0){
			SparrowYuyueActivity.start(this,course,0);
		}else{
			ToastAlone.showToast(this, "已预约或已约满");
		}
		
	}


}
