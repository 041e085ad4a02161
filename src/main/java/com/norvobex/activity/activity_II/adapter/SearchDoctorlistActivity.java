/*
 * Lists doctors for a disease id passed in through the launching Intent, with pull-to-refresh and
 * page-by-page loading. doRequest sends the disease id and a page string. Its callback records
 * totalPages and replaces the list field on page 1 or loads it as the next page otherwise, then
 * posts a message to the handler. The handler feeds the SwipeRecyclerdoctorAdapter with addNewData
 * or addMoreData. Failures stop both indicators and step mMorePageNumber back so the page can be
 * retried. Tapping a doctor converts its bean and opens the detail screen, but only when a phone
 * number is present.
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
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowSearchDoctorRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorlistActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private SwipeRecyclerdoctorAdapter mAdapter;
    private int maxPage;
    /**
     * 上次刷新到的页码
     */
    private int mMorePageNumber = 1;
    private Doctor doctor;
    /**
     * This is the Intent extra key, and start and initData must both use it to pass the disease
     * id.
     */
    private static String DIESEASE = "DIESEASE";
    private TextView tv_null;

    /**
     * 启动当前类
     *
     * @param context
     */

    public static void start(Context context, String DIESEASEID) {
        Intent intent = new Intent();
        intent.setClass(context, SearchDoctorlistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DIESEASE, DIESEASEID);
        context.startActivity(intent);

    }

    private List<Doctor> list = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViewId() {

        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("");
    }

    @Override
    protected void initView() {

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);

        tv_null = (TextView) findViewById(R.id.tv_null);
    }

    @Override
    protected void initData() {

        diseaseId = getIntent().getStringExtra(DIESEASE);
        doRequest(diseaseId,"1");

    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        // The adapter is built around the RecyclerView itself, and item taps are routed back to
        // onRVItemClick.
        mAdapter = new SwipeRecyclerdoctorAdapter(mDataRv, this);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_null:
                // Tapping the empty view retries from the first page, although mMorePageNumber is
                // left unchanged.
                doRequest(diseaseId,"1");
                break;

        }
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
        // The position is resolved through the adapter, so it refers to the adapter's current data
        // rather than to the list field.
        doctor = mAdapter.getItem(i);
        if (!TextUtils.isEmpty(doctor.userPhone)) {
            HealthDoctorInforActivity.start(this, makedoctor(doctor));
        } else {
            CordovaUtils.ShowMessageDialog(this, 1, "暂未服务");
        }
    }

    /**
     * Copies the search result bean field by field into the home-package Doctor type that
     * HealthDoctorInforActivity.start takes.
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resets paging so the callback takes the page-1 branch and replaces the data instead of
        // appending to it.
        mMorePageNumber = 1;
        doRequest(diseaseId,"1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Steps to the next page and requests it only while it is within maxPage. For example,
        // with totalPages 3, the load-more from page 3 moves to 4, which exceeds 3, so only the
        // indicator is stopped.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequest(diseaseId,mMorePageNumber + "");
        }
        return false;
    }

    /**
     * 医生列表
     */

    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4;
    /**
     * Created while the activity is constructed, so the adapter and layout updates in
     * handleMessage run on that thread's looper. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:


                    mRefreshLayout.endRefreshing();
                    // Replaces the adapter's rows with the first page and then scrolls back to the
                    // top.
                    mAdapter.addNewData(list);
                    mDataRv.smoothScrollToPosition(0);

                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore so the next
                    // load-more asks for the same page again. For example, if page 3 fails, the
                    // counter goes back to 2, and the next swipe requests 3. Page 1 is never
                    // decremented.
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
                    // Appends the page just received to the rows the adapter already shows.
                    mAdapter.addMoreData(list);
                    break;
            }
            return false;
        }
    });

    /**
     * 推荐列表
     */

    private String diseaseId;
    /**
     * The diseaseId parameter shadows the field of the same name. Callers pass the field, plus a
     * page number as a string.
     */
    private void doRequest(String diseaseId,String cuurentPage) {
        RequestManager.getInstance().sendRequest(new SparrowSearchDoctorRequest(diseaseId,cuurentPage).withResponse(HealthDoctorlistBaseBean.class, new AppCallback<HealthDoctorlistBaseBean>() {
            @Override
            public void callback(HealthDoctorlistBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    //解析数据
                    maxPage = healthBaseBean.data.totalPages;
                    // Which branch runs depends on the counter at the time the response arrives,
                    // not on the page string that was sent.
                    if (mMorePageNumber == 1) {
                        if (list != null) {
                            list.clear();
                        }
                        mAdapter.clear();
                       list = healthBaseBean.data.list;
                        // The empty view shows only when page 1 returns no doctors. A later empty
                        // page leaves the visibility as it was.
                        if(list!=null&&list.size()>0){
                            tv_null.setVisibility(View.GONE);
                            mDataRv.setVisibility(View.VISIBLE);
                        }else {
                            tv_null.setVisibility(View.VISIBLE);
                            mDataRv.setVisibility(View.GONE);
                        }
                        //请求成功，刷新列表
                        handler.sendEmptyMessage(Dynamic_Success);

                    } else {

                        // The list field now holds just this page, and the Dynamic_More case adds
                        // it to the adapter.
                        list = healthBaseBean.data.list;
                        handler.sendEmptyMessage(Dynamic_More);

                    }


                } else {
                    // A non-"0" code is handled like a network error: both indicators stop, the
                    // page counter rolls back, and the server's message is shown.
                    handler.sendEmptyMessage(Dynamic_Fail);
                    CordovaUtils.ShowMessageDialog(SearchDoctorlistActivity.this, 1, healthBaseBean.message);

                }
            }

            @Override
            public void callbackString(String string) {
                Log.e("TAG", "推荐列表" + string);
            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(SearchDoctorlistActivity.this, 1, "获取失败");

            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }
}
