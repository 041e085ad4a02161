/*
 * Shows a paged doctor list for one hospital department, with pull-to-refresh, load-more and a
 * retry on the empty view. start packs the department id, name and hospital id into the intent;
 * initData reads them, sets the title and requests page 1. doRequest sends the current page
 * number. Its callback stores the doctors in list, records the page count and posts a code to
 * handler, which replaces or appends adapter data and undoes the page increment on failure. The
 * callback and handler use mAdapter, which setListener creates. Tapping a doctor who has a phone
 * number opens that doctor's detail screen.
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
import com.norvobex.adapter.SwipeRecyclerdoctorlistAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.HealthDoctorlistBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowDoctorRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDoctorlActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {
    /**
     * Intent extra keys shared by start and initData; both must use the same names.
     */
    private static String DIESEASE = "DIESEASE";
    private static String Departname = "departname";
    private static String hospitalId = "hospitalId";
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private SwipeRecyclerdoctorlistAdapter mAdapter;
    /**
     * 1-based page number sent with each request. Refresh sets it back to 1, load-more increments
     * it, and the handler decrements it after a failure but never below 1.
     */
    private int mMorePageNumber = 1;
    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4;
    private String diseaseId;
    private TextView tv_null;
    /**
     * Copied from totalPages on each successful response. Load-more stops once the next page would
     * exceed it.
     */
    private int maxPage;
    /**
     * Carries the latest page of doctors from the network callback to the handler, which hands it
     * to the adapter. It is reassigned on every successful response.
     */
    private List<Doctor> list = new ArrayList<>();

    private String Id;
    private Doctor doctor;
    private String name;

    /**
     * On success the adapter has already been cleared by the callback, so page 1 is added and the
     * list scrolls to the top. On failure or error both animations end and the page is stepped
     * back. For example, a failed load of page 3 returns the counter to 2, so the next load-more
     * asks for page 3 again.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    mAdapter.addNewData(list);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (mMorePageNumber > 1) {
                        mMorePageNumber--;
                    }
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (mMorePageNumber > 1) {
                        mMorePageNumber--;
                    }
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    mAdapter.addMoreData(list);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The department id is stored under the DIESEASE key, and the hospital id under hospitalId.
     */
    public static void start(Context context, String departmentId,String name,String id) {
        Intent intent = new Intent();
        intent.setClass(context, DepartmentDoctorlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DIESEASE, departmentId);
        intent.putExtra(Departname, name);
        intent.putExtra(hospitalId, id);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViewId() {
        View mView = View.inflate(this, R.layout.fragment_recyclerview_refresh, null);
        addView(mView);
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        tv_null=(TextView) findViewById(R.id.tv_null);
    }

    @Override
    protected void initData() {
        diseaseId = getIntent().getStringExtra(DIESEASE);
        name = getIntent().getStringExtra(Departname);
        Id = getIntent().getStringExtra(hospitalId);
        tvTitle.setText(name);
        // The hospital id goes into doRequest's keyWord parameter, and the department id into
        // diseaseId.
        doRequest(Id, diseaseId);
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        // The adapter is created here, so a response handled before setListener would find
        // mAdapter null.
        mAdapter = new SwipeRecyclerdoctorlistAdapter(mDataRv, this);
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
            // Retries with the current page number, which is 1 unless a load-more succeeded
            // earlier.
            case R.id.tv_null:
                doRequest(Id,diseaseId);
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // A doctor without a phone number is not opened; a notice is shown instead.
        doctor = mAdapter.getItem(position);
        if (!TextUtils.isEmpty(doctor.phone)){
            HealthDoctorInforActivity.start(this,makedoctor(doctor));
        }else {
            CordovaUtils.ShowMessageDialog(this, 1, "医生暂未开通服务");
        }

    }

    /**
     * Copies a list-item Doctor into the homebean Doctor that the detail screen takes. Several
     * fields change name, such as id to userid, phone to userphone and logo to userLogo.
     */
    public com.norvobex.bean.homebean.Doctor makedoctor(Doctor doctor){
        com.norvobex.bean.homebean.Doctor doctors=new com.norvobex.bean.homebean.Doctor();

        doctors.userid=doctor.id;
        doctors.isFollow = doctor.isFollow;
        doctors.userphone = doctor.phone;
        doctors.roleName = doctor.roleName;
        doctors.accid = doctor.accId;
        doctors.acctoken = doctor.accId;
        doctors.chatNum = doctor.chatNum;
        doctors.communicationid = doctor.communicationid;
        doctors.departmentname = doctor.departmentName;
        doctors.experience = doctor.experience;
        doctors.fullname = doctor.fullname;
        doctors.hospitaladdress = doctor.hospitaladdress;
        doctors.hospitalname = doctor.hospitalName;
        doctors.isPrivate = doctor.isPrivate;
        doctors.latitude = doctor.latitude;
        doctors.longitude = doctor.longitude;
        // This replaces the accId value assigned to acctoken above, so acctoken ends as
        // doctor.acctoken.
        doctors.acctoken = doctor.acctoken;
        doctors.qrcode = doctor.qrcode;
        doctors.sex = doctor.sex;
        doctors.skilful = doctor.skilful;
        doctors.userLogo = doctor.logo;
        return doctors;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 1 makes the callback take the branch that clears and replaces the
        // list.
        mMorePageNumber = 1;
        doRequest(Id, diseaseId);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is incremented before the check. For example, with maxPage 3 and page 3 already
        // shown, the counter becomes 4, exceeds 3, and the animation ends without a request.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequest(Id, diseaseId);
        }
        return false;
    }


    private void doRequest(String keyWord, String diseaseId) {
        // The page number is sent as a string.
        RequestManager.getInstance().sendRequest(new SparrowDoctorRequest(keyWord, diseaseId, mMorePageNumber + "")
                .withResponse(HealthDoctorlistBaseBean.class, new AppCallback<HealthDoctorlistBaseBean>() {

                    @Override
                    public void callbackString(String data) {
                        Log.e("TAG", "推荐列表" + data);
                    }

                    @Override
                    public void onError(Exception e) {
                        handler.sendEmptyMessage(Dynamic_Error);
                        CordovaUtils.ShowMessageDialog(DepartmentDoctorlActivity.this, 1, "获取失败");
                    }

                    @Override
                    public void callback(final HealthDoctorlistBaseBean healthBaseBean) {

                        if ("0".equals(healthBaseBean.code)) {
                            maxPage = healthBaseBean.data.totalPages;
                            // Page 1 clears both list and adapter before taking the new doctors.
                            // It then shows either the empty placeholder or the list, depending on
                            // whether any doctors came back.
                            if (mMorePageNumber == 1) {
                                if (list != null) list.clear();
                                mAdapter.clear();
                                list = healthBaseBean.data.doctors;
                                if (list != null && list.size() > 0) {
                                    tv_null.setVisibility(View.GONE);
                                    mDataRv.setVisibility(View.VISIBLE);
                                } else {
                                    tv_null.setVisibility(View.VISIBLE);
                                    mDataRv.setVisibility(View.GONE);
                                }
                                handler.sendEmptyMessage(Dynamic_Success);
                            } else {
                                // Later pages are read from data.list and appended by the
                                // handler's Dynamic_More case.
                                list = healthBaseBean.data.list;
                                handler.sendEmptyMessage(Dynamic_More);
                            }
                        } else {
                            // A non-"0" code posts Dynamic_Fail, so a failed load-more is rolled
                            // back one page, just like a network error.
                            handler.sendEmptyMessage(Dynamic_Fail);
                            CordovaUtils.ShowMessageDialog(DepartmentDoctorlActivity.this, 1, healthBaseBean.message);
                        }
                    }
                }), new LoadingDialogImpls(this, "正在修改"));
    }
}
