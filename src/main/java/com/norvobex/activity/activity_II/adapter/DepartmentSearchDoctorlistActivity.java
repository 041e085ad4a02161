/*
 * Lists the doctors of one department, page by page, with pull-down refresh and pull-up loading.
 * start passes the department id and name as extras; initData reads them, sets the title to the
 * name, and requests page "1". mMorePageNumber is shared by the two refresh triggers, doRequest's
 * callback and handler. When it is 1 the callback replaces the adapter's contents, when it is
 * above 1 the page is appended, and a failed page steps it back. maxPage, taken from each
 * successful response, caps load-more, and tapping a doctor opens the detail screen only if the
 * doctor has a phone number.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.SwipeRecyclerdoctorAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.HealthDoctorlistBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowDepartmentSearchDoctorRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DepartmentSearchDoctorlistActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private TextView tv_null;
    private SwipeRecyclerdoctorAdapter mAdapter;
    private static String DIESEASE = "DIESEASE";
    /**
     * Extra key under which start stores the department name that becomes the screen title.
     */
    private static String Departname = "departname";
    /**
     * diseaseId holds the id read from the DIESEASE extra, and every request sends it along with a
     * page number.
     */
    private String diseaseId, name;
    public final static int Dynamic_Success = 0x0001;
    public final static int Dynamic_Fail = 0x0002;
    public final static int Dynamic_Error = 0x0003;
    public final static int Dynamic_More = 0x0004;
    /**
     * maxPage is 0 until the first successful response, so a pull-up before then raises
     * mMorePageNumber to 2, finds 2 > 0, and only ends the loading animation.
     */
    private int mMorePageNumber = 1, maxPage;
    /**
     * Holds just the most recent response page, not every loaded row; handler passes it to the
     * adapter to replace or append.
     */
    private List<Doctor> list = new ArrayList<>();
    private Doctor doctor;

    /**
     * 启动当前Activity
     */
    public static void start(Context context, String mColumnId, String name) {
        Intent intent = new Intent();
        intent.setClass(context, DepartmentSearchDoctorlistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both extras are read back in initData with the same keys.
        intent.putExtra(DIESEASE, mColumnId);
        intent.putExtra(Departname, name);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void findViewId() {
        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh, null));
        SiXinApplication.getIns().addActivity(this);
    }

    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        tv_null = (TextView) findViewById(R.id.tv_null);
    }

    @Override
    protected void initData() {
        diseaseId = getIntent().getStringExtra(DIESEASE);
        name = getIntent().getStringExtra(Departname);
        tvTitle.setText(name);
        doRequest(diseaseId, "1");
    }

    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        mAdapter = new SwipeRecyclerdoctorAdapter(mDataRv, this);
        // Row taps reach onRVItemClick through the adapter's listener, not through the
        // RecyclerView.
        mAdapter.setOnRVItemClickListener(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);
        tv_null.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_null:
                doRequest(diseaseId, "1");
                break;
        }
    }


    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Reads the row from the adapter instead of list, because list is replaced by each new
        // page and would not match the position of a row from an earlier page.
        doctor = mAdapter.getItem(position);
        // TextUtils.isEmpty treats null and "" the same, so a doctor with either gets the notice
        // instead of the detail screen.
        if (!TextUtils.isEmpty(doctor.userPhone)) {
            HealthDoctorInforActivity.start(this, makedoctor(doctor));
        } else {
            CordovaUtils.ShowMessageDialog(DepartmentSearchDoctorlistActivity.this, 1, "医生暂未开通服务");
        }
    }

    /**
     * Copies a list-row Doctor into the home-bean Doctor type that HealthDoctorInforActivity.start
     * takes; several field names differ only in case, such as userId to userid and fullName to
     * fullname.
     */
    public com.norvobex.bean.homebean.Doctor makedoctor(Doctor mitem) {
        com.norvobex.bean.homebean.Doctor doctor = new com.norvobex.bean.homebean.Doctor();
        doctor.userid = mitem.userId;
        doctor.isFollow = mitem.isFollow;
        doctor.userphone = mitem.userPhone;
        doctor.roleName = mitem.roleName;
        doctor.accid = mitem.accId;
        doctor.acctoken = mitem.accId;
        doctor.chatNum = mitem.chatNum;
        doctor.communicationid = mitem.communicationid;
        doctor.departmentname = mitem.departmentName;
        doctor.experience = mitem.experience;
        doctor.fullname = mitem.fullName;
        doctor.hospitaladdress = mitem.hospitaladdress;
        doctor.hospitalname = mitem.hospitalName;
        doctor.isPrivate = mitem.isPrivate;
        doctor.latitude = mitem.latitude;
        doctor.longitude = mitem.longitude;
        doctor.acctoken = mitem.acctoken;
        doctor.qrcode = mitem.qrcode;
        doctor.sex = mitem.sex;
        doctor.skilful = mitem.skilful;
        doctor.userLogo = mitem.userLogo;
        return doctor;
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    // Undoes the increment made by the load-more trigger, so the next pull-up asks
                    // for the same page again. For example, a failed page 3 leaves the counter at
                    // 2 and the next pull-up requests 3; the guard keeps a failed refresh at 1.
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    // list here is page 1 only (possibly empty or null). The adapter was already
                    // cleared in the callback, and scrolling to 0 shows the new first rows.
                    mAdapter.addNewData(list);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    // Appends the page just fetched below the rows already in the adapter.
                    mAdapter.addMoreData(list);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to 1 before the request makes the callback take its replace branch and clear
        // the old rows.
        mMorePageNumber = 1;
        doRequest(diseaseId, "1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Example with maxPage 3: after page 3 a pull-up makes the counter 4, finds 4 > 3, and
        // only ends the animation. The counter keeps rising on later pulls until a refresh sets it
        // back to 1.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequest(diseaseId, mMorePageNumber + "");
        }

        return false;
    }


    private void doRequest(String diseaseId, String Page) {
        RequestManager.getInstance().sendRequest(new SparrowDepartmentSearchDoctorRequest(diseaseId, Page).withResponse(HealthDoctorlistBaseBean.class, new AppCallback<HealthDoctorlistBaseBean>() {
            @Override
            public void callback(HealthDoctorlistBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // Refreshed on every successful page, so the load-more cap follows the
                    // server's latest total.
                    maxPage = healthBaseBean.data.totalPages;
                    // The shared page counter decides whether this response replaces the shown
                    // rows or extends them.
                    if (mMorePageNumber == 1) {
                        // Both the old page list and the adapter are emptied before page 1 is
                        // applied, so rows from a previous query never stay on top.
                        if (list != null) list.clear();
                        mAdapter.clear();
                        list = healthBaseBean.data.list;
                        if (list != null && list.size() > 0) {
                            tv_null.setVisibility(View.GONE);
                            mDataRv.setVisibility(View.VISIBLE);
                        } else {
                            tv_null.setVisibility(View.VISIBLE);
                            mDataRv.setVisibility(View.GONE);
                        }
                        handler.sendEmptyMessage(Dynamic_Success);
                    } else {
                        // A later page never changes the empty-state visibility; only list is
                        // swapped before handler appends it.
                        list = healthBaseBean.data.list;
                        handler.sendEmptyMessage(Dynamic_More);
                    }

                } else {
                    // On a non-zero code, the server's message is shown and a load-more page is
                    // stepped back. The list and the visibility are left unchanged.
                    handler.sendEmptyMessage(Dynamic_Fail);
                    CordovaUtils.ShowMessageDialog(DepartmentSearchDoctorlistActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "推荐列表" + str);
            }

            @Override
            public void onError(Exception e) {
                // A network error ends the refresh, steps back a load-more page like a non-zero
                // code does, and shows a fixed failure dialog.
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(DepartmentSearchDoctorlistActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpls(this, "正在修改"));
    }

}
