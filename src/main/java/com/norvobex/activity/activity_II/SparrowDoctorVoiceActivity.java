/*
 * Lets the user book or cancel one-hour voice consultation slots with a doctor over three days
 * starting today. findViewId fills the date list, initData takes the Doctor from the "doc" extra,
 * and every onResume requests the doctor's schedule and existing registrations for that date
 * range. The response is expanded into one CourseModel per free hour per day, booked hours are
 * relabelled, hours already past today are dropped, and the result goes to the
 * CourseTableVoiceLayout grid. Tapping a free slot opens SparrowVoiceYuyueActivity; tapping a
 * booked one sends a cancel request and reloads the grid on success.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.Registration;
import com.norvobex.bean.SettingInfo;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowSetDoctorInfoRequest;
import com.norvobex.net.Request.SparrowUpdateRegisterRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.CourseTableVoiceLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预约语音界面
 *
 */
public class SparrowDoctorVoiceActivity extends TitleActivity implements View.OnClickListener, CourseTableVoiceLayout.OnClickCourseListener {

    private static final String TAG = "DoctorVoice";

    private CourseTableVoiceLayout courseTableDefaulLayout;

    /**
     * Holds today's formatted date, set in getRegistrationTime.
     */
    String start1;
    String end1;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because callers such as the detail screen pass the
     * application context.
     */
    public static void start(Context context, Doctor doc) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowDoctorVoiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("doc", doc);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {

        View view = View.inflate(getApplicationContext(), R.layout.sparrow_search_inquiry_voice_advice, null);
        addView(view);
        tvTitle.setText("预约咨询");
        ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        idtvPosition = (TextView) findViewById(R.id.idtv_position);
        tvDoctorHospital = (TextView) findViewById(R.id.tv_doctor_hospital);
        tvDoctorPart = (TextView) findViewById(R.id.tv_doctor_part);
        tvAnswerPart = (TextView) findViewById(R.id.tv_answer_part);
        courseTableDefaulLayout = (CourseTableVoiceLayout) findViewById(R.id.weekView);
        // times and startRequestTime are filled here, ahead of onResume, because the schedule
        // request reads both.
        getRegistrationTime();//获取时间
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
    }

    private Doctor doctor;

    @Override
    protected void initData() {
        doctor = (Doctor) getIntent().getSerializableExtra("doc");
        setPrivateDoctorData(doctor);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the booking screen reloads the grid. It needs
        // doctor and times to be set already.
        getSettingDoctorInfo();
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        courseTableDefaulLayout.setOnClickCourseListener(this);
    }

    /**
     * private医生信息
     */
    private ImageView ivDoctorHeaderIcon;
    private TextView tvDoctorName, idtvPosition,tvDoctorHospital, tvDoctorPart, tvAnswerPart;

    private void setPrivateDoctorData(Doctor data) {
        // With no logo URL, the default picture depends on sex: "0" or a null sex gives the male
        // image and any other value gives the female one, each cropped to a circle. A URL uses the
        // rounded transform, with the male image as its error fallback.
        if (data.userLogo == null || "".equals(data.userLogo)) {//没有网络头像时按性别显示默认头像
            if (data.sex != null) {
                if (data.sex.equals("0")) {// 男医生头像
                    Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(ivDoctorHeaderIcon);
                } else {//女医生头像
                    Picasso.with(getApplicationContext()).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(ivDoctorHeaderIcon);
                }
            } else {
                Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(ivDoctorHeaderIcon);
            }
        } else {
            Picasso.with(getApplicationContext()).load(data.userLogo).error(R.drawable.sparrow_man_doctor)
                    .transform(SiXinApplication.picassoRoundTransform).into(ivDoctorHeaderIcon);
        }

        tvDoctorName.setText(data.fullname);
        tvDoctorHospital.setText(data.hospitalname);
        tvDoctorPart.setText(data.departmentname);
        idtvPosition.setText(data.positionalTitles);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                this.finish();
                break;
        }
    }

    private void getSettingDoctorInfo() {
        // The range sent runs from today to times.get(2), the third day, which matches the three
        // days built by setWeekViewEvent.
        RequestManager.getInstance().sendRequest(new SparrowSetDoctorInfoRequest(ConsUtil.user_id, String.valueOf(doctor.userphone), startRequestTime
                , times.get(2), "0").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                // Only code "0" rebuilds the grid; any other code, and any network error, leaves
                // the previous grid on screen.
                if ("0".equals(healthBaseBean.code)) {
                    // mList is cleared before it is refilled so that repeated resumes do not stack
                    // duplicate slots.
                    mList.clear();
                    List<CourseModel> courseModels = setWeekViewEvent(healthBaseBean.data.doctorSchedulings);//设置提示显示的项目
                    // registrations is replaced as a whole and kept for doCancelYuyue, which looks
                    // up the booking to cancel in it.
                    registrations.clear();
                    if (healthBaseBean.data.registrations.size() > 0) {
                        registrations.addAll(healthBaseBean.data.registrations);
                    }
                    mList.addAll(setWeekViewUpdate(courseModels, healthBaseBean.data.registrations));
                    courseTableDefaulLayout.setData(mList);
                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "医生详情" + str);
            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    //初始化预约信息
    private List<CourseModel> setWeekViewUpdate(List<CourseModel> courseModels, List<Registration> registrations) {
        // A slot counts as booked when a registration has the same date and its timeStart and
        // timeEnd strings equal the slot's hour and hour + 1; start is stored as hour minus 8.
        // Example: a slot with start 3 matches timeStart "11" and timeEnd "12". It is then
        // relabelled, and colorType 1 makes onClickCourse treat a tap as a cancellation.
        for (int i = 0; i < registrations.size(); i++) {
            for (int j = 0; j < courseModels.size(); j++) {
                if (registrations.get(i).registrationTime.equals(courseModels.get(j).time)
                        && registrations.get(i).timeStart.equals(String.valueOf(courseModels.get(j).start + 8))
                        && registrations.get(i).timeEnd.equals(String.valueOf(courseModels.get(j).start + 9))) {
                    courseModels.get(j).name = "预约成功";
                    courseModels.get(j).colorType = 1;
                }

            }
        }
        List<CourseModel> newCourseModel = new ArrayList<>();
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        // Hour of the current local time, from 0 to 23.
        int curHour = date.getHours();//获取当前小时
        for (int i = 0; i < courseModels.size(); i++) {
            // setWeekViewEvent adds the same number of slots for each of the three days, today
            // first, so the first size / 3 entries are exactly today's. Those are kept only when
            // their hour is later than the current one. At 10:40 curHour is 10, so the 10:00 slot
            // (start 2) is dropped and the 11:00 slot (start 3) is kept. Slots for later days are
            // always kept.
            if (i < courseModels.size() / 3) {
                if (courseModels.get(i).start + 8 > curHour) {
                    newCourseModel.add(courseModels.get(i));
                }
            } else {
                newCourseModel.add(courseModels.get(i));
            }
        }
        return newCourseModel;
    }


    /**
     * Builds the free slots. For each of the three days (week 1 to 3, time taken from times),
     * every setting with isAnswer "0" is walked, so each day receives the same settings. start and
     * end are whole hours parsed from strings, and each slot stores its hour minus 8. A setting
     * from 14 to 17 with estimateNumber 2 gives three slots per day, with start 6, 7 and 8.
     */
    public List<CourseModel> setWeekViewEvent(List<SettingInfo> settingInfo) {
        List<CourseModel> events = new ArrayList<>();
        CourseModel courseModel;
        for (int i = 0; i < 3; i++) {
            int index = i + 1;

            for (int j = 0; j < settingInfo.size(); j++) {
                if ("0".equals(settingInfo.get(j).isAnswer)) {
                    int start = Integer.valueOf(settingInfo.get(j).startTime);
                    int end = Integer.valueOf(settingInfo.get(j).endTime);

                    if (end - start == 1) {//如果结束时间和开始时间区间为1，直接处理
                        courseModel = new CourseModel();
                        courseModel.time = times.get(i);
                        courseModel.week = index;
                        courseModel.start = start - 8;
                        if (Integer.valueOf(settingInfo.get(j).estimateNumber) > 0) {//可预约数大于0直接显示
                            courseModel.name = "点击预约";
                            courseModel.colorType = 0;
                            events.add(courseModel);
                        } else {
                            // In the one-hour case this moves on to the next setting, so later
                            // settings for the same day are still examined.
                            continue;
                        }
                    } else {
                        // estimateNumber does not change with k, so a multi-hour setting adds
                        // either every hour or, by breaking on the first hour, none.
                        for (int k = 0; k < end - start; k++) {
                            courseModel = new CourseModel();
                            courseModel.time = times.get(i);
                            courseModel.week = index;
                            courseModel.start = start + k - 8;
                            if (Integer.valueOf(settingInfo.get(j).estimateNumber) > 0) {
                                courseModel.name = "点击预约";
                                courseModel.colorType = 0;
                                events.add(courseModel);
                            } else {
                                break;
                            }

                        }

                    }


                }

            }

        }
        return events;
    }

    @Override
    public void onClickCourse(TextView tv, CourseModel course, int weekPostion, int jiePostion, int day) {
        // colorType 0 marks a free slot from setWeekViewEvent; 1 marks one that setWeekViewUpdate
        // relabelled as booked.
        if (course.colorType == 0) {
            //预约语音咨询
            SparrowVoiceYuyueActivity.start(this, doctor, course);
        } else {
            //取消语音预约
            doCancelYuyue(course);
        }
    }

    private void doCancelYuyue(CourseModel courseModel) {
        Registration registration = null;
        // The loop does not stop at the first match, so when several registrations match the slot,
        // the last one in the list is the one cancelled.
        for (int i = 0; i < registrations.size(); i++) {
            if (registrations.get(i).registrationTime.equals(courseModel.time)
                    && registrations.get(i).timeStart.equals(String.valueOf(courseModel.start + 8))
                    && registrations.get(i).timeEnd.equals(String.valueOf(courseModel.start + 9))) {
                registration = registrations.get(i);
            }
        }
        // Sends the doctor's user id, the current user's id, an empty string, the registration id
        // and status "4". On code "0" a confirmation dialog is shown and the grid is reloaded from
        // the server.
        RequestManager.getInstance().sendRequest(new SparrowUpdateRegisterRequest("" + doctor.userid, ConsUtil.user_id, "", registration.id, "4")
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {
                            CordovaUtils.ShowMessageDialog(SparrowDoctorVoiceActivity.this, 0, "取消成功");
                            getSettingDoctorInfo();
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

    @Override
    public void onClickEmptyCourse(TextView tvCourse, int weekPosition, int jiePosition) {

    }

    private List<String> times = new ArrayList<>();

    // 从今天起连续三天的日期
    public void getRegistrationTime() {
        // Adding one DAY_OF_MONTH at a time lets Calendar roll over month and year ends, so the
        // three entries are consecutive days. The list is only ever appended to, so it holds three
        // dates when this runs once.
        Calendar cal1 = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        cal1.setTime(date);
        start1 = SiXinApplication.sdf_ymd.format(cal1.getTime());//开始时间
        startRequestTime = start1;
        times.add(start1);
        for (int i = 1; i < 3; i++) {
            cal1.add(Calendar.DAY_OF_MONTH, 1);
            times.add(SiXinApplication.sdf_ymd.format(cal1.getTime()));
        }
        Log.e(TAG, times.size() + "");
    }

    /**
     * Bookings from the latest successful response, used to find the registration id when
     * cancelling.
     */
    private List<Registration> registrations = new ArrayList<>();
    private String startRequestTime = "";
    /**
     * Backing list handed to the grid, rebuilt on each successful load.
     */
    private List<CourseModel> mList = new ArrayList<>();
}
