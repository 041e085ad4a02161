/*
 * Shows a paged list of recommended doctors from the server and lets the user open a doctor's
 * detail screen. Page 1 is requested on every resume and every pull-down, and load-more asks for
 * the next page until the server's total page count is passed. The callback in doRequest stores
 * each page in the shared list field and posts a message to handler, which updates the adapter and
 * the spinners. The shared mMorePageNumber decides whether a page replaces the list or is
 * appended, and handler steps it back after a failed load-more so the same page is asked for
 * again.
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
import com.norvobex.net.Request.SparrowFamousDoctorRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐医生列表
 */
public class DoctorlistActivity extends TitleActivity implements
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnRVItemClickListener {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private SwipeRecyclerdoctorAdapter mAdapter;

    private int mNewPageNumber = 1;
    /**
     * Number of the last requested page, starting at 1. At 1 the next successful response replaces
     * the list; above 1 it is appended.
     */
    private int mMorePageNumber = 1;
    private Doctor doctor;
    /**
     * Total page count from the last successful response. It stays 0 until one arrives, so a
     * load-more before then raises the counter to 2, finds 2 > 0 and only stops the spinner.
     */
    private int maxPage;
    /**
     * Holds only the most recent page. The callback swaps in the server's list object, and handler
     * then gives it to the adapter to replace or append.
     */
    private List<Doctor> list = new ArrayList<>();

    /**
     * Message codes for handler: success replaces the adapter data, more appends it, and fail or
     * error stop both spinners and step a load-more page back.
     */
    public static final int Dynamic_Success = 1, Dynamic_Fail = 2,
            Dynamic_Error = 3, Dynamic_More = 4;

    /**
     * The explicit intent carries FLAG_ACTIVITY_NEW_TASK, so this can be started from a Context
     * that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DoctorlistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen returns to the foreground. mMorePageNumber is
        // reset here, so this result replaces the list instead of being appended.
        mMorePageNumber = 1;
        doRequest("1");
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh,
                null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("推荐医生");

    }

    @Override
    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // 设置监听

        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        // The adapter is created here, so any response that handler processes relies on
        // setListener having already run.
        mAdapter = new SwipeRecyclerdoctorAdapter(mDataRv, this);
        mAdapter.setOnRVItemClickListener(this);

        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The tapped item is kept in the doctor field. A doctor with an empty or null phone number
        // gets the "暂未服务" dialog instead of the detail screen.
        doctor = mAdapter.getItem(position);
        if (!TextUtils.isEmpty(doctor.userPhone))
            HealthDoctorInforActivity.start(this, makedoctor(doctor));
        else
            CordovaUtils.ShowMessageDialog(this, 1, "暂未服务");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(
            BGARefreshLayout refreshLayout) {
        // Resetting the counter makes the page-1 response replace the list rather than append to
        // it.
        mMorePageNumber = 1;

        doRequest("1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            BGARefreshLayout refreshLayout) {
        // The counter goes up before the check. With maxPage 3 and the counter at 3, it becomes 4,
        // 4 > 3, so only the spinner stops and no request is sent.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage)
            mRefreshLayout.endLoadingMore();
        else
            doRequest("" + mMorePageNumber);
        return false;
    }

    /**
     * Converts the list bean into the homebean Doctor type that HealthDoctorInforActivity.start
     * takes. Each field is copied into the target field of matching meaning, whose name differs in
     * case for most fields.
     */
    public com.norvobex.bean.homebean.Doctor makedoctor(Doctor doctor) {
        com.norvobex.bean.homebean.Doctor doctors = new com.norvobex.bean.homebean.Doctor();
        doctors.userid = doctor.userId;
        doctors.isFollow = doctor.isFollow;
        doctors.userphone = doctor.userPhone;
        doctors.roleName = doctor.roleName;
        doctors.accid = doctor.accId;
        doctors.acctoken = doctor.accId;
        doctors.chatNum = doctor.chatNum;
        doctors.communicationid = doctor.communicationid;
        doctors.departmentname = doctor.departmentName;
        doctors.experience = doctor.experience;
        doctors.fullname = doctor.fullName;
        doctors.hospitaladdress = doctor.hospitaladdress;
        doctors.hospitalname = doctor.hospitalName;
        doctors.isPrivate = doctor.isPrivate;
        doctors.latitude = doctor.latitude;
        doctors.longitude = doctor.longitude;
        doctors.acctoken = doctor.acctoken;
        doctors.qrcode = doctor.qrcode;
        doctors.sex = doctor.sex;
        doctors.skilful = doctor.skilful;
        doctors.userLogo = doctor.userLogo;
        return doctors;
    }

    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the activity.
     * Every message below runs there, where views may be touched.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    // The adapter was cleared in the callback, so addNewData shows only the fresh
                    // page, and the view then scrolls back to the top.
                    mAdapter.addNewData(list);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore so the next
                    // load-more retries the same page. At 1 the request was a page-1 load, so
                    // there is nothing to undo.
                    if (mMorePageNumber > 1)
                        mMorePageNumber--;
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (mMorePageNumber > 1)
                        mMorePageNumber--;
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    mAdapter.addMoreData(list);
                    break;
            }
            return false;
        }
    });

    private void doRequest(String currentPage) {
        // The callbacks only set fields and post to handler, apart from the failure dialog. A
        // LoadingDialogImpls is passed alongside the request.
        RequestManager.getInstance().sendRequest(
                new SparrowFamousDoctorRequest(currentPage)
                        .withResponse(HealthDoctorlistBaseBean.class, new AppCallback<HealthDoctorlistBaseBean>() {

                            @Override
                            public void callback(HealthDoctorlistBaseBean healthBaseBean) {
                                // The code "0" marks success. Any other code shows the server's
                                // message and posts Dynamic_Fail.
                                if ("0".equals(healthBaseBean.code)) {
                                    maxPage = healthBaseBean.data.totalPages;
                                    // The page counter, not the requested page, decides replace or
                                    // append. onResume resets it, so its page-1 request replaces.
                                    if (mMorePageNumber == 1) {
                                        list.clear();
                                        // Empties the adapter before the new page is posted, so
                                        // Dynamic_Success starts from an empty list.
                                        mAdapter.clear();
                                        list = healthBaseBean.data.list;
                                        handler.sendEmptyMessage(Dynamic_Success);
                                    } else {
                                        list = healthBaseBean.data.list;
                                        handler.sendEmptyMessage(Dynamic_More);
                                    }

                                } else {
                                    handler.sendEmptyMessage(Dynamic_Fail);
                                    CordovaUtils.ShowMessageDialog(
                                            DoctorlistActivity.this, 1,
                                            healthBaseBean.message);
                                }


                            }

                            @Override
                            public void callbackString(String str) {
                                // The raw response text is only logged.
                                Log.e("TAG", "推荐列表" + str);
                            }

                            @Override
                            public void onError(Exception e) {
                                // On a transport failure no dialog is shown. Handler only stops
                                // the spinners and steps a load-more page back.
                                handler.sendEmptyMessage(Dynamic_Error);
                            }
                        }), new LoadingDialogImpls(this, "正在修改"));


    }

}
