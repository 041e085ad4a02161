/*
 * Shows the logged-in user's liked doctors in a refreshable RecyclerView. From here the user can
 * open a doctor's profile or remove the like. The user id is read from SharedPreferencesUtil in
 * findViewId and again in onResume, and doRequest sends it in SparrowDoctorlistRequest. initData,
 * onResume and pull-to-refresh each reload the whole list. The callback stores the response in
 * list and posts Dynamic_Success, and handler then replaces the adapter data and scrolls to the
 * top. Removing a like goes through a confirmation dialog and then Cancelfollow, which reloads the
 * list when the server reports success.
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

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.SwipeRecyclerdoctorAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.HealthDoctors;
import com.norvobex.bean.MessageBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowDoctorCancelfollowRequest;
import com.norvobex.net.Request.SparrowDoctorlistRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢的医生
 */

public class LikeDoctorlistActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {

    /**
     * Status codes passed from the request callback to handler.
     */
    public static final int Dynamic_Success = 1; //刷新成功
    public static final int Dynamic_Fail = 2;    //刷新失败
    public static final int Dynamic_Error = 3;   //请求出错
    public static final int Dynamic_More = 4;   //加载更多
    private SwipeRecyclerdoctorAdapter mAdapter;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private String username;
    /**
     * Read from SharedPreferencesUtil. userId decides whose liked doctors are fetched and is sent
     * as the second argument when a like is removed.
     */
    private String userId;
    private int maxPage;
    private int mNewPageNumber = 1;
    private int mMorePageNumber = 1;
    private List<Doctor> list = new ArrayList<>();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a non-Activity Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LikeDoctorlistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored login values are read again on every resume, so the reload below uses
        // whatever account is stored at that moment.
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        // Reloads the full list every time the screen returns to the foreground.
        doRequest("1");

    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("喜欢的医生");
        // Reading the values here as well gives userId a value for any request sent before
        // onResume.
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();

    }

    @Override
    protected void initView() {
        // Views are looked up here. setListener attaches the adapter to them, so it relies on
        // initView having run first.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
    }

    @Override
    protected void initData() {
        doRequest("1");


    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        // The adapter is given this activity, and both child-view clicks and row clicks come back
        // here. Both the callback and handler use mAdapter, so it must exist before a response
        // arrives.
        mAdapter = new SwipeRecyclerdoctorAdapter(mDataRv, this, true);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnRVItemClickListener(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));

        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(mLayoutManager);
        mDataRv.setAdapter(mAdapter);
    }

    /**
     * Runs on the main thread. Success hands list to setData, which replaces the adapter's rows,
     * so a reload does not stack duplicates. Fail and Error only end the refresh animation.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case Dynamic_Success:    //刷新成功
                    mRefreshLayout.endRefreshing();
                    mAdapter.setData(list);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:      //刷新失败
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_Error:     //请求出错
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_More:      //加载更多
                    mRefreshLayout.endLoadingMore();
                    mAdapter.addMoreData(list);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The tapped Doctor is kept in the doctor field. TextUtils.isEmpty treats null as empty,
        // so a doctor with no userPhone gets the "暂未服务" dialog instead of the profile.
        doctor = mAdapter.getItem(position);
        if (!TextUtils.isEmpty(doctor.userPhone)) {
            // HealthDoctorInforActivity takes the homebean Doctor type, so the row is converted by
            // makedoctor first.
            HealthDoctorInforActivity.start(this, makedoctor(doctor));
        } else {
            CordovaUtils.ShowMessageDialog(this, 1, "暂未服务");
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Pull-to-refresh reloads the whole list. There is no page tracking on this path.
        doRequest("1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load.
        return false;
    }

    private Doctor doctor;

    /**
     * Copies a list Doctor into a new com.norvobex.bean.homebean.Doctor, mapping names with
     * different casing, such as userId to userid and fullName to fullname. acctoken is set from
     * accId and then again from doctor.acctoken, and the later assignment is the value returned.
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
     * currentPage does not reach the request. SparrowDoctorlistRequest is built from userId alone,
     * so every call fetches the full liked list, with LoadingDialogImpl given the text "正在修改".
     */
    private void doRequest(String currentPage) {
        RequestManager.getInstance().sendRequest(
                new SparrowDoctorlistRequest(userId).
                        withResponse(HealthDoctors.class, new AppCallback<HealthDoctors>() {
                            @Override
                            public void callback(HealthDoctors healthBaseBean) {
                                // On code "0" the list field is pointed at the response data, and
                                // Dynamic_Success makes handler put it into the adapter. Any other
                                // code, null included, posts Dynamic_Fail and shows the server
                                // message.
                                if ("0".equals(healthBaseBean.code)) {
                                    list.clear();
                                   list = healthBaseBean.data;
                                    handler.sendEmptyMessage(Dynamic_Success);


                                } else {
                                    handler.sendEmptyMessage(Dynamic_Fail);
                                    CordovaUtils.ShowMessageDialog(LikeDoctorlistActivity.this, 1, healthBaseBean.message);
                                }
                            }

                            @Override
                            public void callbackString(String s) {
                                // Receives the raw response text and only logs it.
                                Log.e("TAG", "推荐列表" + s);
                            }

                            @Override
                            public void onError(Exception error) {
                                // Exceptions from the request stop the refresh and show the fixed
                                // text "获取失败".
                                handler.sendEmptyMessage(Dynamic_Error);
                                CordovaUtils.ShowMessageDialog(LikeDoctorlistActivity.this, 1, "获取失败");
                            }
                        }), new LoadingDialogImpl(this, "正在修改")
        );
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

        // Only the child view with id main_btn_quest reacts. It opens a confirmation dialog, and
        // nothing is sent until OK is pressed.
        switch (childView.getId()) {
            case R.id.main_btn_quest:

                //取消喜欢确认对话框
                DialogNewDoubleAsk dialog = new DialogNewDoubleAsk(LikeDoctorlistActivity.this,
                        new OnDialogBeizhuClickListener() {
                            @Override
                            public void onClickOk() {

                                        // The doctor is looked up from the adapter at the moment
                                        // OK is pressed, using the position captured when the
                                        // button was tapped.
                                        Doctor comment = mAdapter.getItem(position);
                                        // Passes the doctor's userId first and the current user's
                                        // userId second.
                                        Cancelfollow(comment.userId, userId);



                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
                dialog.setTitleText("确定不再喜欢此医生");
                dialog.setOKText("取消喜欢");
                dialog.setCancelText("取消");
                dialog.show();
                break;
        }
    }

    //取消关注
    private void Cancelfollow(String doctorId, String uuserId) {
        // Sends SparrowDoctorCancelfollowRequest with the doctor id and user id in that order.
        // Unlike doRequest, no loading dialog is passed.
        RequestManager.getInstance().sendRequest
                (
                        new SparrowDoctorCancelfollowRequest(doctorId, uuserId).
                                withResponse(MessageBean.class, new AppCallback<MessageBean>() {
                                    @Override
                                    public void callback(MessageBean docDetail) {
                                        // On code "0" the list is fetched again so the removed
                                        // doctor drops out, and a type 0 dialog shows "已取消". Other
                                        // codes show the server message with type 1.
                                        if ("0".equals(docDetail.code)) {
                                            doRequest("1");
                                            CordovaUtils.ShowMessageDialog(LikeDoctorlistActivity.this, 0, "已取消");

                                        } else {
                                            CordovaUtils.ShowMessageDialog(LikeDoctorlistActivity.this, 1, docDetail.message);
                                        }
                                    }

                                    @Override
                                    public void callbackString(String s) {
                                        // Receives the raw response text and only logs it.
                                        Log.e("TAG", "关注医生:" + s);
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        // Exceptions only show the text " 取消失败", and the list is
                                        // not reloaded.
                                        CordovaUtils.ShowMessageDialog(LikeDoctorlistActivity.this, 1, " 取消失败");
                                    }
                                })
                );
    }


}
