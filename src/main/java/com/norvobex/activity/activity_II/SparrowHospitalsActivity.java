/*
 * Shows the hospitals that offer one department. start() puts the department id and name into the
 * launch intent, and initData reads them back, attaches an empty CommonRecyclerAdapter to the list
 * and sends one request keyed by the department id. When the reply's code is "0", the callback
 * either shows the empty-state layout or fills the adapter with one ScIsHospitalDataBean per
 * hospital. Before wrapping, each hospital is stamped with the department id and name so its row
 * carries them. Any other code, and any error, leaves the screen as it was.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.ScIsHospitalDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.NewHospitals;
import com.norvobex.bean.SearchHosiptalBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowDepartmentSDListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.view.LoadMoreRecyclerView;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室下的医院列表
 */
public class SparrowHospitalsActivity extends TitleActivity implements View.OnClickListener {

    private LoadMoreRecyclerView recyclerView;
    private CommonRecyclerAdapter commonRecyclerAdapter;
    private LinearLayout liNoneData;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
     * context, which Android requires the flag for when starting an activity.
     */
    public static void start(Context context, String departmentName, String departmentId) {
        Intent it = new Intent();
        it.setClass(context, SparrowHospitalsActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(DEPARTMENT, departmentId);
        it.putExtra(DEPARTMENTNAME, departmentName);
        context.startActivity(it);
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_list_fragment, null));
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycle_view);
        tvTitle.setText("医院列表");
        liNoneData = (LinearLayout) findViewById(R.id.lilayout_search_none);
    }

    @Override
    protected void initData() {
        // Both values come from the keys written by start(); if the activity is launched some
        // other way they are null, and the request is sent with a null id.
        departmentId = getIntent().getStringExtra(DEPARTMENT);
        departmentName = getIntent().getStringExtra(DEPARTMENTNAME);

        // The layout manager and adapter must be attached before doRequest, because the response
        // callback hands its beans to this adapter; it also needs recyclerView from initView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        commonRecyclerAdapter = new CommonRecyclerAdapter();
        recyclerView.setAdapter(commonRecyclerAdapter);

        doRequest();
    }

    /**
     * 数据请求
     */
    private void doRequest() {
        getHospitalList();
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left://返回键监听
                finish();
                break;
        }
    }

    private void getHospitalList() {
        RequestManager.getInstance().sendRequest(new SparrowDepartmentSDListRequest(departmentId)
                .withResponse(SearchHosiptalBean.class, new AppCallback<SearchHosiptalBean>() {
                    @Override
                    public void callbackString(String response) {

                    }

                    @Override
                    public void callback(SearchHosiptalBean data) {
                        // When the code is "0", the code below expects data.data and its hospitals
                        // list to be present; an empty list switches to the empty-state view
                        // instead of the list.
                        if ("0".equals(data.code)) {
                            if (data.data.hospitals.isEmpty()) {
                                liNoneData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                liNoneData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                List<DisplayBean> beans = new ArrayList<>();
                                for (NewHospitals bean : data.data.hospitals) {
                                    // Sets the department fields on the response objects
                                    // themselves, so each ScIsHospitalDataBean sees the department
                                    // that produced this list.
                                    bean.departmentId = departmentId;
                                    bean.departmentName = departmentName;
                                    beans.add(new ScIsHospitalDataBean(bean));
                                }
                                // The whole list of row beans is handed to the adapter in one call
                                // once the loop is done.
                                commonRecyclerAdapter.loadData(beans);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                    }
                }), new LoadingDialogImpl(this, "正在加载..."));
    }


    /**
     * Intent extra keys shared by start() for writing and initData() for reading.
     */
    private static String DEPARTMENT = "DEPARTMENTID";
    private static String DEPARTMENTNAME = "DEPARTMENTNAME";

    private String departmentId;
    private String departmentName;
}
