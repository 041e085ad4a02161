/*
 * Shows a paged list of patient comments for a doctor in a pull-to-refresh RecyclerView, using
 * CommentViewAdapter. The SparrowdCommentRequest callback stores the latest page in doctorlist and
 * maxPage and posts a message code. handler then updates the adapter and closes the refresh or
 * load-more indicator. Row taps are received but do nothing. findViewId must read the Doctor extra
 * before initData uses doctor.userphone.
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
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.CommentViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.VideoBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowdCommentRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DoctorAllcommentActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

    private RecyclerView mDataRv;
    private BGARefreshLayout mRefreshLayout;
    private CommentViewAdapter   Commentadapter;
    private TextView tv_null;
    /**
     * Handler message codes posted from the network callback. Dynamic_Error is sent on failure and
     * closes both the refresh and load-more indicators.
     */
    public static final int Dynamic_Success = 0x01;
    public static final int Dynamic_Fail = 0x02;
    public static final int Dynamic_Error = 0x03;
    public static final int Dynamic_More = 0x04;

    private Doctor doctor;
    /**
     * Holds only the page from the latest response, because each callback replaces the reference.
     */
    private List<VideoBean> doctorlist = new ArrayList<VideoBean>();
    /**
     * 1-based page counter. Load-more increments it, Fail and Error roll it back when it is above
     * 1, and a refresh resets it to 1.
     */
    private int mMorePageNumber = 1;
    /**
     * Stays 0 until the first non-empty response, so an early load-more ends at once without
     * sending a request.
     */
    private int maxPage;
    private Button main_btn_quest;

    /**
     * The Doctor is passed under "doc" for findViewId to read. FLAG_ACTIVITY_NEW_TASK allows a
     * non-Activity context to start the screen.
     */
    public static void start(Context context, Doctor doc) {
        Intent intent = new Intent();
        intent.setClass(context, DoctorAllcommentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("doc", doc);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // No reload on resume, so the list stays as it was when the user returns.
        super.onResume();
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh_myquestion, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("患者评价");
        // doctor is null if the "doc" extra is missing, and every request dereferences
        // doctor.userphone.
        doctor = (Doctor) getIntent().getSerializableExtra("doc");
    }

    @Override
    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        tv_null = (TextView) findViewById(R.id.tv_null);
        // tv_null is registered, but onClick only matches the back view, so tapping it has no
        // effect.
        tv_null.setOnClickListener(this);
        main_btn_quest = (Button) findViewById(R.id.main_btn_quest);
        main_btn_quest.setVisibility(View.GONE);
        Commentadapter = new CommentViewAdapter(mDataRv, this);
        Commentadapter.setOnRVItemClickListener(this);
        mRefreshLayout.setDelegate(this);
    }

    @Override
    protected void initData() {
        doRequestdoctorvideo(doctor.userphone, "1");
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(Commentadapter);
    }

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

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 1 makes the callback replace the list instead of appending to it.
        mMorePageNumber = 1;
        doRequestdoctorvideo(doctor.userphone, "1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with maxPage 2 and page 2 shown, the counter becomes 3. Since 3 > 2, the
        // indicator is closed and nothing is sent.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequestdoctorvideo(doctor.userphone, mMorePageNumber + "");
        }
        return false;
    }

    /**
     * Created on the main thread during construction, so adapter and refresh-layout changes happen
     * there.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    // Replaces the whole list with page 1 and scrolls back to the top.
                    Commentadapter.setData(doctorlist);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    // Rolls back the load-more increment so a retry asks for the same page. For
                    // example, if page 3 fails the counter becomes 2, and the next load-more
                    // requests 3 again.
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    // Appends the page just received after the existing rows.
                    Commentadapter.addMoreData(doctorlist);
                    break;
            }
            return false;
        }
    });


    /**
     * Posts the comment request with the doctor's phone and page, with a loading dialog. A "0"
     * code with a non-empty list posts Success or More, an empty list or other code posts Fail,
     * and an exception posts Error.
     */
    private void doRequestdoctorvideo(String username, String page) {
        RequestManager.getInstance().sendRequest(new SparrowdCommentRequest(username, page).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // A null or empty list counts as no data: the tv_null view is shown, the list
                    // is hidden, and Fail is posted.
                    if (healthBaseBean.data.list != null && healthBaseBean.data.list.size() > 0) {
                        if (!TextUtils.isEmpty(healthBaseBean.data.maxPage + "")) {
                            maxPage = Integer.valueOf(healthBaseBean.data.maxPage);
                        } else {
                            maxPage = 1;
                        }
                        // Page 1 replaces the adapter contents through Success, while later pages
                        // are appended through More.
                        if (mMorePageNumber == 1) {
                            doctorlist.clear();
                            doctorlist = healthBaseBean.data.list;
                            if (doctorlist.size() > 0) {
                                tv_null.setVisibility(View.GONE);
                                mDataRv.setVisibility(View.VISIBLE);
                            } else {
                                tv_null.setVisibility(View.VISIBLE);
                                mDataRv.setVisibility(View.GONE);
                            }
                            handler.sendEmptyMessage(Dynamic_Success);
                        } else {
                            doctorlist = healthBaseBean.data.list;
                            handler.sendEmptyMessage(Dynamic_More);
                        }
                    } else {
                        tv_null.setVisibility(View.VISIBLE);
                        mDataRv.setVisibility(View.GONE);
                        handler.sendEmptyMessage(Dynamic_Fail);
                    }
                } else {
                    // The server's message is shown after Fail closes the refresh indicator.
                    handler.sendEmptyMessage(Dynamic_Fail);
                    CordovaUtils.ShowMessageDialog(DoctorAllcommentActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String strResp) {
                Log.e("TAG", "医生的视频列表" + strResp);
            }

            @Override
            public void onError(Exception e) {
                // Error closes both indicators, since the failed request may have been a refresh
                // or a load-more.
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(DoctorAllcommentActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }

}
