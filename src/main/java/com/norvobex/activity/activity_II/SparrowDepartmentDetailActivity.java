/*
 * Shows the doctors of one hospital department in a list under a two-tab drop-down menu, and lets
 * the user narrow that list by chosen days and doctor roles. findViewId reads the hospital,
 * department and title from the launching intent, builds both popup views and fires the first
 * doctor search. initData then builds a 21-day calendar into mList and requests the role list, and
 * hands both to the filter view. The filter callbacks flip isChoose flags on those same
 * CourseModel and DoctorPartBean objects. On commit, the chosen flags are joined into the times
 * and roldIds strings and the search is sent again with them.
 */
package com.norvobex.activity.activity_II;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.DoctorPartGridViewAdapter;
import com.norvobex.adapter.ListDropDownAdapter;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.DepartmentDoctorItemDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.DoctorPartBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowDepartSearchDocRequest;
import com.norvobex.net.Request.SparrowDoctorRolesRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.DateUtil;
import com.norvobex.view.DepartmentFilterView;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SparrowDepartmentDetailActivity extends TitleActivity implements View.OnClickListener,DepartmentFilterView.FilterOnItemClickListener {
    private RecyclerView recyclerView;
    private DropDownMenu mDropDownMenu;
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter firstAdapter;
    private ListDropDownAdapter secondAdapter;
    private CommonRecyclerAdapter adapter;
    private DepartmentFilterView secondView;
    /**
     * Tab titles for the drop-down menu, in the same order as the two views added to popupViews
     * (the sort list first, the filter view second).
     */
    private String[] headers = {"综合排序", "筛选"};
    private String[] firsts = {"综合排序", "剩余号从多到少", "剩余号从少到多"};
    private String hospitalId;
    private int departmentId;
    /**
     * Calendar cells built once by getCalendarData and shared with the filter view, so
     * OnCourseClick and OnCommitClick read and write isChoose on these very objects.
     */
    private List<CourseModel> mList=new ArrayList<>();
    private List<DoctorPartBean> parts=new ArrayList<>();
    /**
     * Comma-joined filter values sent by doRequestData. They start empty, are rebuilt by
     * OnCommitClick and are emptied by the two "any" callbacks.
     */
    private String times;
    private String roldIds;
    private StringBuilder strings;
    private List<DisplayBean> displayBean=new ArrayList<>();

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_department_detail, null));
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // Set before doRequestData runs below, so the first search sends empty filter strings
        // instead of null fields.
        roldIds="";
        times="";
        SiXinApplication.getIns().addActivity(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        hospitalId = intent.getStringExtra("hospitalId");
        // Falls back to 0 when the extra is absent; the value is sent as text in every search.
        departmentId = intent.getIntExtra("departmentId", 0);
        tvTitle.setText(title);
        ListView firstListView = new ListView(this);
        firstListView.setDividerHeight(0);
        firstAdapter = new ListDropDownAdapter(this, Arrays.asList(firsts));
        firstListView.setAdapter(firstAdapter);
        secondView=new DepartmentFilterView(this);
        secondView.setFilterOnItemClickListener(this);
        //init popupViews
        popupViews.add(firstListView);
        popupViews.add(secondView);
        //init recyclerView
        RecyclerView listView = new RecyclerView(getApplicationContext());
        listView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CommonRecyclerAdapter();
        listView.setAdapter(adapter);
        // The search is asynchronous; its result goes into adapter, which is already attached to
        // listView by this point.
        doRequestData();
        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, listView);
    }


    @Override
    protected void initView() {
    }
    private void doRequestData() {
        // Each search carries the current hospital, department, role and time filters. Only a
        // response with code "0" changes the list, and errors and raw strings are ignored, so a
        // failure leaves the previous rows shown.
        RequestManager.getInstance().sendRequest(new SparrowDepartSearchDocRequest(hospitalId, String.valueOf(departmentId),roldIds,times).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callbackString(String s) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // Clearing first makes each response replace the rows rather than add to them,
                    // so a new filter shows only its own doctors.
                    displayBean.clear();
                    for(int i=0;i<healthBaseBean.data.doctors.size();i++){
                        DepartmentDoctorItemDataBean viewHolder=new DepartmentDoctorItemDataBean(healthBaseBean.data.doctors.get(i));
                        displayBean.add(viewHolder);
                    }
                    adapter.loadData(displayBean);
                }
            }
        }));
    }
    @Override
    protected void initData() {
        // getCalendarData fills mList synchronously before the role request is sent, so mList is
        // complete when that response passes it to secondView.
        getCalendarData();
        getPartData();
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left://返回
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Moves the calendar back by today4Week days, then adds one day before each of 21 entries,
     * giving three rows of seven consecutive days. For example, if today4Week returns 3, the first
     * entry is two days before today. Entries are appended to mList without clearing it first.
     */
    private List<CourseModel> getCalendarData() {
        int today4Week = DateUtil.today4Week();
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -today4Week);
        for (int i = 0; i < 21; i++) {
            calendar.add(Calendar.DATE, 1);
            CourseModel courseModel;
            // The three branches split i into rows: i 0–6 gives week 1–7 with start 1, i 7–13
            // gives week 1–7 with start 2, and i 14–20 gives week 1–7 with start 3. For example, i
            // = 9 gives week 3, start 2.
            if (i <= 6) {
                // Every cell starts unselected with step 1 and colorType 2. name is the sdf_mdr
                // display text, and time is the value later sent as a filter.
                courseModel = getCourseModel(i + 1, SiXinApplication.sdf_mdr.format(calendar.getTime()), 1, 1, 2, false, getTime(calendar.getTime()));
                mList.add(courseModel);
            } else if (i > 6 && i <= 13) {
                courseModel = getCourseModel(i - 6, SiXinApplication.sdf_mdr.format(calendar.getTime()), 2, 1, 2, false, getTime(calendar.getTime()));
                mList.add(courseModel);
            } else if (i > 13 && i <= 20) {
                courseModel = getCourseModel(i - 13, SiXinApplication.sdf_mdr.format(calendar.getTime()), 3, 1, 2, false, getTime(calendar.getTime()));
                mList.add(courseModel);
            }
        }
        return mList;
    }

    /**
     * Appends a fixed midnight time to the sdf_ymd date text; OnCommitClick joins this value into
     * times.
     */
    public String getTime(Date date) {
        return SiXinApplication.sdf_ymd.format(date) + " 00:00:00";
    }

    private CourseModel getCourseModel(int weekDay, String name, int startCourse, int step, int colorType, boolean isChoose, String time) {
        CourseModel courseModel = new CourseModel();
        courseModel.week = weekDay;
        courseModel.name = name;
        courseModel.start = startCourse;
        courseModel.step = step;
        courseModel.colorType = colorType;
        courseModel.isChoose = isChoose;
        courseModel.time = time;
        return courseModel;
    }
    /**
     * Fetches the role list for the filter grid. Only on code "0" are parts replaced and passed to
     * secondView with mList, which is the only place the filter view receives its data.
     */
    private void getPartData() {//获取部门宫格数据
    RequestManager.getInstance().sendRequest(new SparrowDoctorRolesRequest().withResponse(
            HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
        @Override
        public void callbackString(String s) {

        }

            @Override
            public void onError(Exception e) {

            }

            @Override
        public void callback(HealthBaseBean healthBaseBean) {
            if ("0".equals(healthBaseBean.code)) {
                parts.clear();
                parts.addAll(healthBaseBean.data.roles);
                secondView.setData(mList,parts);
            }
        }
    }));
    }
    /**
     * 提交搜索课程回调
     *
     * @param courseModels
     * @param selectCourses
     */
    @Override
    public void OnCommitClick(List<CourseModel> courseModels, List<DoctorPartBean> selectCourses) {
        // Joins the time of every selected day, each followed by a comma, trailing comma included.
        // Two chosen days give "t1,t2,", and none gives "".
        strings = new StringBuilder();
        for (CourseModel courseModel : courseModels) {
            if (courseModel.isChoose) {
                strings.append(courseModel.time + ",");
            }
        }
        times = strings.toString();
        // The builder is emptied between the two joins so that role ids are not appended after the
        // times.
        strings.delete(0, strings.length());
        for (DoctorPartBean doctorPartBean : selectCourses) {
            if (doctorPartBean.isChoose) {
                // Role ids are joined the same way, e.g. roles 5 and 8 give "5,8,".
                strings.append(doctorPartBean.id + ",");
            }
        }
        roldIds = strings.toString();
        strings.delete(0, strings.length());
        // The menu is closed before the new search is sent; the response then replaces the list.
        mDropDownMenu.closeMenu();
        doRequestData();
    }
    /**
     * 点击重置回调
     */
    @Override
    public void OnCancelClick() {
        // Only closes the menu: times, roldIds and the isChoose flags stay as they were, so the
        // list keeps its last committed filter.
        mDropDownMenu.closeMenu();
    }
    /**
     * 点击日期回调
     *
     * @param tv
     * @param courseModel
     * @param datePisition
     * @param dayPisition
     * @param isChoosePisition
     */
    @Override
    public void OnCourseClick(TextView tv, CourseModel courseModel, int datePisition, int dayPisition, int isChoosePisition) {
        // Flips the selection and restyles the tapped cell at once; the choice only reaches the
        // search at the next commit.
        courseModel.isChoose = !courseModel.isChoose;
        if (courseModel.isChoose) {
            tv.setBackgroundResource(R.drawable.bg_course_table_blue_selector);
            tv.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            tv.setBackgroundResource(R.drawable.bg_course_table_gray_selector);
            tv.setTextColor(getResources().getColor(R.color.color_sparrow_regist_black_text));
        }
    }
    /**
     * 点击科室回调
     *
     * @param selectCoursesAdapter
     * @param c
     */
    @Override
    public void OnGridviewClick(DoctorPartGridViewAdapter selectCoursesAdapter, DoctorPartBean c) {
        // Flips the role's selection and refreshes the whole grid so the cell redraws.
        c.isChoose = !c.isChoose;
        selectCoursesAdapter.notifyDataSetChanged();
    }

    /**
     * 点击不限时间
     */
    @Override
    public void OnTvAnyTimeClick() {
        // Clears times without sending a search or clearing the day flags, so the next commit
        // rebuilds times from any cells still selected.
        times = "";
    }
    /**
     * 点击所有科室
     */
    @Override
    public void OnTvAnyPartClick() {
        // Clears roldIds without sending a search or clearing the role flags, so the next commit
        // rebuilds it from any roles still selected.
        roldIds = "";
    }

}
